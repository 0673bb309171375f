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
public class a_2Test {

    private static a_2 reader(Parcel parcel) {
        parcel.setDataPosition(0);
        return new a_2(parcel, 0, parcel.dataSize(), "");
    }

    @Test
    public void fieldsAreReadBackById() {
        Parcel parcel = Parcel.obtain();
        a_2 out = new a_2(parcel, 0, 0, "");
        Bundle bundle = new Bundle();
        bundle.putString("level", "reef");
        out.m(1);
        out.p(42);
        out.m(2);
        out.t("kite");
        out.m(3);
        out.n(new byte[]{1, 2, 3});
        out.m(4);
        out.n(null);
        out.m(5);
        out.r(bundle);
        out.a();

        a_2 in = reader(parcel);
        assertTrue(in.f(1));
        assertEquals(42, in.g());
        assertTrue(in.f(3));
        assertArrayEquals(new byte[]{1, 2, 3}, in.d());
        assertTrue(in.f(4));
        assertNull(in.d());
        assertTrue(in.f(5));
        assertEquals("reef", in.<Bundle>i().getString("level"));
        assertFalse(in.f(6));
    }

    @Test
    public void childParcelIsReadInsideItsField() {
        Parcel parcel = Parcel.obtain();
        a_2 out = new a_2(parcel, 0, 0, "");
        out.m(1);
        VersionedParcel child = out.b();
        child.m(1);
        child.t("inner");
        child.a();
        out.a();
        out.m(2);
        out.t("outer");
        out.a();

        a_2 in = reader(parcel);
        assertTrue(in.f(1));
        VersionedParcel childIn = in.b();
        assertTrue(childIn.f(1));
        assertEquals("inner", childIn.k());
        assertTrue(in.f(2));
        assertEquals("outer", in.k());
    }
}
