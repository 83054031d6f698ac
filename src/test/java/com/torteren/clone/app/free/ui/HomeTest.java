package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.util.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void launcherStartsHomeWhoseButtonsOpenSendAndReceive() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Permission.PERMISSIONS13);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Home home = (Home) Robolectric.buildActivity(Home.class, launch).setup().get();

        home.findViewById(R.id.send_data_btn).performClick();
        Intent send = shadowOf(home).getNextStartedActivity();
        assertEquals(SendData.class.getName(), send.getComponent().getClassName());
        Robolectric.buildActivity(SendData.class, send).setup();

        home.findViewById(R.id.receive_data_btn).performClick();
        Intent receive = shadowOf(home).getNextStartedActivity();
        assertEquals(ReceiveDataProgress.class.getName(), receive.getComponent().getClassName());
        Robolectric.buildActivity(ReceiveDataProgress.class, receive).setup();
    }
}
