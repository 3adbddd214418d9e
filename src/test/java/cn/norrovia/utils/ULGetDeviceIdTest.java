/*
 * Checks that ULGetDeviceId.getUserId builds an id from underscore-joined parts ending in a UUID,
 * stores it in the ul_sp preferences and returns it again on a second call. Also checks that
 * getMD5 gives 32 hex digits in the case asked for.
 */
package cn.norrovia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ULGetDeviceIdTest {

    @Test
    public void userIdIsBuiltOnceAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        String userId = ULGetDeviceId.getUserId(context);

        String uuid = "[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}";
        // The optional upper-case hex part and the 32-digit lower-case hex part may each be
        // absent, but the trailing UUID is always there.
        assertTrue(userId, userId.matches("[^_]*_([0-9A-F]*_)?([0-9a-f]{32}_)?" + uuid));
        // Without IMEI (no permission here) and MAC, a random part keeps same-model devices apart.
        assertTrue(userId, !userId.startsWith("__") || userId.matches("__[0-9a-f]{32}_" + uuid));
        assertEquals(userId, context.getSharedPreferences("ul_sp", Context.MODE_PRIVATE).getString("sp_devices_id", null));
        assertEquals(userId, ULGetDeviceId.getUserId(context));
    }

    @Test
    public void md5IsPaddedHexInTheCaseAsked() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ULGetDeviceId.getMD5("abc", false));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", ULGetDeviceId.getMD5("abc", true));
    }
}
