package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.blehelper.mode.QueueModel;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Queue;

import top.defaults.colorpicker.ColorPickerView;

/** Multi-colour lights SS and HSS: a colour picked on the wheel reaches the car and comes back. */
@RunWith(RobolectricTestRunner.class)
public class MultiLightTest {
    /**
     * Assigned by each test before the car is opened, and closed in tearDown.
     */
    private UnitPages pages;

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void colourPickedOnTheWheelReachesTheCar() throws Exception {
        customColourReachesTheCar(UnitPages.LIGHT_SS);
    }

    @Test
    public void hssCustomColourReachesTheCar() throws Exception {
        customColourReachesTheCar(SiteWithCars.LIFT_3);
    }

    /**
     * A down and an up at the same point and time make a tap at (x, y) in the wheel's own
     * coordinates.
     */
    private static void pick(ColorPickerView wheel, float x, float y) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aSavedModeRenamedAfterComingBackToThePageKeepsItsSlot() throws Exception {
        pages = new UnitPages(UnitPages.LIGHT_SS);
        // The name is GBK bytes padded with zeros to 8 bytes; the rename check later compares
        // against the same form.
        pages.car.lightModeNames.put(5, Arrays.copyOf("阅读".getBytes(Charset.forName("GBK")), 8));
        // This is the only saved mode, so the page lists it at position 0.
        pages.car.lightModeValues.put(5, new int[]{60, 0, 0xff, 0x80, 0, 5});
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("照明"));
        RecyclerView modes = page.findViewById(R.id.recycle_view_fragment_light);
        Wait.until("the saved mode listed", () -> "阅读".equals(UnitPages.modeTitle(modes, 0)));
        // commedQueue is a private field read by reflection; once it is empty, the page's opening
        // queries have gone out.
        Wait.until("the first queries sent", () -> ((Queue<?>) ReflectionHelpers.getField(page, "commedQueue")).isEmpty());
        Wait.throttle();
        modes.getChildAt(0).performClick();
        // lightMode is waited on as 5, the car's slot, even though the row tapped was list
        // position 0.
        Wait.until("the saved mode on the car", () -> pages.car.lightMode == 5);

        // away to another screen and back, then renamed
        pages.page.pause().stop();
        pages.page.restart().resume();
        Wait.throttle();
        // The tap is expected to open the rename dialog, which is taken as the latest dialog after
        // a throttle.
        page.findViewById(R.id.back_title_item_ucs).performClick();
        Wait.throttle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_item_dialog)).setText("书房");
        rename.findViewById(R.id.confirm_item_dialog).performClick();
        byte[] renamed = Arrays.copyOf("书房".getBytes(Charset.forName("GBK")), 8);
        Wait.until("the new name in slot 5", () -> Arrays.equals(renamed, pages.car.lightModeNames.get(5)));
        // A key set of exactly "[5]" shows the rename overwrote slot 5 and wrote no other slot.
        assertEquals("[5]", pages.car.lightModeNames.keySet().toString());
    }

    /** 自定义 sends white, then the wheel's red. */
    private void customColourReachesTheCar(String elevatorId) throws Exception {
        pages = new UnitPages(elevatorId);
        // Green starts at 0 so the wait for 0xff below can only pass once 自定义 has sent white.
        pages.car.lightGreen = 0;
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("照明"));
        RecyclerView modes = page.findViewById(R.id.recycle_view_fragment_light);
        assertEquals("自定义", UnitPages.modeTitle(modes, 4));
        // the page's first queries answered (a status still on its way would reselect the car's preset)
        Wait.until("the first queries sent", () -> ((Queue<?>) ReflectionHelpers.getField(page, "commedQueue")).isEmpty());
        Wait.throttle();
        // Position 4 is the row just checked to read 自定义.
        modes.getChildAt(4).performClick();
        Wait.until("the custom mode on the car", () -> pages.car.lightMode == 0 && pages.car.lightGreen == 0xff);

        // the wheel's right edge, halfway down, is red at full saturation
        Wait.throttle();
        ColorPickerView wheel = page.findViewById(R.id.color_picker_item_ucs);
        float x = wheel.getWidth();
        float y = wheel.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The hex text updates at once on the touch, while the car is waited for because the
        // change is sent later.
        assertEquals("FF0000", ((TextView) page.findViewById(R.id.color_item_ucs)).getText().toString());
        Wait.until("red on the car", () -> pages.car.lightRed == 0xff && pages.car.lightGreen == 0 && pages.car.lightBlue == 0);

        // two colours within the 700 ms that a change waits to be sent: the car gets the second
        Wait.throttle();
        // Top centre and then left middle are picked in quick succession, inside the delay the
        // comment above describes.
        pick(wheel, wheel.getWidth() / 2f, 0);
        pick(wheel, 0, y);
        String second = ((TextView) page.findViewById(R.id.color_item_ucs)).getText().toString();
        // The car's three channels are formatted as two upper-case hex digits each, so 255, 0, 0
        // becomes "FF0000" for comparison with the shown text.
        Wait.until("the second colour on the car", () -> second.equals(
                String.format("%02X%02X%02X", pages.car.lightRed, pages.car.lightGreen, pages.car.lightBlue)));
        // Going back to the right edge must bring red back, so a changed colour is still sent
        // after the two quick picks.
        pick(wheel, x, y);
        Wait.until("red on the car again", () -> pages.car.lightRed == 0xff && pages.car.lightGreen == 0 && pages.car.lightBlue == 0);

        // the page's status query, as its poll sends it
        page.offerQueue(new QueueModel("13E302430045"));
        // The page's light data holds the colour in lower case, as "ff0000".
        Wait.until("red in the next status", () -> "ff0000".equals(page.getLightData().getColor()));
    }
}
