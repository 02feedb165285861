package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.FanFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fan page of a plain fan; switched off, its power button shows on the page. */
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

    @Test
    public void offPageShowsItsPowerButtonThatSwitchesTheFanOn() {
        pages.car.doorOpenFlags &= ~0x80;
        pages.openCar(CarUnitPages.FAN);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.FAN);
        ImageView power = page.findViewById(R.id.power_btn_att_ud);
        assertEquals(View.VISIBLE, power.getVisibility());
        // the button's colour (above its word) against the page's
        Bitmap art = ((BitmapDrawable) power.getDrawable()).getBitmap();
        int background = ((ColorDrawable) page.findViewById(R.id.content_att_ud).getBackground()).getColor();
        float contrast = Math.abs(Color.luminance(art.getPixel(art.getWidth() / 2, art.getHeight() / 8)) - Color.luminance(background));
        assertTrue("contrast " + contrast, contrast > 0.3f);

        Wait.click(power);
        Wait.until("the fan on in the car", () -> (pages.car.doorOpenFlags & 0x80) != 0);
    }
}
