package com.ixtelin.watch;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.google.gson.Gson;
import com.ixtelin.watch.activity.DeviceActivity;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MobileDevicAndLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void deviceActivityShowsName() {
        ManbuConfig.CurDevice = new Gson().fromJson("{\"Serialnumber\":\"1\",\"DeviecName\":\"W\",\"DeviceTypeID\":36}", MobileDevicAndLocation.class);
        DeviceActivity a = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        assertEquals("W", ((Button) a.findViewById(R.id.deviceNameButton)).getText().toString());
    }
}
