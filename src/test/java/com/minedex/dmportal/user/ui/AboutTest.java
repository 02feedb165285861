/*
 * Opens the About screen as a user signed in through SignedInUser and drives its update check and
 * agreement link. While the server's version record matches the app, the check only shows a toast.
 * After a newer version is published, the same button opens an update dialog. Once the client's
 * server property points where nothing answers, the download fails and the button text becomes a
 * retry prompt. The agreement entry then starts the web screen with a name and a URL.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.find;
import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.vise.xsnow.http.ViseHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About: version, update check against the server's version record, agreement page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        // Started before every test and stopped after it, so neither the server nor the signed-in
        // state carries over.
        user = SignedInUser.start("13900000036", "李四");
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void sameVersionSaysSoNewerOneOffersTheUpdateAndTheAgreementOpensInTheWebScreen() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.version_att_about)).getText().toString());

        about.findViewById(R.id.check_update_att_about).performClick();
        waitUntil("no update", () -> about.getString(R.string.msg_no_update).equals(ShadowToast.getTextOfLatestToast()));
        // No dialog has been shown yet, so the update dialog found below can only come from the
        // second check.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertFalse(ShadowToast.showedToast(about.getString(R.string.msg_has_update)));

        user.server.publishVersion("1.1.0", "1. 新增轿厢照明模式", "dmportal-1.1.0.apk", 262144);
        Thread.sleep(300); // the button keeps the first tap in 300 ms
        about.findViewById(R.id.check_update_att_about).performClick();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(find(update.getWindow().getDecorView(), TextView.class).get(0).getText().toString()
                .endsWith(" 是否升级到1.1.0版本？"));
        // the network is gone when the download starts: the dialog offers to try again
        System.setProperty(ViseHttp.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The upgrade button is picked out by its label from all the TextViews in the dialog's
        // window.
        TextView updateButton = find(update.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> "立即升级".equals(v.getText().toString())).findFirst().get();
        updateButton.performClick();
        waitUntil("the failed download", () -> "下载失败，点击重试".equals(updateButton.getText().toString()));
        update.dismiss();

        about.findViewById(R.id.use_protocol_att_about).performClick();
        idle();
        // Read from the application's shadow, which records activities started from any context.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("name"));
        assertEquals("https://static.example/public/user-protocol.html", web.getStringExtra("url"));
    }
}
