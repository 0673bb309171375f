/*
 * Defines an id-tagged field format: a writer opens a field with setOutputField, writes values and
 * closes it, and a reader calls readField to seek to an id, then reads the same value types in the
 * same order. Subclasses choose the storage.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

/**
 * Writes fields by id and reads them back by id; VersionedParcelParcel is the Parcel-backed one.
 */
public abstract class VersionedParcel {

    /** Closes the open field. */
    public abstract void closeField();

    /** A child parcel that starts at the current position. */
    protected abstract VersionedParcel createSubParcel();

    public abstract byte[] readByteArray();

    /** Moves to the field with that id; false when there is none. */
    public abstract boolean readField(int fieldId);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /** Opens a field with that id. */
    public abstract void setOutputField(int fieldId);

    public abstract void writeByteArray(byte[] val);

    public abstract void writeInt(int val);

    public abstract void writeParcelable(Parcelable val);

    public abstract void writeString(String val);
}
