/*
 * Stores fields in an android.os.Parcel as records made of a size int, an id int and the written
 * values, where the size spans the whole record. Writing patches each record's size once the field
 * is closed. Reading walks the records from mNextRead, skipping by size until the id matches. A
 * sub-parcel shares the same Parcel but has its own window and its own field bookkeeping, so
 * fields can nest inside a parent field.
 */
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
class VersionedParcelParcel extends VersionedParcel {

    /**
     * Maps each field id to the position of its size slot, so closeField() can go back and fill in
     * that field's length.
     */
    private final SparseIntArray mPositionLookup = new SparseIntArray();
    private final Parcel mParcel;
    /**
     * Reading stops at this position; writes never look at it, so a writer may pass any value.
     */
    private final int mEnd;
    private final String mPrefix;

    /**
     * Start of this parcel's window; createSubParcel compares mNextRead with it to tell whether
     * any field has been read yet.
     */
    private final int mOffset;
    /**
     * Id of the field now open for writing; -1 means none, so closeField does nothing before the
     * first setOutputField.
     */
    private int mCurrentField = -1;
    /**
     * Position of the next record to examine when reading; only readField moves it.
     */
    private int mNextRead = 0;

    VersionedParcelParcel(Parcel p, int offset, int end, String prefix) {
        mParcel = p;
        mOffset = offset;
        mEnd = end;
        mNextRead = mOffset;
        mPrefix = prefix;
    }

    /**
     * Closes the open field by writing its real size over the placeholder, then restores the
     * position. Example: slot at 100 and position now 124 writes 24, which counts the size and id
     * ints too.
     */
    @Override
    public void closeField() {
        if (mCurrentField >= 0) {
            final int pos = mPositionLookup.get(mCurrentField);
            final int afterPos = mParcel.dataPosition();

            mParcel.setDataPosition(pos);
            mParcel.writeInt(afterPos - pos);

            // Returns to the end so that later writes append after this record instead of
            // overwriting it.
            mParcel.setDataPosition(afterPos);
        }

    }

    @Override
    protected VersionedParcel createSubParcel() {
        // The child starts here. Before any field is read (mNextRead still equals mOffset) it ends at
        // this parcel's end, otherwise at the start of the next unread field.
        return new VersionedParcelParcel(mParcel, mParcel.dataPosition(),
                (mNextRead == mOffset) ? mEnd : mNextRead,
                StringUtils.appendTwo(new StringBuilder(), mPrefix, "  "));
    }

    @Override
    public byte[] readByteArray() {
        // A size of -1 marks a null array, as writeByteArray() writes it.
        int size = mParcel.readInt();
        if (size < 0) {
            return null;
        }
        byte[] bytes = new byte[size];
        mParcel.readByteArray(bytes);

        return bytes;
    }

    @Override
    public boolean readField(int fieldId) {
        int dataPosition = -1;
        // Each record is size, id, then data, and size covers all three, so mNextRead += size lands on
        // the next record. The search only moves forward: a field before mNextRead cannot be found
        // again.
        while (mNextRead < mEnd) {
            mParcel.setDataPosition(mNextRead);

            // Skip the remaining writes
            final int size = mParcel.readInt();
            final int id = mParcel.readInt();
            // Advances before the id check, so after a match mNextRead already points at the
            // following record, which createSubParcel relies on.
            mNextRead += size;

            if (id == fieldId) {
                // Position just past the id, where the field's values begin.
                dataPosition = mParcel.dataPosition();
                break;
            }
        }
        if (dataPosition == -1) {
            return false;
        }
        mParcel.setDataPosition(dataPosition);
        return true;
    }

    @Override
    public int readInt() {
        return mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // This class's loader is used to find the class of the Parcelable being read.
        return mParcel.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return mParcel.readString();
    }

    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field before opening the next, so every record gets its size.
        closeField();

        mCurrentField = fieldId;
        // Records where the size slot starts, before the two placeholder ints move the position
        // past it.
        mPositionLookup.put(fieldId, mParcel.dataPosition());

        // Skip for now, we'll write this when closeField() is called
        mParcel.writeInt(0);
        // The id follows the size so readField can read both as the record's header.
        mParcel.writeInt(fieldId);
    }

    @Override
    public void writeByteArray(byte[] val) {
        if (val != null) {
            // The length goes first so that readByteArray can size its array, or see -1, before
            // touching the bytes.
            mParcel.writeInt(val.length);
            mParcel.writeByteArray(val);
        } else {
            mParcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int val) {
        mParcel.writeInt(val);
    }

    @Override
    public void writeParcelable(Parcelable val) {
        mParcel.writeParcelable(val, 0);
    }

    @Override
    public void writeString(String val) {
        mParcel.writeString(val);
    }

}
