package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RadioGroup;
import android.widget.Switch;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.CleanerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: the air cleaner page's mode and speed reach the car, and the car's state comes back. */
@RunWith(RobolectricTestRunner.class)
public class CleanerPageTest {
    private CarUnitPages pages;

    @Before
    public void setUp() throws Exception {
        pages = new CarUnitPages();
    }

    @After
    public void tearDown() {
        pages.fanPartType("PT");
        pages.close();
    }

    @Test
    public void modeAndSpeedReachTheCarAndComeBack() {
        // a fan unit that is not a plain fan is the car's air cleaner: the site's first car has one
        pages.fanPartType("LN");
        pages.openCar(CarUnitPages.FAN);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.FAN);
        CleanerFragment fragment = (CleanerFragment) pages.shownFragment();
        Wait.until("the car's state shown", () -> !fragment.isLoading());
        Switch nanoe = page.findViewById(R.id.switch_item_its);
        RadioGroup speeds = page.findViewById(R.id.mode_fragment_cleaner);
        assertEquals(R.id.fan3_item_fans, speeds.getCheckedRadioButtonId());

        Wait.click(nanoe);
        Wait.click(speeds.findViewById(R.id.fan4_item_fans));
        Wait.until("mode 4 and speed 3 in the car", () -> pages.car.cleanerMode == 4 && pages.car.cleanerFanSpeed == 3);

        // a change in the car shows on the page with the next status query
        pages.car.cleanerFanSpeed = 1;
        Wait.until("low speed shown", () -> speeds.getCheckedRadioButtonId() == R.id.fan2_item_fans, 20000);
        assertFalse(nanoe.isChecked());
    }
}
