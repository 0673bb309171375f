package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

import app.util.StringUtils;

/**
 * A {@link VersionedParcel} for {@link Parcel}
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class a_2 extends VersionedParcel {

    /**
     * Maps each field id to the position of its size slot, so a() can go back and fill in that
     * field's length.
     */
    private final SparseIntArray a_5 = new SparseIntArray();
    private final Parcel b;
    private final int d;
    private final String e;

    private final int c;
    private int f = -1;
    private int g = 0;

    a_2(Parcel p, int offset, int end, String prefix) {
        b = p;
        c = offset;
        d = end;
        g = c;
        e = prefix;
    }

    /**
     * Closes the open field by writing its real size over the placeholder, then restores the
     * position. Example: slot at 100 and position now 124 writes 24, which counts the size and id
     * ints too.
     */
    @Override
    public void a() {
        if (f >= 0) {
            final int pos = a_5.get(f);
            final int afterPos = b.dataPosition();

            b.setDataPosition(pos);
            b.writeInt(afterPos - pos);

            b.setDataPosition(afterPos);
        }

    }

    @Override
    protected VersionedParcel b() {
        // The child starts here. Before any field is read (g still equals c) it ends at this
        // parcel's end, otherwise at the start of the next unread field.
        return new a_2(b, b.dataPosition(),
                (g == c) ? d : g,
                StringUtils.appendTwo(new StringBuilder(), e, "  "));
    }

    @Override
    public byte[] d() {
        // A size of -1 marks a null array, as n() writes it.
        int size = b.readInt();
        if (size < 0) {
            return null;
        }
        byte[] bytes = new byte[size];
        b.readByteArray(bytes);

        return bytes;
    }

    @Override
    public boolean f(int fieldId) {
        int dataPosition = -1;
        // Each record is size, id, then data, and size covers all three, so g += size lands on the
        // next record. The search only moves forward: a field before g cannot be found again.
        while (g < d) {
            b.setDataPosition(g);

            // Skip the remaining writes
            final int size = b.readInt();
            final int id = b.readInt();
            g += size;

            if (id == fieldId) {
                dataPosition = b.dataPosition();
                break;
            }
        }
        if (dataPosition == -1) {
            return false;
        }
        b.setDataPosition(dataPosition);
        return true;
    }

    @Override
    public int g() {
        return b.readInt();
    }

    @Override
    public <T extends Parcelable> T i() {
        return b.readParcelable(a_2.class.getClassLoader());
    }

    @Override
    public String k() {
        return b.readString();
    }

    @Override
    public void m(int fieldId) {
        // Closes the previous field before opening the next, so every record gets its size.
        a();

        f = fieldId;
        a_5.put(fieldId, b.dataPosition());

        // Skip for now, we'll write this when a() is called
        b.writeInt(0);
        b.writeInt(fieldId);
    }

    @Override
    public void n(byte[] val) {
        if (val != null) {
            b.writeInt(val.length);
            b.writeByteArray(val);
        } else {
            b.writeInt(-1);
        }
    }

    @Override
    public void p(int val) {
        b.writeInt(val);
    }

    @Override
    public void r(Parcelable val) {
        b.writeParcelable(val, 0);
    }

    @Override
    public void t(String val) {
        b.writeString(val);
    }

}
