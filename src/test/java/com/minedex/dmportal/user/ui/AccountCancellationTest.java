/*
 * Walks the account-cancellation screen end to end for a freshly signed-in user. A check dialog
 * takes the phone and password, a second dialog takes the SMS code the server recorded, and after
 * a five-second countdown the cancel button deletes the account. The result is checked on the
 * server itself, by looking the user up and by a login that the server refuses.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.minedex.dmportal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account cancellation: check the user, enter the server's SMS code, wait, cancel. */
@RunWith(RobolectricTestRunner.class)
public class AccountCancellationTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        user = SignedInUser.start("13900000046", "李四");
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void checkedUserWithTheSmsCodeCancelsTheAccountOnTheServer() throws Exception {
        AccountCancellationActivity cancellation = Robolectric.buildActivity(AccountCancellationActivity.class).setup().get();
        Button cancel = cancellation.findViewById(R.id.but);
        // Disabled from the start. It stays disabled even after the code is accepted and turns on
        // only once the countdown has run.
        assertFalse(cancel.isEnabled());

        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.user)).setText(user.phone);
        ((EditText) check.findViewById(R.id.pwd)).setText(SignedInUser.PASSWORD);
        check.findViewById(R.id.qr).performClick();
        // Both conditions are needed: the code dialog appears only after the check answers, and
        // the code is then read from the server, which must already have sent one.
        waitUntil("the code dialog", () -> ShadowDialog.getLatestDialog() != check && user.server.smsCode(user.phone) != null);
        assertFalse(check.isShowing());

        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.verificationCode)).setText(user.server.smsCode(user.phone));
        code.findViewById(R.id.qr).performClick();
        waitUntil("the code to be accepted", () -> !code.isShowing());

        // Five seconds' countdown before the button can be pressed.
        assertFalse(cancel.isEnabled());
        // Advances the main looper's clock by five seconds, running the countdown's delayed posts
        // without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(cancel.isEnabled());
        cancel.performClick();
        waitUntil("the cancellation", cancellation::isFinishing);
        idle();
        assertNull(user.serverUser());
        assertEquals("该用户不存在，请先注册", SignedInUser.post(user.server, null, "userLogin",
                "{\"userCode\":\"" + user.phone + "\",\"loginType\":\"mpl\",\"password\":\"x\"}").get("msg"));
    }
}
