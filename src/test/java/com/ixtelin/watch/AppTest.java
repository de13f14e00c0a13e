package com.ixtelin.watch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtelin.watch.activity.MainActivity;
import com.ixtelin.watch.config.ManbuApplication;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.service.PopMessageService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import platform.WatchPlatformServer;

/**
 * Runs the app under Robolectric against the server stand-in, fresh from its data file each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected WatchPlatformServer server;
    /** The launcher activity that signIn started. */
    public static ActivityController<MainActivity> launcher;

    @Before
    public void startServer() throws Exception {
        ManbuConfig.CurDevice = null;
        ManbuConfig.curUser = null;
        ManbuApplication.activityList.clear();
        PopMessageService.popMessageMap.clear();
        server = new WatchPlatformServer(18520);
        server.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        if (launcher != null) {
            launcher.pause().stop().destroy();
            launcher = null;
        }
        // a poll that got its answer before the stop sets the current watch before the next test
        server.stop();
        Thread.sleep(100);
    }

    /** Runs the main looper until condition holds, as the server's answers come in. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Lets the main looper run for ms of its clock and the server answer meanwhile. */
    public static void settle(long ms) throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms / 10));
        }
    }

    /** Starts the launcher activity and signs in; the map screen is showing when it returns. */
    public static MainActivity signIn(String loginName, String password) throws Exception {
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = launcher.get();
        ((EditText) activity.findViewById(R.id.login_name)).setText(loginName);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    public static MainActivity signInToMap() throws Exception {
        final MainActivity activity = signIn("parent", "123456");
        waitFor(() -> activity.getCurrentFragment() != null);
        return activity;
    }

    /**
     * Signs in, closes the app once the map has shown (the first sign-in's locate is left out)
     * and starts it again as a returning user: the map screen of the first watch.
     */
    public static MainActivity reopenMap() throws Exception {
        final MainActivity first = signInToMap();
        waitFor(() -> first.findViewById(R.id.map_tab_progress).getRootView().isLaidOut());
        settle(100);
        launcher.pause().stop().destroy();
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = launcher.get();
        waitFor(() -> activity.getCurrentFragment() != null);
        return activity;
    }

    /** The texts of every shown TextView under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
