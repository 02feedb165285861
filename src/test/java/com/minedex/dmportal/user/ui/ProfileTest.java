/*
 * Exercises the profile screen's edits against the server that SignedInUser starts, each by the
 * path a user takes: bottom dialogs for avatar and sex, and child activities for name and address
 * whose results are fed back into the profile by hand. Each test opens a fresh profile right after
 * sign-in, so rows start from the empty sex, district, address and image values SignedInUser
 * stores. Where it applies, a change is checked in three places: the server's copy through
 * serverUser, SharedPreferencesUtil, and the visible row. The two helpers find a dialog option by
 * its text and a picker entry by its label, and fail the test when it is absent.
 */
package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.find;
import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Profile: avatar, sex, name, district and address, each reaching the server and shown. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private SignedInUser user;
    /**
     * Built after sign-in so it reads the freshly stored user.
     */
    private UserInformationActivity profile;

    @Before
    public void openProfile() throws Exception {
        user = SignedInUser.start("13900000006", "李四");
        profile = Robolectric.buildActivity(UserInformationActivity.class).setup().get();
    }

    @After
    public void stop() {
        user.stop();
    }

    private TextView rowText(int row) {
        // Each profile row is an included item whose value text sits in its content_son_item_ui
        // child, so the lookup goes through the row id first.
        return profile.findViewById(row).findViewById(R.id.content_son_item_ui);
    }

    /** Clicks the option with this text in the bottom dialog now showing. */
    private static void chooseInBottomDialog(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The options are searched as plain TextViews across the whole decor view, and the first
        // view whose text matches is clicked.
        for (TextView view : find(dialog.getWindow().getDecorView(), TextView.class)) {
            if (option.equals(view.getText().toString())) {
                view.performClick();
                idle();
                return;
            }
        }
        // No view carried the text, so the test fails naming the missing option.
        throw new AssertionError(option + " is not offered");
    }

    @Test
    public void allowedPermissionsOpenTheOptionsAndThePickedGalleryImageIsUploadedAndShown() throws Exception {
        profile.findViewById(R.id.main_att_ui).performClick();
        idle();
        // Clicking the dialog's yx view is what leads to the permission request examined next.
        ShadowDialog.getLatestDialog().findViewById(R.id.yx).performClick();
        idle();
        // The system's permission dialog, answered "allow" for every name it asks.
        IntentForResult ask = shadowOf(profile).getNextStartedActivityForResult();
        // Robolectric records the permission request as an activity started for result; its extra
        // lists the names asked for.
        String[] names = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The order is pinned too: storage before camera.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The returned results array is all zeros, and each zero is
        // PackageManager.PERMISSION_GRANTED, so every name reads as allowed.
        shadowOf(profile).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        idle();
        chooseInBottomDialog("从相册选择");
        IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The request code is pinned along with the action, since the result below is routed back
        // under it.
        assertEquals(188, picker.requestCode);

        File image = File.createTempFile("avatar", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(24, 24, android.graphics.Bitmap.Config.ARGB_8888);
        // A solid colour lets the later pixel check tell the picked image apart from any default
        // drawable.
        bitmap.eraseColor(0xFFE53935);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // SignedInUser stored an empty image value at sign-in, so a non-empty one means the
        // upload's answer has arrived.
        waitUntil("the upload", () -> !"".equals(SharedPreferencesUtil.getInstance().getUserImage()));
        assertEquals(image.getPath(), SharedPreferencesUtil.getInstance().getUserLocal());
        // The stored value must equal the server's headPortrait, so phone and server agree on the
        // uploaded image.
        assertEquals(SharedPreferencesUtil.getInstance().getUserImage(), user.serverUser().get("headPortrait"));
        ImageView head = profile.findViewById(R.id.head_item_ui);
        // Pixel (1, 1) matching the fill colour shows the head view displays the picked file
        // itself.
        waitUntil("the picked image on the profile", () -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFE53935);
    }

    @Test
    public void sexChosenInTheDialogReachesTheServer() throws Exception {
        profile.findViewById(R.id.sex_att_ui).performClick();
        idle();
        chooseInBottomDialog("女");
        // The row is what is awaited; the server and local store are then checked against it.
        waitUntil("the sex change", () -> "女".equals(rowText(R.id.sex_att_ui).getText().toString()));
        assertEquals("女", user.serverUser().get("sex"));
        assertEquals("女", SharedPreferencesUtil.getInstance().getUserSex());
    }

    @Test
    public void emptyNameIsRefusedAndNewNameComesBackOnTheProfile() throws Exception {
        profile.findViewById(R.id.name_att_ui).performClick();
        idle();
        IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        // The name screen is built from the very intent the profile started, and that intent gives
        // it the current name, 李四.
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, next.intent).setup().get();
        EditText field = change.findViewById(R.id.et_view_delete);
        assertEquals("李四", field.getText().toString());

        field.setText("");
        change.findViewById(R.id.topbar_right_button).performClick();
        idle();
        assertEquals(change.getString(R.string.msg_err_input_null), ShadowToast.getTextOfLatestToast());
        // An empty name shows the input-null toast and leaves the screen open.
        assertFalse(change.isFinishing());

        Thread.sleep(350); // the OK button lets one click through per 300 ms
        field.setText("王五");
        change.findViewById(R.id.topbar_right_button).performClick();
        waitUntil("the name screen to close", change::isFinishing);
        assertEquals("王五", user.serverUser().get("userName"));

        // Robolectric does not pass results between activities, so the name screen's result code
        // is handed to the profile under its original request; no data intent is passed, yet the
        // row shows 王五.
        shadowOf(profile).receiveResult(next.intent, shadowOf(change).getResultCode(), null);
        assertEquals("王五", rowText(R.id.name_att_ui).getText().toString());
    }

    @Test
    public void districtFromThePickerAndAddressComeBackOnTheProfile() throws Exception {
        profile.findViewById(R.id.addr_att_ui).performClick();
        idle();
        IntentForResult next = shadowOf(profile).getNextStartedActivityForResult();
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next.intent).setup().get();
        TextView district = address.findViewById(R.id.district_att_addr);
        district.performClick();
        idle();

        // The picker lists the asset's provinces; Guangdong, then Shenzhen, then Nanshan.
        Dialog picker = ShadowDialog.getLatestDialog();
        // find lists ListViews in layout order, so indices 0, 1 and 2 are the province, city and
        // district columns picked below.
        List<ListView> columns = find(picker.getWindow().getDecorView(), ListView.class);
        pick(columns.get(0), "广东省");
        pick(columns.get(1), "深圳市");
        pick(columns.get(2), "南山区");
        // Every view reading 确定 is clicked; confirming writes the three choices, space-separated,
        // into the district field.
        for (TextView button : find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        assertEquals("广东省 深圳市 南山区", district.getText().toString());
        // a district's name that the parser hands over in parts (around an entity) stays whole
        Map<?, ?> parsed = address.sax2xml(new ByteArrayInputStream(("<root><country name=\"China\"><province name=\"P\">"
                + "<city name=\"C\"><district>东&amp;西区</district></city></province></country></root>").getBytes("UTF-8")));
        // The value is keyed by the address_county string and nests lists, four deep for this
        // input of one country, province and city, around the single district.
        assertEquals("[[[[东&西区]]]]", parsed.get(address.getString(R.string.address_county)).toString());

        ((EditText) address.findViewById(R.id.address_att_addr)).setText("科技园1号");
        address.findViewById(R.id.topbar_right_button).performClick();
        waitUntil("the address screen to close", address::isFinishing);
        // The server keeps the district triple and the street apart; the profile row joins them
        // with a space.
        assertEquals("广东省 深圳市 南山区", user.serverUser().get("address"));
        assertEquals("科技园1号", user.serverUser().get("userDetailAddress"));

        // As with the name, the result code is handed back by hand, and the row then shows
        // district and street together.
        shadowOf(profile).receiveResult(next.intent, shadowOf(address).getResultCode(), null);
        assertEquals("广东省 深圳市 南山区 科技园1号", rowText(R.id.addr_att_ui).getText().toString());
    }

    /**
     * Items are compared with equals against the label, so the adapter must hold plain strings;
     * performItemClick with a built row reaches the column's listener as a tap would, using the
     * position as the id.
     */
    private static void pick(ListView column, String label) {
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            if (label.equals(column.getAdapter().getItem(i))) {
                column.performItemClick(column.getAdapter().getView(i, null, column), i, i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }
}
