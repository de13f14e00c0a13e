/*
 * Opens the family protection fragment from the map's bar and checks the firewall switch and the
 * phone book against the first watch in the server's JSON. Every test calls reopenMap() and stores
 * the activity in main before open(), which navigates through the bar and waits for the phone book
 * adapter. Rows are read by asking the adapter for a fresh view. Edits go through the text dialogs
 * the list raises, which answer() fills in and confirms.
 */
package com.ixtelin.watch.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtelin.watch.AppTest;
import com.ixtelin.watch.R;
import com.ixtelin.watch.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyProtectTest extends AppTest {

    MainActivity main;

    FamilyProtectFragment open() throws Exception {
        main.findViewById(R.id.main_device_title_layout).performClick();
        main.findViewById(R.id.bar_family_protect).performClick();
        final FamilyProtectFragment protect = (FamilyProtectFragment) main.getCurrentFragment();
        // The adapter is set once the phone book has loaded, so its presence means the rows can be
        // read.
        waitFor(() -> protect.adapter != null);
        return protect;
    }

    JsonObject watch() {
        return server.state().getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    static String[] row(FamilyProtectFragment protect, int position) {
        // A new row view from the adapter at that position, so reading it needs no layout pass;
        // returns the title, then the number.
        View row = protect.adapter.getView(position, null, protect.phoneBookList);
        return new String[] {((TextView) row.findViewById(R.id.tvTitle)).getText().toString(),
                ((TextView) row.findViewById(R.id.tvNumber)).getText().toString()};
    }

    static void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFirewallSwitchShowsAndSetsTheWatchsFirewall() throws Exception {
        main = reopenMap();
        MapFragment map = (MapFragment) main.getCurrentFragment();
        // A copy of the map's marker icons from before leaving, compared with those the map holds
        // on return.
        List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>(map.markerIcons);
        final FamilyProtectFragment protect = open();
        View topBar = protect.getView();
        assertEquals(main.getResources().getStringArray(R.array.device_setting_menu_names)[3],
                ((TextView) topBar.findViewById(R.id.topbar_title)).getText().toString());
        // The switch turns on once the watch's firewall state has loaded.
        waitFor(() -> protect.fireWallSwitch.isSwitchOn());

        protect.fireWallSwitch.performClick();
        // The off click writes Fanghuoqiang false. The success toast follows, then
        // setting_select_on a second later, and the switch stays off.
        waitFor(() -> "false".equals(watch().getAsJsonObject("detail").getAsJsonObject("SHX520Device_Config")
                .get("Fanghuoqiang").getAsString()));
        waitFor(() -> main.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> main.getString(R.string.setting_select_on).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(protect.fireWallSwitch.isSwitchOn());

        topBar.findViewById(R.id.watch_topbar_imagebutton_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() == map);
        // its view was made anew, with marker icons in place of those the old view recycled
        assertEquals(4, map.markerIcons.size());
        assertTrue(Collections.disjoint(icons, map.markerIcons));
    }

    @Test
    public void thePhoneBookIsEditedAndSavedToTheWatch() throws Exception {
        main = reopenMap();
        FamilyProtectFragment protect = open();
        // Ten rows are listed, and row 3 has the name 奶奶 with an empty number.
        assertEquals(10, protect.adapter.getCount());
        assertEquals("爸爸 13900000001", String.join(" ", row(protect, 0)));
        assertEquals("奶奶 ", String.join(" ", row(protect, 3)));
        assertEquals("班主任 13900000010", String.join(" ", row(protect, 9)));

        // A tap on the row asks for the number, and a tap on its title asks for the name. A blank
        // name is refused with input_could_not_null.
        shadowOf(protect.phoneBookList).performItemClick(3);
        answer("13900000004");
        protect.adapter.getView(3, null, protect.phoneBookList).findViewById(R.id.tvTitle).performClick();
        answer(" ");
        assertEquals(main.getString(R.string.input_could_not_null), ShadowToast.getTextOfLatestToast());
        protect.adapter.getView(3, null, protect.phoneBookList).findViewById(R.id.tvTitle).performClick();
        answer("姥姥");
        assertEquals("姥姥 13900000004", String.join(" ", row(protect, 3)));

        // Save writes the names and numbers as the Name and PL arrays of the watch's phoneBook,
        // index for index with the rows.
        protect.getView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> "姥姥".equals(watch().getAsJsonObject("phoneBook").getAsJsonArray("Name").get(3).getAsString()));
        assertEquals("13900000004", watch().getAsJsonObject("phoneBook").getAsJsonArray("PL").get(3).getAsString());

        // After going back and opening again, row 3 still shows the saved entry.
        protect.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("姥姥 13900000004", String.join(" ", row(open(), 3)));
    }

    @Test
    public void thePhoneBookKeepsAtMostTenNumbersAndFallsBackToTheDefaults() throws Exception {
        // Each case pairs a phoneBook value with the expected row count. Three numbers give three
        // rows and twelve are cut to ten; an empty list, JSON null or a plain string give ten
        // rows. Row 0 keeps the default name 爸爸 even when Name is empty, and it shows a number
        // only where the data holds "1".
        String[][] books = {
                {"{\"PL\":[\"1\",\"2\",\"3\"],\"Name\":[],\"Icon\":[]}", "3"},
                {"{\"PL\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\",\"11\",\"12\"],\"Icon\":[]}", "10"},
                {"{\"PL\":[],\"Icon\":[]}", "10"},
                {"null", "10"},
                {"\"no phone book\"", "10"}};
        main = reopenMap();
        for (String[] book : books) {
            // add() replaces the phoneBook property, so each case starts from its own value.
            watch().add("phoneBook", JsonParser.parseString(book[0]));
            FamilyProtectFragment protect = open();
            // The JSON text is the failure message, naming the case that broke.
            assertEquals(book[0], Integer.parseInt(book[1]), protect.adapter.getCount());
            assertEquals(book[0].contains("\"1\"") ? "爸爸 1" : "爸爸 ", String.join(" ", row(protect, 0)));
            // Going back to the map makes the next open() go through the bar again.
            protect.goBack();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
