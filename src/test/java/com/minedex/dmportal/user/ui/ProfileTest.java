package com.minedex.dmportal.user.ui;

import static com.minedex.dmportal.user.ui.SignedInUser.find;
import static com.minedex.dmportal.user.ui.SignedInUser.idle;
import static com.minedex.dmportal.user.ui.SignedInUser.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

/** J13 profile: avatar, sex, name, district and address, each reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private SignedInUser user;

    @Before
    public void signIn() throws Exception {
        user = SignedInUser.start("13900000006", "李四");
    }

    @After
    public void stop() {
        user.stop();
    }

    @Test
    public void districtFromThePickerAndAddressReachTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)
                .putExtra("userDistrict", "").putExtra("userAddress", "");
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        TextView district = address.findViewById(R.id.district_att_addr);
        district.performClick();
        idle();

        // The picker lists the asset's provinces; Guangdong, then Shenzhen, then Nanshan.
        Dialog picker = ShadowDialog.getLatestDialog();
        java.util.List<ListView> columns = find(picker.getWindow().getDecorView(), ListView.class);
        pick(columns.get(0), "广东省");
        pick(columns.get(1), "深圳市");
        pick(columns.get(2), "南山区");
        for (TextView button : find(picker.getWindow().getDecorView(), TextView.class)) {
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        assertEquals("广东省 深圳市 南山区", district.getText().toString());

        ((EditText) address.findViewById(R.id.address_att_addr)).setText("科技园1号");
        address.findViewById(R.id.topbar_right_button).performClick();
        waitUntil("the address screen to close", address::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        assertEquals("广东省 深圳市 南山区", user.serverUser().get("address"));
        assertEquals("科技园1号", user.serverUser().get("userDetailAddress"));
        assertEquals("广东省 深圳市 南山区", SharedPreferencesUtil.getInstance().getUserDistrict());
    }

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
