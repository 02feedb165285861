package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.fragment.FanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the fan page of a plain fan. */
@RunWith(RobolectricTestRunner.class)
public class FanPageTest {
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
    public void plainFanPageSyncsTheFanClockAndHasNoSpeeds() {
        pages.openCar(CarUnitPages.FAN);
        pages.openUnit(CarUnitPages.FAN);
        assertTrue(pages.shownFragment() instanceof FanFragment);
        // a plain fan ("PT") has one speed: the page hides the speed choice
        assertEquals(View.GONE, pages.page.get().findViewById(R.id.speed_fragment_fan).getVisibility());
        // opening the page sets the fan's clock
        Wait.until("the fan's clock set", () -> pages.car.syncedTimes.containsKey(0x32));
    }
}
