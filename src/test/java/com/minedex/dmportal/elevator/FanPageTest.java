package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.ui.fragment.FanFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the fan page shows the car fan's speed, and a speed picked on it reaches the fan. */
@RunWith(RobolectricTestRunner.class)
public class FanPageTest {

    @After
    public void tearDown() {
        com.minedex.standin.device.StandInDevice.uninstall();
    }

    @Test
    public void speedPickedOnThePageReachesTheFanAndComesBack() {
        UnitPages pages = new UnitPages("E-0025");
        pages.car.fanSpeed = 2;
        pages.openCar(new ElevatorUnit("风扇", "T", "PT", null));
        pages.openUnit(0);
        assertTrue(pages.shownFragment() instanceof FanFragment);
        RadioGroup speeds = pages.page.get().findViewById(R.id.speed_fragment_fan);
        assertEquals(R.id.fan3_item_fans, speeds.getCheckedRadioButtonId());

        speeds.findViewById(R.id.fan4_item_fans).performClick();
        Wait.until("the fan on high", () -> pages.car.fanSpeed == 3);

        pages.back();
        pages.openUnit(0);
        RadioGroup shown = pages.page.get().findViewById(R.id.speed_fragment_fan);
        assertEquals(R.id.fan4_item_fans, shown.getCheckedRadioButtonId());
    }
}
