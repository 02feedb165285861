package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.CleanerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The air cleaner page (观光梯's fan is an air cleaner): mode, speed and power reach the car and come back. */
@RunWith(RobolectricTestRunner.class)
public class CleanerPageTest {
    private UnitPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new UnitPages(SiteWithCars.LIFT_3);
    }

    @After
    public void tearDown() {
        pages.close();
    }

    @Test
    public void modeAndSpeedReachTheCarAndComeBack() {
        pages.car.cleanerBreakdown = 10;
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("风扇"));
        CleanerFragment fragment = (CleanerFragment) pages.shownFragment();
        Wait.until("the car's state shown", () -> !fragment.isLoading());
        // fault code 10 is shown in hex
        assertEquals("异常:0A", ((TextView) page.findViewById(R.id.content_first_item_status_double)).getText().toString());
        Switch nanoe = page.findViewById(R.id.switch_item_its);
        RadioGroup speeds = page.findViewById(R.id.mode_fragment_cleaner);
        assertEquals(R.id.fan3_item_fans, speeds.getCheckedRadioButtonId());

        // one tap at a time: the switch's click reaches the page on another thread
        Wait.click(nanoe);
        Wait.until("mode 4 in the car", () -> pages.car.cleanerMode == 4);
        Wait.click(speeds.findViewById(R.id.fan4_item_fans));
        Wait.until("speed 3 in the car", () -> pages.car.cleanerMode == 4 && pages.car.cleanerFanSpeed == 3);

        // a change in the car shows on the page with the next status query
        pages.car.cleanerFanSpeed = 1;
        Wait.until("low speed shown", () -> speeds.getCheckedRadioButtonId() == R.id.fan2_item_fans, 20000);
        assertFalse(nanoe.isChecked());
    }

    @Test
    public void powerOnReachesTheCarAndTheUnitScreen() {
        pages.car.doorOpenFlags &= ~0x80;
        pages.openCar();
        int cleaner = pages.unit("风扇");
        assertEquals("已关闭", pages.unitState(cleaner));
        Wait.click(pages.openUnit(cleaner).findViewById(R.id.power_btn_att_ud));
        Wait.until("on in the car", () -> pages.car.cleanerOn());
        pages.back();
        Wait.until("on on the unit screen", () -> "已开启".equals(pages.unitState(cleaner)), 15000);
    }
}
