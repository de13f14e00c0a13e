/*
 * Feeds the app's receivers and message service the way the system would: an incoming SMS as a raw
 * PDU, the push alarm's broadcast, and a bare service start after the activities are gone. The SMS
 * tests compare the number kept under SMSNum/device_num with the sender. In the passing case the
 * body's second field, 123, matches the end of the current watch's serial; in the failing case 999
 * does not. The tests then check what reaches the server's watch JSON and the toasts.
 */
package com.ixtelin.watch.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.google.gson.JsonObject;
import com.ixtelin.watch.AppTest;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MG_UserMsgM;
import com.ixtelin.watch.service.PopMessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;

public class PushAndSmsTest extends AppTest {

    Application app = RuntimeEnvironment.getApplication();

    /** An SMS as the phone receives it: a GSM SMS-DELIVER PDU in the 7-bit alphabet. */
    static byte[] pdu(String from, String body, Calendar time) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An empty service-centre address (length 0) comes first, then 0x04 as the SMS-DELIVER
        // first octet.
        out.write(0x00);
        out.write(0x04);
        // The sender's length counts digits, not bytes; 0x81 is the address type, written the same
        // whether or not the number carries the 86 prefix.
        out.write(from.length());
        out.write(0x81);
        // Digits go in swapped pairs, padded with F when the count is odd: 8613912345678 has 13
        // digits and becomes 8613912345678F, and its first pair 86 is written as 0x68.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol id 0 and data coding 0, the default 7-bit alphabet.
        out.write(0x00);
        out.write(0x00);
        // The timestamp is seven swapped-digit octets: a two-digit year, then month to second,
        // then a zero time zone. Day 15 becomes (5 << 4) | 1 = 0x51.
        int[] stamp = {time.get(Calendar.YEAR) % 100, time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND), 0};
        for (int value : stamp) {
            out.write((value % 10) << 4 | value / 10);
        }
        // The user data length counts characters (septets). The digits, commas and dots in the
        // bodies have the same codes in ASCII and in the 7-bit alphabet.
        out.write(body.length());
        int bits = 0;
        int carry = 0;
        for (char c : body.toCharArray()) {
            // Each character adds 7 bits above those still carried, and every full byte is written
            // low bits first. For example, '1' (0x31) leaves 7 bits; '2' then makes carry 0x1931,
            // writes 0x31 and keeps 0x19 with 6 bits.
            carry |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                out.write(carry & 0xff);
                carry >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits go out in a last, partly filled byte.
        if (bits > 0) {
            out.write(carry & 0xff);
        }
        return out.toByteArray();
    }

    void receiveSms(String from, String body) {
        Calendar time = Calendar.getInstance();
        // A fixed local time for the PDU, the same moment as the body's first field 1215104500.
        time.set(2026, Calendar.DECEMBER, 15, 10, 45, 0);
        // The PDUs go under the pdus extra as an array of byte arrays. Idling the looper lets the
        // receiver run before the test checks.
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu(from, body, time)}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void keepSimNumber(String number) {
        // commit() writes synchronously, so the number is stored before the next SMS is handled.
        app.getSharedPreferences("SMSNum", Context.MODE_PRIVATE).edit().putString("device_num", number).commit();
    }

    JsonObject watch() {
        return server.state().getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    @Test
    public void theWatchsLocateSmsIsPostedToTheServer() throws Exception {
        reopenMap();
        keepSimNumber("13912345678");
        // The sender carries the 86 prefix while the kept number does not, and the SMS still
        // passes.
        receiveSms("8613912345678", "1215104500,123,22.5472,114.0611");
        waitFor(() -> "短信定位成功，请刷新地图".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2026-12-15 10:45:00,35200000000123,22.5472,114.0611", watch().get("smsLocation").getAsString());
    }

    @Test
    public void anSmsFromAnotherNumberOrWithNoNumberKeptIsNotPosted() throws Exception {
        reopenMap();
        // With no number kept, nothing is shown. A kept number that differs from the sender gives
        // the read failure, and a matching sender with 999 as the serial field gives the SIM
        // number error. None of the three is posted.
        receiveSms("13912345678", "1215104500,123,22.5472,114.0611");
        assertNull(ShadowToast.getLatestToast());
        keepSimNumber("13900000000");
        receiveSms("13912345678", "1215104500,123,22.5472,114.0611");
        assertEquals("操作失败:短信读取失败", ShadowToast.getTextOfLatestToast());
        keepSimNumber("13912345678");
        receiveSms("13912345678", "1215104500,999,22.5472,114.0611");
        assertEquals("操作失败：请输入设备正确的SIM号码", ShadowToast.getTextOfLatestToast());
        settle(300);
        assertFalse(watch().has("smsLocation"));
    }

    @Test
    public void thePushAlarmStartsTheMessageServiceExplicitly() throws Exception {
        // OPTION 2 starts nothing. OPTION 1 starts PopMessageService and sets its isRestart flag;
        // resolving the started intent through the package manager shows it names that class.
        app.sendBroadcast(new Intent(XSKSystemBroadcastReceiver.receiverName).putExtra("OPTION", 2).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(XSKSystemBroadcastReceiver.receiverName).putExtra("OPTION", 1).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PopMessageService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        assertTrue(PopMessageService.isRestart);
    }

    @Test
    public void theMessageServiceNotifiesAndKeepsTheRealTimeMessages() throws Exception {
        reopenMap();
        // the app's process restarts: no activity runs, and only the saved user is left
        launcher.pause().stop().destroy();
        launcher = null;
        ManbuConfig.curUser = null;
        // The service is created directly, with no activity running. It posts one notification
        // carrying the voice message's text and keeps the list under realTimeUpdatePopMessages.
        Robolectric.buildService(PopMessageService.class).create();
        waitFor(() -> PopMessageService.popMessageMap.containsKey("realTimeUpdatePopMessages"));
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("[SHX520_434B_Voice]", notifications.get(0).extras.getString(Notification.EXTRA_TEXT));
        List<?> realTime = (List<?>) PopMessageService.popMessageMap.get("realTimeUpdatePopMessages");
        assertEquals("voice-0001", ((MG_UserMsgM) realTime.get(0)).getContext());
    }
}
