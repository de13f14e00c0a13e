/*
 * Signs in through the base class's helpers and checks both outcomes against the server's data.
 * The right password reaches the map fragment, with the first watch as the current device and the
 * login panel hidden. A wrong password shows the fail_login toast and leaves no fragment and no
 * current user.
 */
package com.ixtelin.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixtelin.watch.activity.MainActivity;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.fragment.MapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void signInReachesTheMapWithTheFirstWatch() throws Exception {
        MainActivity activity = signInToMap();
        assertTrue(activity.getCurrentFragment() instanceof MapFragment);
        assertEquals("小明的手表", ((TextView) activity.findViewById(R.id.main_device_title)).getText().toString());
        assertEquals("35200000000123", ManbuConfig.getCurDeviceSerialnumber());
        assertEquals(View.GONE, activity.findViewById(R.id.login_panel).getVisibility());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final MainActivity activity = signIn("parent", "wrong");
        // The refusal comes back asynchronously, so the toast is polled for before the asserts
        // run.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.fail_login), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getCurrentFragment());
        assertNull(ManbuConfig.curUser);
    }
}
