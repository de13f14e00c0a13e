/*
 * Drives the watch settings screen (DeviceActivity) as the map's bar opens it, and checks each
 * action against the server's JSON state. The activity is built from the intent the map started,
 * and the test waits until the device config has loaded. Each test then clicks views and polls the
 * server's device JSON until the change lands. open() must run first in every test, because
 * text(), config() and the fields main, settings and controller all depend on what it sets.
 * Several tests edit server.state() before open() to change what the screen loads.
 */
package com.ixtelin.watch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtelin.watch.AppTest;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.User;
import com.ixtelin.watch.view.SwitchView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceSettingsTest extends AppTest {

    /**
     * The map activity the settings were opened from, set by open(); the rename test reads the map
     * title from it after the settings close.
     */
    MainActivity main;

    DeviceActivity settings;
    /**
     * Holds the settings activity's lifecycle, so a test can pause, stop and destroy it, or swap
     * in a fresh one as the message push test does.
     */
    ActivityController<DeviceActivity> controller;

    /** The map's bar opens the settings of the current watch. */
    DeviceActivity open() throws Exception {
        // reopenMap() gives the signed-in map activity. Its title opens the bar, and the bar's
        // settings item starts DeviceActivity.
        main = reopenMap();
        main.findViewById(R.id.main_device_title_layout).performClick();
        main.findViewById(R.id.bar_device_setting).performClick();
        // Robolectric records the started activity without launching it, so the intent is taken
        // from the shadow. setup() then runs it through create, start and resume, and the settings
        // see the same intent the map sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        settings = controller.get();
        // The config arrives asynchronously. Waiting for both the config and the expiry text keeps
        // the first asserts from racing the load.
        waitFor(() -> settings.deviceConfig != null && text(R.id.outDateTextView).length() > 0);
        return settings;
    }

    String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * The current watch's SHX520Device_Config inside its detail on the server, which the switches
     * and number panel write to. It is looked up on every call, so it sees replaced objects as
     * well as edits.
     */
    JsonObject config() {
        return server.device(ManbuConfig.getCurDeviceSerialnumber()).getAsJsonObject("detail").getAsJsonObject("SHX520Device_Config");
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by a dialog click has run before
     * the server is polled.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openShowsTheWatchAndItsSettings() throws Exception {
        open();
        assertEquals("小明的手表", text(R.id.deviceNameButton));
        assertEquals("服务到期：2027-06-30", text(R.id.outDateTextView));
        assertEquals("版本 1.0", text(R.id.versionTextView));
        assertTrue(((SwitchView) settings.findViewById(R.id.powerswitch)).isSwitchOn());
        assertFalse(((SwitchView) settings.findViewById(R.id.keyLockSwitch)).isSwitchOn());
        assertEquals("13800000001", text(R.id.phoneNumber1Edit));
        assertEquals("13800000004", text(R.id.listenEdit));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.timingPowerLayout).getVisibility());
        assertTrue(settings.findViewById(R.id.poweron).isEnabled());
    }

    @Test
    public void aStudentCardHidesThePowerPanels() throws Exception {
        // Removing the first device from the server's list makes the second watch current at
        // sign-in. That watch is a different type, whose screen hides the timed power, power
        // button and text push panels.
        server.state().getAsJsonArray("devices").remove(0);
        open();
        assertEquals("小红的学生卡", text(R.id.deviceNameButton));
        assertEquals(View.GONE, settings.findViewById(R.id.timingPowerLayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.powerbuttons).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textpushlayout).getVisibility());
    }

    @Test
    public void anOfflineWatchOnlyGetsTheWarning() throws Exception {
        // DeviceOnLineState 1 is treated as offline: power on is disabled, the power switch is
        // hidden and the offline warning is toasted.
        server.state().getAsJsonArray("devices").get(0).getAsJsonObject().getAsJsonObject("location")
                .addProperty("DeviceOnLineState", 1);
        open();
        assertFalse(settings.findViewById(R.id.poweron).isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.powerswitch).getVisibility());
        assertEquals(settings.getString(R.string.device_offline_warning5), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameSendsTheNewName() throws Exception {
        open();
        settings.findViewById(R.id.deviceNameButton).performClick();
        assertTrue(settings.renamePopup.isShowing());
        // The popup's edit text is set directly. OK updates the button at once, before the server
        // has the name, hence the wait that follows.
        settings.nameEditText.setText("小明");
        settings.renameView.findViewById(R.id.OK).performClick();
        assertEquals("小明", text(R.id.deviceNameButton));
        waitFor(() -> "小明".equals(server.device(ManbuConfig.getCurDeviceSerialnumber())
                .getAsJsonObject("location").get("DeviecName").getAsString()));
        // back on the map, the title shows the new name
        launcher.pause();
        controller.pause().stop().destroy();
        launcher.resume();
        assertEquals("小明", ((TextView) main.findViewById(R.id.main_device_title)).getText().toString());
    }

    @Test
    public void theNumbersPanelSavesTheFourNumbers() throws Exception {
        open();
        // The number fields sit in a collapsed panel, so it is expanded first.
        settings.findViewById(R.id.expandLayout).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.panelLayout).getVisibility());
        ((EditText) settings.findViewById(R.id.sosEdit)).setText("110");
        ((EditText) settings.findViewById(R.id.phoneNumber2Edit)).setText("");
        settings.findViewById(R.id.saveContactsButton).performClick();
        // A cleared number is sent as an empty string rather than dropped, and the untouched
        // numbers are sent back as they were.
        waitFor(() -> "110".equals(config().get("SOSNo").getAsString()));
        assertEquals("", config().get("ButtonNo2").getAsString());
        assertEquals("13800000001", config().get("ButtonNo1").getAsString());
    }

    @Test
    public void theSwitchesAndPowerButtonsSetTheWatch() throws Exception {
        open();
        settings.findViewById(R.id.keyLockSwitch).performClick();
        waitFor(() -> config().get("KeyLockState").getAsInt() == 1);
        settings.findViewById(R.id.powerswitch).performClick();
        // The switch started on, so this click turns timed power off. The times already in the
        // config are sent back unchanged with it.
        waitFor(() -> config().get("PowerState").getAsInt() == 0);
        assertEquals("07:00", config().get("PowerOnTime").getAsString());
        assertEquals("22:30", config().get("PowerOffTime").getAsString());
        settings.findViewById(R.id.poweroff).performClick();
        // The remote power off is recorded on the server's device as remotePower 0.
        waitFor(() -> server.device(ManbuConfig.getCurDeviceSerialnumber()).has("remotePower"));
        assertEquals(0, server.device(ManbuConfig.getCurDeviceSerialnumber()).get("remotePower").getAsInt());
        // a refused call shows what the server said
        server.state().getAsJsonArray("devices").remove(0);
        settings.findViewById(R.id.keyLockSwitch).performClick();
        waitFor(() -> "unknown api or device: SHX520KeylockSet".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void messagePushSetsTheAlarmAndIsKept() throws Exception {
        open();
        // Turning message push on schedules a repeating alarm every 12000 ms, and turning it off
        // again cancels it.
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        settings.findViewById(R.id.messagePushSwitch).performClick();
        assertEquals(12000, shadowOf(alarms).getNextScheduledAlarm().interval);
        controller.pause().stop().destroy();
        // Built with no intent, so the switch can only show on because its state outlived the
        // destroyed activity.
        controller = Robolectric.buildActivity(DeviceActivity.class).setup();
        settings = controller.get();
        assertTrue(((SwitchView) settings.findViewById(R.id.messagePushSwitch)).isSwitchOn());
        settings.findViewById(R.id.messagePushSwitch).performClick();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void changePasswordKeepsTheNewPasswordForTheNextSignIn() throws Exception {
        open();
        settings.findViewById(R.id.changepasswordlayout).performClick();
        View popup = settings.changePasswordPopup.getContentView();
        // OK with both fields empty is refused with password_warning5.
        popup.findViewById(R.id.OK).performClick();
        assertEquals(settings.getString(R.string.password_warning5), ShadowToast.getTextOfLatestToast());
        // Two saved sign-ins with the current user second, so the test can check that only the
        // matching entry's password changes.
        settings.saveSetting("systemSet", "SimpleUserInfoList",
                "[{\"LoginName\":\"grandma\",\"PassWord\":\"111\"},{\"LoginName\":\"parent\",\"PassWord\":\"123456\"}]");
        ((EditText) popup.findViewById(R.id.oldPassword)).setText("wrong");
        ((EditText) popup.findViewById(R.id.newPassword)).setText("654321");
        popup.findViewById(R.id.OK).performClick();
        // A wrong old password keeps the popup open and leaves the cached user's password as it
        // was; the settle gives any answer time to arrive first.
        settle(500);
        assertTrue(settings.changePasswordPopup.isShowing());
        assertEquals("123456", ((User) settings.readCache("curUser")).getPassWord());

        ((EditText) popup.findViewById(R.id.oldPassword)).setText("123456");
        // With the right old password the popup closes, and the new password appears in the
        // server, the cached user and the saved list. The other user's entry keeps 111.
        popup.findViewById(R.id.OK).performClick();
        waitFor(() -> !settings.changePasswordPopup.isShowing());
        assertEquals("654321", server.state().getAsJsonObject("user").get("PassWord").getAsString());
        assertEquals("654321", ((User) settings.readCache("curUser")).getPassWord());
        JSONArray users = new JSONArray((String) settings.readSetting("systemSet", "SimpleUserInfoList"));
        assertEquals("111", users.getJSONObject(0).getString("PassWord"));
        assertEquals("654321", users.getJSONObject(1).getString("PassWord"));
    }

    @Test
    public void factoryResetAsksFirst() throws Exception {
        open();
        settings.findViewById(R.id.resetlayout).performClick();
        // Factory reset goes through a confirm dialog. The positive button sends the request, and
        // idle() runs the work the click posts.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> server.device(ManbuConfig.getCurDeviceSerialnumber()).has("factoryReset"));
    }

    @Test
    public void theSubScreensDoTheirJobs() throws Exception {
        open();
        settings.findViewById(R.id.timingPowerLayout).performClick();
        Intent timing = shadowOf(settings).getNextStartedActivity();
        TimingPowerManageActivity power = Robolectric.buildActivity(TimingPowerManageActivity.class, timing).setup().get();
        assertEquals("07:00", ((EditText) power.findViewById(R.id.power_on_time)).getText().toString());
        ((EditText) power.findViewById(R.id.power_off_time)).setText("24:75");
        power.findViewById(R.id.save_button).performClick();
        assertEquals(settings.getString(R.string.time_format_warning), ShadowToast.getTextOfLatestToast());
        ((EditText) power.findViewById(R.id.power_off_time)).setText("21:15");
        power.findViewById(R.id.save_button).performClick();
        waitFor(() -> "21:15".equals(config().get("PowerOffTime").getAsString()));

        // Text push sends the typed text, which shows on the server's device as textMessage.
        settings.findViewById(R.id.textpushlayout).performClick();
        TextPushActivity push = Robolectric.buildActivity(TextPushActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) push.findViewById(R.id.push_text)).setText("放学早点回家");
        push.findViewById(R.id.send_button).performClick();
        waitFor(() -> server.device(ManbuConfig.getCurDeviceSerialnumber()).has("textMessage"));

        settings.findViewById(R.id.feedbacklayout).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("很好用");
        feedback.findViewById(R.id.send_button).performClick();
        // Feedback goes out through a chooser. The SEND intent it wraps carries the typed text.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.aboutlayout).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The about screen's first text ends with the same version the settings screen shows.
        assertTrue(texts(about.getWindow().getDecorView()).get(0).endsWith("版本 1.0"));

        settings.findViewById(R.id.unavailablelayout).performClick();
        assertEquals(settings.getString(R.string.function_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timedPowerTakesDefaultTimesWhenTheConfigHasNone() throws Exception {
        JsonObject config = server.state().getAsJsonArray("devices").get(0).getAsJsonObject()
                .getAsJsonObject("detail").getAsJsonObject("SHX520Device_Config");
        // With no power times in the config, the power switch sends 06:00 and 11:30.
        config.remove("PowerOnTime");
        config.remove("PowerOffTime");
        open();
        settings.findViewById(R.id.powerswitch).performClick();
        waitFor(() -> config().has("PowerOnTime"));
        assertEquals("06:00", config().get("PowerOnTime").getAsString());
        assertEquals("11:30", config().get("PowerOffTime").getAsString());
    }
}
