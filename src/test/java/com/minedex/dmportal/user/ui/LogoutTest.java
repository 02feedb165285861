/*
 * Follows logout from the main screen's my tab through settings to the login screen, checking each
 * hand-off by the intent the previous activity started. Confirming the dialog makes settings
 * finish and send Main an intent carrying the exit extra. The test feeds that intent back into the
 * still-running Main controller, where token and name are cleared, the phone kept, and Login
 * started. Finally it polls the server until the old token no longer returns the user.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Log out: my tab -> settings -> confirm -> Main exit -> Login, the server session ended. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        user = SignedInUser.start("13900000066", "李四");
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void confirmedLogoutClearsTheUserEndsTheSessionAndOpensLogin() throws Exception {
        // Main is kept as a controller so the exit intent can later be delivered to this same
        // instance.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.setting_fragment_my).performClick();
        Intent toSettings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), toSettings.getComponent().getClassName());

        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.logout_att_us).performClick();
        idle();
        // The positive button is the confirm choice; clicking it runs the app's dialog listener as
        // a tap would.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(settings.isFinishing());
        Intent exit = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("exit", false));

        // newIntent hands the exit intent to the existing Main, which then clears the stored user
        // and starts Login.
        main.newIntent(exit);
        assertEquals("", SharedPreferencesUtil.getInstance().getToken());
        assertEquals("", SharedPreferencesUtil.getInstance().getUserName());
        // Of the stored identity only the phone number outlives logout.
        assertEquals(user.phone, SharedPreferencesUtil.getInstance().getUserCode());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        // The old token no longer opens the user's data on the server.
        waitUntil("the server to end the session", () -> {
            try {
                return user.serverUser() == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
