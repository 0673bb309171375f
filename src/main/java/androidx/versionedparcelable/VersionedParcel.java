package androidx.versionedparcelable;

import android.os.Parcelable;

/**
 * Writes fields by id and reads them back by id; a_2 is the Parcel-backed one.
 */
public abstract class VersionedParcel {

    /** Closes the open field. */
    public abstract void a();

    /** A child parcel that starts at the current position. */
    protected abstract VersionedParcel b();

    public abstract byte[] d();

    /** Moves to the field with that id; false when there is none. */
    public abstract boolean f(int fieldId);

    public abstract int g();

    public abstract <T extends Parcelable> T i();

    public abstract String k();

    /** Opens a field with that id. */
    public abstract void m(int fieldId);

    public abstract void n(byte[] val);

    public abstract void p(int val);

    public abstract void r(Parcelable val);

    public abstract void t(String val);
}
