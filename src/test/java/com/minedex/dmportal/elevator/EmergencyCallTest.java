/*
 * Tests the emergency-call screen in two settings: started from a connected car's door page, and
 * started on its own with no car answering. In the first, the numbers read from the car fill the
 * text views, two new numbers are saved into pages.car.phoneNumbers, and a too-short number is
 * refused while the car keeps the earlier one. In the second, saving two landline numbers gives a
 * toast mentioning SIM, the progress HUD is not showing, and an alert dialog appears once the wait
 * for an answer runs out. bytes() turns the expected hex text into the byte form the car holds.
 */
package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.EmergencyCallActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The emergency-call numbers are read from the car, saved to it, and a wrong number is refused. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCallTest {
    private CarUnitPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new CarUnitPages();
    }

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void numbersReadSavedAndAWrongOneRefused() {
        pages.openCar(CarUnitPages.DOOR);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.DOOR);
        Wait.click(page.findViewById(R.id.Emergency_call_setting));
        // The intent Robolectric recorded from the door page is used to build the screen, so it
        // opens with the extras the page gave.
        EmergencyCallActivity calls = Robolectric.buildActivity(EmergencyCallActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TextView fifth = calls.findViewById(R.id.tv_5);
        Wait.until("the car's numbers", () -> fifth.getText().length() > 0);
        assertEquals("02162580000", ((TextView) calls.findViewById(R.id.tv_3)).getText().toString());
        assertEquals("02168201111", fifth.getText().toString());

        EditText first = calls.findViewById(R.id.et_1);
        EditText second = calls.findViewById(R.id.et_2);
        first.setText("13912345678");
        second.setText("13800138000");
        Wait.click(calls.findViewById(R.id.tv_baocun));
        // The car holds each number as bytes of its digits in hex form, padded with a trailing f
        // to a whole byte: 11 digits plus f make 12 hex characters, which is 6 bytes.
        Wait.until("both numbers in the car", () -> Arrays.equals(pages.car.phoneNumbers[0], bytes("13912345678f"))
                && Arrays.equals(pages.car.phoneNumbers[1], bytes("13800138000f")));
        Wait.until("saved", () -> "配置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Seven digits are refused: the toast names the first contact, and the car's first number
        // stays the one saved before.
        first.setText("1391234");
        Wait.click(calls.findViewById(R.id.tv_baocun));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("紧急联系人1"));
        assertTrue(Arrays.equals(pages.car.phoneNumbers[0], bytes("13912345678f")));
    }

    @Test
    public void withNoAnswerFromTheCarALandlineWaitsAndTheScreenOffersAWayBack() {
        EmergencyCallActivity calls = Robolectric.buildActivity(EmergencyCallActivity.class).setup().get();
        ((EditText) calls.findViewById(R.id.et_1)).setText("02162580000");
        ((EditText) calls.findViewById(R.id.et_2)).setText("02168201111");
        Wait.click(calls.findViewById(R.id.tv_baocun));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SIM"));
        // The HUD is read from its private field and must not be left showing after this toast.
        assertFalse(((KProgressHUD) ReflectionHelpers.getField(calls, "progressHUD")).isShowing());

        // The 12 s timeout leaves room for the 8 s the screen waits for an answer before its
        // dialog.
        Wait.until("the dialog after 8 s without an answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 12000);
    }

    /**
     * Turns hex text into bytes, two characters per byte; for example "0f" gives 15, and with an
     * odd length the last character is dropped, since length / 2 rounds down.
     */
    private static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
