package com.minedex.dmportal.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.minedex.dmportal.main.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1 launch routing and J2 first open, from stored state. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    private Intent launch(Class<? extends android.app.Activity> activity) {
        ActivityController<?> controller = Robolectric.buildActivity(activity).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private void store(boolean firstOpen, String userCode, String token) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FIRST_OPEN_EIM", firstOpen)
                .putString("U_PHONE", userCode).putString("U_TOKEN", token).commit();
    }

    @Test
    public void firstOpenGoesToGuideAndGuideBackToSplashClearingTheFlag() {
        store(true, "13800000000", "t");
        Intent next = launch(SplashActivity.class);
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());

        Intent back = launch(WelcomeGuideActivity.class);
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getInstance().isFirstOpen());
    }
}
