/*
 * Exercises the map screen (MapFragment inside MainActivity) against the server's device JSON. It
 * covers the watch marker and info window, the locate, find and record jobs with their status text
 * and timeouts, and the number popups. It also covers SMS locate, the phone's own position, the
 * paged watch list, track playback, and the Bluetooth popup with BluetoothService. openMap() must
 * come first: it waits for the fragment's status view and a filled fourth number, then stops the
 * refresh timer. Server edits made after that only show once something reloads, and time is moved
 * with settle() and the main looper's idle.
 */
package com.ixtelin.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.ixtelin.watch.AppTest;
import com.ixtelin.watch.R;
import com.ixtelin.watch.activity.MainActivity;
import com.ixtelin.watch.config.ManbuConfig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtelin.watch.activity.VoicePushActivity;
import com.ixtelin.watch.bluetooth.BluetoothService;
import com.ixtelin.watch.entity.MobileDevicAndLocation;
import com.ixtelin.watch.gaode.Constants;
import com.ixtelin.watch.service.PopMessageService;
import com.ixtelin.watch.view.date.WheelMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MapScreenTest extends AppTest {

    MainActivity activity;
    MapFragment map;

    void openMap() throws Exception {
        activity = reopenMap();
        map = (MapFragment) activity.getCurrentFragment();
        // A non-empty placeholders[3] shows the device detail has been read.
        waitFor(() -> map.progressView != null && !map.placeholders[3].isEmpty());
        // no refresh lands in the middle of a job; those that test it start it again
        map.stopTimer();
        settle(300);
    }

    JsonObject watch(int index) {
        // A device by its index in the server's list. Index 0 is the watch that is current after
        // sign-in, and index 1 is the second watch.
        return server.state().getAsJsonArray("devices").get(index).getAsJsonObject();
    }

    static void pull(View layout, float distance) {
        // A down at y 400 and an up 50 ms later at 400 + distance, with no moves between. A
        // negative distance is a pull up and a positive one a pull down.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 400 + distance, 0));
    }

    static boolean at(Marker marker, double lat, double lng) {
        // Exact LatLng equality, so the marker must sit at the very coordinates given.
        return marker != null && marker.getPosition().equals(new LatLng(lat, lng));
    }

    @Test
    public void theWatchIsOnTheMapAndItsMarkerFollowsThePosition() throws Exception {
        openMap();
        assertTrue(at(map.deviceMarker, 22.5431, 114.0579));
        map.aMap.clickMarker(map.deviceMarker);
        View window = map.deviceMarker.getInfoWindowView();
        // The window lists address, battery and time. 35% falls between 11 and 40, the band that
        // gives map_powder_sub_4 in the battery band test.
        assertEquals("[深圳市福田区福华路, 35%, 2026-12-15 10:30:00]", texts(window).toString());
        assertEquals(R.drawable.map_powder_sub_4, shadowOf(((ImageView) window.findViewById(R.id.infowindow_electric_icon))
                .getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.location_type_gps, shadowOf(((ImageView) window.findViewById(R.id.infowindow_electric_icon_left))
                .getDrawable()).getCreatedFromResId());

        // New offsets on the server only reach the marker after the refresh timer, stopped by
        // openMap(), starts again.
        JsonObject location = watch(0).getAsJsonObject("location");
        location.addProperty("OffsetLat", 22.6);
        location.addProperty("OffsetLng", 114.1);
        map.startTimer();
        waitFor(() -> at(map.deviceMarker, 22.6, 114.1));
    }

    String status() {
        return map.progressView.getText().toString();
    }

    @Test
    public void locateShowsTheResultAndMovesTheMarkerToTheNewFix() throws Exception {
        openMap();
        activity.findViewById(R.id.map_tab_progress).performClick();
        // The status reads button_locating at once. The watch's new position then moves the marker
        // and opens its window.
        assertEquals(activity.getString(R.string.button_locating), status());
        // the fix that the locate brings opens the info window, shows 收到设备数据, then 定位成功
        waitFor(() -> at(map.deviceMarker, 22.5472, 114.0611) && map.deviceMarker.isInfoWindowShown());
        assertEquals(activity.getString(R.string.receive_success), status());
        assertFalse((Boolean) map.locateIcon.getTag(R.id.device_in_map));
        // the fix ended the locate: its two-minute timeout no longer reports 定位失败
        map.stopTimer();
        // 121000 ms is just past two minutes, so a timeout still armed would have fired by now.
        settle(121000);
        assertEquals(activity.getString(R.string.locate_success), status());
    }

    @Test
    public void aSecondTapCancelsTheLocate() throws Exception {
        openMap();
        View locate = activity.findViewById(R.id.map_tab_progress);
        locate.performClick();
        // The second tap cancels, and operation_cancelled still holds half a second later, so no
        // late result overwrites it; a third tap locates again.
        locate.performClick();
        settle(500);
        assertEquals(activity.getString(R.string.operation_cancelled), status());
        settle(500);
        assertEquals(activity.getString(R.string.operation_cancelled), status());
        locate.performClick();
        waitFor(() -> map.deviceMarker.isInfoWindowShown());
    }

    @Test
    public void findShowsSuccessAfterAtLeastOneSecond() throws Exception {
        openMap();
        activity.findViewById(R.id.map_tab_third).performClick();
        assertEquals(activity.getString(R.string.loading), status());
        // 300 ms of real time plus an idle is not enough: loading stays until a full second has
        // passed, and settle(1500) then shows prompt_success.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.loading), status());
        settle(1500);
        assertEquals(activity.getString(R.string.prompt_success), status());
    }

    @Test
    public void recordDownloadsAndPlaysTheWatchsVoiceMessage() throws Exception {
        openMap();
        String path = ManbuConfig.RECORED_DIR + "voice-0001.awr";
        // Registering the download path with ShadowMediaPlayer, with a 1000 ms duration and no
        // preparation delay, lets playback of that file start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        map.recordButton.performClick();
        assertTrue(map.recordAnimation.isRunning());
        waitFor(() -> status().equals(activity.getString(R.string.prompt_success)));
        // The record_button tag is true while a record is pending.
        assertTrue((Boolean) map.recordButton.getTag(R.id.record_button));

        // Once PopMessageService is created, the voice message is downloaded to path, the pending
        // tag clears and playback starts.
        Robolectric.buildService(PopMessageService.class).create();
        waitFor(() -> new File(path).exists() && !(Boolean) map.recordButton.getTag(R.id.record_button));
        waitFor(() -> status().equals(activity.getString(R.string.play_record_start)));
        assertEquals("recording voice-0001", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        assertFalse(map.recordAnimation.isRunning());
        // the download ended the record: its five-minute timeout no longer reports 操作失败
        settle(301000);
        assertEquals(activity.getString(R.string.play_record_finish), status());
    }

    @Test
    public void aSecondTapCancelsTheRecordAndATalkingWatchOpensVoicePush() throws Exception {
        openMap();
        map.recordButton.performClick();
        map.recordButton.performClick();
        // The cancel clears the pending tag, and five minutes later no timeout has replaced
        // operation_cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.operation_cancelled), status());
        assertFalse((Boolean) map.recordButton.getTag(R.id.record_button));
        settle(301000);
        assertEquals(activity.getString(R.string.operation_cancelled), status());

        watch(0).getAsJsonObject("location").addProperty("DeviceTypeID", 34);
        // DeviceTypeID 34 is copied into ManbuConfig.CurDevice, which the record button reads. For
        // this type the button opens VoicePushActivity instead of recording.
        ManbuConfig.CurDevice = new Gson().fromJson(watch(0).get("location"), MobileDevicAndLocation.class);
        map.recordButton.performClick();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoicePushActivity.class.getName(), voice.getComponent().getClassName());

        // it lists the voice messages kept on the phone, newest first, and a tap plays one
        File older = new File(ManbuConfig.RECORED_DIR, "voice-0001.awr");
        File newer = new File(ManbuConfig.RECORED_DIR, "voice-0002.awr");
        older.getParentFile().mkdirs();
        Files.write(older.toPath(), new byte[1]);
        Files.write(newer.toPath(), new byte[1]);
        // Both files get one byte, and older is dated to a fixed early time so that voice-0002
        // sorts first. Only the newer file is registered with ShadowMediaPlayer, because the tap
        // plays position 1.
        older.setLastModified(1000000000000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newer.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoicePushActivity screen = Robolectric.buildActivity(VoicePushActivity.class, voice).setup().get();
        // The screen's content is the ListView itself, and the files start at position 1.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("voice-0002.awr", list.getAdapter().getItem(1));
        assertEquals("voice-0001.awr", list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(1);
        assertEquals(activity.getString(R.string.play_record_start), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNumberPopupSendsTheNumberTheWatchKeeps() throws Exception {
        openMap();
        // These number buttons carry drawable resource ids as their view ids.
        activity.findViewById(R.drawable.widget_static).performClick();
        // This button edits ListenNo, the same 13800000004 the settings screen shows in its listen
        // field.
        assertEquals("13800000004", map.inputEdit.getText().toString());
        map.inputEdit.setText("13811112222");
        // another phone changes the second number meanwhile: the save refetches the detail
        JsonObject config = watch(0).getAsJsonObject("detail").getAsJsonObject("SHX520Device_Config");
        config.addProperty("ButtonNo2", "13800000005");
        map.inputOkButton.performClick();
        waitFor(() -> !map.inputPopup.isShowing());
        assertEquals("13811112222", config.get("ListenNo").getAsString());
        // placeholders[1] holds ButtonNo2, so it shows the server's changed value after the
        // refetch.
        waitFor(() -> "13800000005".equals(map.placeholders[1]));

        // The SMS button edits ButtonNo1. Saving it empty clears only that field and leaves the
        // other three as the server has them.
        activity.findViewById(R.drawable.button_sms).performClick();
        assertEquals("13800000001", map.inputEdit.getText().toString());
        map.inputEdit.setText("");
        map.inputOkButton.performClick();
        waitFor(() -> !map.inputPopup.isShowing());
        assertEquals("", config.get("ButtonNo1").getAsString());
        assertEquals("13800000005", config.get("ButtonNo2").getAsString());
        assertEquals("13800000003", config.get("SOSNo").getAsString());
        assertEquals("13811112222", config.get("ListenNo").getAsString());
        // a detail that carries no settings leaves the numbers empty
        synchronized (server) { // the save's refetch may be reading it
            watch(0).getAsJsonObject("detail").remove("SHX520Device_Config");
        }
        // The timer is stopped, so the detail is reloaded by calling loadDeviceDetail directly.
        map.loadDeviceDetail();
        waitFor(() -> map.placeholders[3].isEmpty());
    }

    @Test
    public void smsLocateKeepsTheSimNumberAndSendsTheLocateSms() throws Exception {
        // the phone's SMS service answers the default subscription
        Class<? extends IInterface> smsService = Class.forName("com.android.internal.telephony.ISms").asSubclass(IInterface.class);
        Binder binder = new Binder();
        // The proxy answers every call on the interface. asBinder returns the Binder it is
        // attached to, int methods return 1, boolean ones false, and the rest null.
        IInterface service = (IInterface) Proxy.newProxyInstance(smsService.getClassLoader(), new Class<?>[] {smsService},
                (proxy, method, args) -> method.getName().equals("asBinder") ? binder
                        : method.getReturnType() == int.class ? (Object) 1 : method.getReturnType() == boolean.class ? (Object) false : null);
        binder.attachInterface(service, smsService.getName());
        // Registering the proxy as the isms service lets SmsManager.getDefault() find an SMS
        // service.
        ShadowServiceManager.addBinderService("isms", smsService, service);
        openMap();
        // The fourth tab asks for the watch's SIM number in a dialog, and OK sends MBAPPLOCATE# to
        // that number by SMS.
        activity.findViewById(R.id.map_tab_four).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        map.simNumberEdit.setText("13912345678");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13912345678", sms.getDestinationAddress());
        assertEquals("MBAPPLOCATE#", sms.getText());

        activity.findViewById(R.id.map_tab_four).performClick();
        assertEquals("13912345678", map.simNumberEdit.getText().toString());
        map.simNumberEdit.setText("");
        // The last sent message is cleared first, so a null afterwards means this click sent
        // nothing; an empty number gets a toast instead.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals("请输入设备SIM号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhonesOwnPositionIsKept() throws Exception {
        // The location permissions are granted before openMap(), so they are in place when the
        // fragment starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openMap();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(22.55);
        location.setLongitude(114.06);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // A network location from the phone is stored as Constants.currentLatLng.
        assertEquals(new LatLng(22.55, 114.06), Constants.currentLatLng);
    }

    @Test
    public void pickingAnotherWatchFromTheListMakesItCurrent() throws Exception {
        // Ten copies of the second watch with new serials bring the list to twelve devices, more
        // than one page of ten.
        for (int i = 10; i < 20; i++) {
            JsonObject copy = watch(1).deepCopy();
            copy.getAsJsonObject("location").addProperty("Serialnumber", "352000000001" + i);
            server.state().getAsJsonArray("devices").add(copy);
        }
        openMap();
        TextView type = (TextView) activity.findViewById(R.id.device_type);
        assertEquals(activity.getString(R.string.bd_device_type_2), type.getText().toString());
        activity.findViewById(R.id.main_device_title_icon).performClick();
        waitFor(() -> map.deviceListView.getAdapter() != null && map.deviceListView.getAdapter().getCount() == 10);
        // A measure and layout pass gives the ListView child views to read.
        map.deviceListView.measure(0, 0);
        map.deviceListView.layout(0, 0, 480, 800);
        // the current watch's row is marked
        assertEquals(0xFF1565C0, ((TextView) map.deviceListView.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFF212121, ((TextView) map.deviceListView.getChildAt(1)).getCurrentTextColor());
        // A pull up loads page two, bringing the list to all twelve.
        pull(map.refreshLayout, -300);
        waitFor(() -> map.deviceListView.getAdapter().getCount() == 12);
        // a track tab tap leaves the page alone: the next pull up asks for page 3, which is empty,
        // so the list stays and the page index steps back
        activity.findViewById(R.id.map_tab_second).performClick();
        pull(map.refreshLayout, -300);
        settle(300);
        assertEquals(2, map.selectedIndex);
        assertEquals(12, map.deviceListView.getAdapter().getCount());
        // a pull down reloads from page 1
        server.state().getAsJsonArray("devices").get(1).getAsJsonObject().getAsJsonObject("location")
                .addProperty("DeviecName", "小红");
        // A pull down refetches page one, so the renamed second watch appears at position 1.
        // Tapping it makes its serial current, changes the title and type text, and moves the
        // marker to its position.
        pull(map.refreshLayout, 300);
        waitFor(() -> "小红".equals(((MobileDevicAndLocation) map.deviceListView.getAdapter().getItem(1)).getDeviecName()));
        shadowOf(map.deviceListView).performItemClick(1);
        assertEquals("35200000000456", ManbuConfig.getCurDeviceSerialnumber());
        assertEquals("小红", ((TextView) activity.findViewById(R.id.main_device_title)).getText().toString());
        assertEquals(activity.getString(R.string.bd_device_type_1), type.getText().toString());
        waitFor(() -> at(map.deviceMarker, 22.5302, 114.0233));
    }

    MapFragment openPlayback() throws Exception {
        openMap();
        activity.findViewById(R.id.main_device_title_layout).performClick();
        activity.findViewById(R.id.bar_playback).performClick();
        MapFragment playback = (MapFragment) activity.getCurrentFragment();
        // Playback opens in the same fragment with mode 3 and a popup of time fields.
        assertEquals(3, playback.mode);
        assertTrue(playback.playbackWindow.isShowing());
        return playback;
    }

    void query(MapFragment playback) {
        playback.playbackWindow.getContentView().findViewById(R.id.search_button).performClick();
    }

    @Test
    public void trackPlaybackDrawsTheTrackBetweenThePickedTimes() throws Exception {
        final MapFragment playback = openPlayback();
        // The default span is the five hours ending at the watch's latest time, 10:30.
        assertEquals("2026-12-15 05:30:00", playback.startTimeEdit.getText().toString());
        assertEquals("2026-12-15 10:30:00", playback.endTimeEdit.getText().toString());

        playback.playbackWindow.getContentView().findViewById(R.id.playback_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker opens at the start field's time, 05:30. The wheels are then set to 08:00 on
        // the same day, and OK writes the start without seconds.
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.hour)).getValue());
        assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.min)).getValue());
        ((NumberPicker) dialog.findViewById(R.id.year)).setValue(2026);
        ((NumberPicker) dialog.findViewById(R.id.month)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.day)).setValue(15);
        ((NumberPicker) dialog.findViewById(R.id.hour)).setValue(8);
        ((NumberPicker) dialog.findViewById(R.id.min)).setValue(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-12-15 08:00", playback.startTimeEdit.getText().toString());

        query(playback);
        // Loading is done when the line has all three points and the queue of points left to draw
        // is empty.
        waitFor(() -> playback.trackLine != null && playback.trackLine.getPoints().size() == 3 && playback.pointQueue.isEmpty());
        assertEquals(new LatLng(22.5401, 114.0544), playback.trackLine.getPoints().get(0));
        assertEquals(new LatLng(22.5431, 114.0579), playback.trackLine.getPoints().get(2));
        // The start marker sits on the first track point, and the device marker ends on the last.
        assertEquals(activity.getString(R.string.device_monitoring_start), playback.selectedMarker.getTitle());
        assertTrue(at(playback.selectedMarker, 22.5401, 114.0544));
        assertTrue(at(playback.deviceMarker, 22.5431, 114.0579));
        assertFalse(playback.progressDialog.isShowing());
    }

    @Test
    public void backStopsThePlayback() throws Exception {
        final MapFragment playback = openPlayback();
        query(playback);
        waitFor(() -> !playback.trackPoints.isEmpty());
        // Back stops the playback. After 600 ms of real time and a settle the drawn points have
        // not grown, and fewer than four were drawn.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        int shown = playback.trackPoints.size();
        Thread.sleep(600);
        settle(100);
        assertEquals(shown, playback.trackPoints.size());
        assertTrue(shown < 4);
    }

    @Test
    public void aTimeWithNoTrackShowsTheNoDataMessage() throws Exception {
        MapFragment playback = openPlayback();
        // A start one minute after the end time leaves an empty span, so no line is drawn and the
        // no-data toast shows.
        playback.startTimeEdit.setText("2026-12-15 10:31");
        query(playback);
        waitFor(() -> activity.getString(R.string.no_trace_data).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(playback.trackLine);
    }

    @Test
    public void aMalformedTrackPointEndsTheLoadWithoutPlayback() throws Exception {
        // A track entry missing its last field makes the load close its progress dialog with no
        // line and no playback timer.
        watch(0).getAsJsonArray("track").add("2026-12-15 09:30:00,1,22.5420");
        final MapFragment playback = openPlayback();
        query(playback);
        waitFor(() -> !playback.progressDialog.isShowing());
        settle(500);
        assertNull(playback.trackLine);
        assertNull(playback.traceTimer);
    }

    @Test
    public void runAfterMinDelayWaitsOutOnlyWhatIsLeftOfTheDelay() throws Exception {
        openMap();
        final int[] runs = {0};
        Runnable count = () -> runs[0]++;
        // Started 1500 ms ago with a 1000 ms minimum, the task runs at once.
        map.runAfterMinDelay(System.currentTimeMillis() - 1500, 1000, count);
        assertEquals(1, runs[0]);
        // Started 300 ms ago, it waits the remaining 700 ms, so it has not run at 600 ms and has
        // run by 750.
        map.runAfterMinDelay(System.currentTimeMillis() - 300, 1000, count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(1, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(2, runs[0]);
    }

    @Test
    public void theInfoWindowShowsTheBatteryBand() throws Exception {
        openMap();
        // Each pair is a battery level and its expected background. The cases show that 10 and 11,
        // and 40 and 41, fall in different bands, and that 101 gets no background.
        int[][] bands = {{0, R.drawable.map_powder_sub_1}, {10, R.drawable.map_powder_sub_2},
                {11, R.drawable.map_powder_sub_3}, {40, R.drawable.map_powder_sub_4}, {41, R.drawable.map_powder_sub_5},
                {80, R.drawable.map_powder_sub_6}, {100, R.drawable.map_powder_sub_7}, {101, 0}};
        JsonObject location = watch(0).getAsJsonObject("location");
        for (int[] band : bands) {
            location.addProperty("Electricity", band[0]);
            // The info window is built from ManbuConfig.CurDevice, so each level is copied there
            // before the window is built again.
            ManbuConfig.CurDevice = new Gson().fromJson(location, MobileDevicAndLocation.class);
            ImageView icon = (ImageView) map.getInfoWindow(map.deviceMarker).findViewById(R.id.infowindow_electric_icon);
            assertEquals("battery " + band[0], band[1],
                    icon.getBackground() == null ? 0 : shadowOf(icon.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void thePickedTimeIsPaddedToTwoDigits() throws Exception {
        openMap();
        View view = LayoutInflater.from(activity).inflate(R.layout.time_picker, null);
        WheelMain wheel = new WheelMain(view, true);
        // The month passed to initDateTimePicker is zero-based: 2 gives 03 and 11 gives 12.
        // Single-digit fields get a leading zero.
        wheel.initDateTimePicker(2026, 2, 5, 9, 7);
        EditText text = new EditText(activity);
        // The fragment's time dialog OK listener, built directly with the fragment, the wheel and
        // the target field; its onClick needs no dialog.
        new MapFragment$27(map, wheel, text).onClick(null, 0);
        assertEquals("2026-03-05 09:07", text.getText().toString());
        wheel.initDateTimePicker(2026, 11, 25, 23, 59);
        new MapFragment$27(map, wheel, text).onClick(null, 0);
        assertEquals("2026-12-25 23:59", text.getText().toString());
    }

    /** The popup's button with that text in the row of device (or in the tools row, for null). */
    static View button(View popup, Object device, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // Collects every view whose text contains the given text, ignoring case, then returns the
        // first whose tag equals device.
        popup.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (java.util.Objects.equals(device, view.getTag())) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bluetoothTurnsOnThePhonesAdapterPairsUnpairsConnectsAndLosesTheLinkThroughThePopupAndTurnsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothService service = Robolectric.buildService(BluetoothService.class).create().get();
        // The service is created by hand and its binder registered, so a bindService call for
        // BluetoothService connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class),
                service.onBind(null));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter starts off, so the first tab has to turn it on.
        adapter.disable();
        openMap();
        activity.findViewById(R.id.map_tab_first).performClick();
        waitFor(() -> map.bluetoothPopup != null && map.bluetoothPopup.isShowing());
        assertTrue(adapter.isEnabled());
        // The tab's tag is true while Bluetooth is on, and the watch's SHX520_bluetoothState on
        // the server becomes "true".
        assertTrue((Boolean) map.tabButton1.getTag(R.id.map_tab_first));
        assertEquals("true", watch(0).getAsJsonObject("location").get("SHX520_bluetoothState").getAsString());

        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("Watch");
        // A discovery broadcast adds the device as a row showing its name and address.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        View popup = map.bluetoothPopup.getContentView();
        assertTrue(texts(popup).contains("Watch 00:11:22:33:44:55"));

        // 配对 bonds the device, and the system's bond broadcast turns the row's button to 取消配对;
        // 取消配对 removes the bond, and once the device has left the bonded set the row offers 配对 again
        for (int round = 0; round < 2; round++) {
            // The shadow is set so that a bond request succeeds. 配对 first asks for
            // discoverability, and once that result comes back OK the device is bonded.
            shadowOf(device).setCreatedBond(true);
            button(popup, device, activity.getString(R.string.bluetooth_pair)).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
            assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
            // The shadow adapter's bonded set is updated by hand before the broadcast, so the set
            // agrees with the device's bond state.
            shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(device));
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            shadowOf(Looper.getMainLooper()).idle();
            popup = map.bluetoothPopup.getContentView();
            assertEquals(activity.getString(R.string.bluetooth_end_pairing), map.bluetoothPopup.getStatusView().getText().toString());
            // The second round stops while bonded, so the connect step below has a bonded device.
            if (round == 1) {
                break;
            }
            button(popup, device, activity.getString(R.string.bluetooth_unpair)).performClick();
            assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
            shadowOf(adapter).setBondedDevices(java.util.Collections.emptySet());
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            shadowOf(Looper.getMainLooper()).idle();
            popup = map.bluetoothPopup.getContentView();
            assertEquals(activity.getString(R.string.get_watch_info), map.bluetoothPopup.getStatusView().getText().toString());
            // Unpairing leaves isLoading false.
            assertFalse(map.isLoading);
            button(popup, device, activity.getString(R.string.bluetooth_pair));
        }
        button(popup, device, activity.getString(R.string.bluetooth_unpair));

        // 连接 makes BluetoothService connect, and the popup shows the device as connected
        button(popup, device, activity.getString(R.string.bluetooth_connect)).performClick();
        // Connecting also goes through an activity result, and answering OK lets BluetoothService
        // open the link.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        waitFor(() -> texts(map.bluetoothPopup.getContentView())
                .contains("Watch 00:11:22:33:44:55 " + activity.getString(R.string.connect_succeed)));
        // at 360dp wide the connected row still shows both its buttons
        View connect = button(map.bluetoothPopup.getContentView(), device, activity.getString(R.string.bluetooth_connect));
        View row = (View) connect.getParent();
        // 360dp converted to pixels with the display density.
        int width = (int) (360 * activity.getResources().getDisplayMetrics().density);
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, width, row.getMeasuredHeight());
        assertTrue(connect.getRight() <= width);
        assertEquals(1, ((TextView) connect).getLineCount());
        assertEquals(1, ((TextView) button(row, device, activity.getString(R.string.bluetooth_unpair))).getLineCount());

        // the far end closes the link: the popup shows it lost, and the row no longer says connected
        shadowOf(device.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder().close();
        waitFor(() -> texts(map.bluetoothPopup.getContentView()).contains("Watch 00:11:22:33:44:55"));
        assertEquals(activity.getString(R.string.lost_bluetooth_connection_hint),
                map.bluetoothPopup.getStatusView().getText().toString());

        // A second tap on the first tab turns Bluetooth off: the tag goes false and the server's
        // state becomes "false".
        activity.findViewById(R.id.map_tab_first).performClick();
        waitFor(() -> !(Boolean) map.tabButton1.getTag(R.id.map_tab_first));
        assertEquals("false", watch(0).getAsJsonObject("location").get("SHX520_bluetoothState").getAsString());
    }
}
