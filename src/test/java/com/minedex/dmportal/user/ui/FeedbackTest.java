/*
 * Drives the feedback screen against the server that SignedInUser starts. A submit with no text
 * must only raise the hint toast. A gallery image returned through the content picker, plus typed
 * text, must then reach the server as one feedback record. Before each test a user is signed in
 * and camera and storage access is granted, so the image cell can open the picker at once;
 * afterwards the server is stopped. The looper is idled after clicks so posted UI work and toasts
 * settle before assertions.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.minedex.dmportal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Feedback: text and one gallery image go to the server in one request. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        user = SignedInUser.start("13900000016", "李四");
        // Granting before the activity is built lets the image cell's click start the gallery
        // intent directly, which the picker lookup below expects.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void emptyTextToastsThenTextAndOneImageAreSent() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.topbar_right_button).performClick();
        idle();
        // The first click comes with an empty text field, so only the word hint toast may follow;
        // the later check that exactly one record arrived shows nothing was sent here.
        assertEquals(feedback.getString(R.string.feedback_word_hint), ShadowToast.getTextOfLatestToast());

        // The first cell adds images from the gallery.
        RecyclerView images = feedback.findViewById(R.id.recycle_view_att_feedback);
        images.getChildAt(0).findViewById(R.id.img_view_feedback_img).performClick();
        IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File image = File.createTempFile("feedback", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // A file Uri plays the gallery's answer, returned against the picker intent so the screen
        // receives it under its own request.
        shadowOf(feedback).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
        // One image gives the counter 1/3 and the list two cells: the picked image and the add
        // cell.
        assertEquals("1/3", ((TextView) feedback.findViewById(R.id.count_img_att_feedback)).getText().toString());
        assertEquals(2, images.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.et_att_feedback)).setText("电梯灯光偏暗");
        Thread.sleep(350); // the submit button lets one click through per 300 ms
        feedback.findViewById(R.id.topbar_right_button).performClick();
        // The upload completes asynchronously, so the looper is polled until the screen finishes
        // instead of idled once.
        waitUntil("the feedback screen to close", feedback::isFinishing);
        List<Map<String, Object>> received = user.server.feedback();
        assertEquals(1, received.size());
        assertEquals("电梯灯光偏暗", received.get(0).get("content"));
        assertEquals(1, ((List<?>) received.get(0).get("images")).size());
        assertTrue(ShadowToast.showedToast("反馈成功"));
    }
}
