/*
 * Checks that the reminder mode survives leaving and reopening the settings screen.
 * MyCongfig.remindMode is static state shared with the app. The test seeds it with 1, which the
 * screen shows as vibrate on and sound off, then turns sound on, leaves by the top bar's left
 * button and drives the activity to destroy. The value 3 must then sit in both remindMode and
 * SharedPreferencesUtil, and a new settings screen must show both switches on.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.config.MyCongfig;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: the sound / vibrate reminder mode is kept when the screen is left. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        user = SignedInUser.start("13900000026", "李四");
    }

    @After
    public void stop() {
        user.stop();
    }

    private static Switch switchOf(UserSettingActivity settings, int row) {
        return settings.findViewById(row).findViewById(R.id.switch_item_its);
    }

    @Test
    public void soundTurnedOnNextToVibrateIsKept() {
        // Set before the activity is built, because the screen sets its switches from this value
        // during setup.
        MyCongfig.remindMode = 1;
        ActivityController<UserSettingActivity> first = Robolectric.buildActivity(UserSettingActivity.class).setup();
        assertTrue(switchOf(first.get(), R.id.vibrate_att_us).isChecked());
        assertFalse(switchOf(first.get(), R.id.sound_att_us).isChecked());

        switchOf(first.get(), R.id.sound_att_us).performClick();
        first.get().findViewById(R.id.topbar_left_button).performClick();
        idle();
        assertTrue(first.get().isFinishing());
        // The checks come after pause, stop and destroy, so a save made in any of these callbacks
        // or on the back click satisfies them.
        first.pause().stop().destroy();
        // Vibrate alone was 1; with sound also on, the mode reads 3.
        assertEquals(3, MyCongfig.remindMode);
        assertEquals(3, SharedPreferencesUtil.getInstance().getUserSetting());

        // A second instance, built from the saved value, must show both switches on.
        UserSettingActivity again = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        assertTrue(switchOf(again, R.id.vibrate_att_us).isChecked());
        assertTrue(switchOf(again, R.id.sound_att_us).isChecked());
    }
}
