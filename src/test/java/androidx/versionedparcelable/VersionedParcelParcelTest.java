/*
 * Tests VersionedParcelParcel by writing fields into one Parcel and reading them back by id
 * through a second instance over the same data. One test covers each value type, a null array and
 * an absent id. The other nests a child parcel inside a field and checks that the parent still
 * reaches the field after it.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelParcelTest {

    private static VersionedParcelParcel reader(Parcel parcel) {
        // Rewinds so the reader starts at the first record; its window ends at the parcel's data
        // size.
        parcel.setDataPosition(0);
        return new VersionedParcelParcel(parcel, 0, parcel.dataSize(), "");
    }

    @Test
    public void fieldsAreReadBackById() {
        Parcel parcel = Parcel.obtain();
        // An end of 0 is fine for writing, since only reads use it.
        VersionedParcelParcel out = new VersionedParcelParcel(parcel, 0, 0, "");
        Bundle bundle = new Bundle();
        bundle.putString("level", "reef");
        out.setOutputField(1);
        out.writeInt(42);
        out.setOutputField(2);
        out.writeString("kite");
        out.setOutputField(3);
        out.writeByteArray(new byte[]{1, 2, 3});
        out.setOutputField(4);
        out.writeByteArray(null);
        out.setOutputField(5);
        out.writeParcelable(bundle);
        out.closeField();

        VersionedParcelParcel in = reader(parcel);
        assertTrue(in.readField(1));
        assertEquals(42, in.readInt());
        // Field 2 is skipped, which works because readField jumps over whole records by their
        // size.
        assertTrue(in.readField(3));
        assertArrayEquals(new byte[]{1, 2, 3}, in.readByteArray());
        assertTrue(in.readField(4));
        assertNull(in.readByteArray());
        assertTrue(in.readField(5));
        assertEquals("reef", in.<Bundle>readParcelable().getString("level"));
        // Id 6 was never written, so the scan runs to the end and fails.
        assertFalse(in.readField(6));
    }

    @Test
    public void childParcelIsReadInsideItsField() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel, 0, 0, "");
        out.setOutputField(1);
        VersionedParcel child = out.createSubParcel();
        child.setOutputField(1);
        child.writeString("inner");
        child.closeField();
        // Closing the outer field after the child's makes field 1's size cover the child's record
        // as well.
        out.closeField();
        out.setOutputField(2);
        out.writeString("outer");
        out.closeField();

        VersionedParcelParcel in = reader(parcel);
        assertTrue(in.readField(1));
        // Created right after readField(1), the child starts at field 1's data and ends where
        // field 2 begins, because mNextRead has already moved there.
        VersionedParcel childIn = in.createSubParcel();
        assertTrue(childIn.readField(1));
        assertEquals("inner", childIn.readString());
        // The child never touched the parent's mNextRead, so the search goes on from field 2.
        assertTrue(in.readField(2));
        assertEquals("outer", in.readString());
    }
}
