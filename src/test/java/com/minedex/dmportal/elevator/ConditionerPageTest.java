package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.elevator.ui.fragment.ConditionerFragment;
import com.triggertrap.seekarc.SeekArc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The air conditioner page's temperature (to its bounds 16 and 32), mode and power reach the car. */
@RunWith(RobolectricTestRunner.class)
public class ConditionerPageTest {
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
    public void temperatureToItsBoundsAndModeReachTheCar() {
        pages.car.conditionerSetTemperature = 17;
        pages.openCar(CarUnitPages.CONDITIONER);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.CONDITIONER);
        ConditionerFragment fragment = (ConditionerFragment) pages.shownFragment();
        TextView temperature = page.findViewById(R.id.temp_count_fragment_conditioner);
        Wait.until("the car's temperature shown", () -> "17".equals(temperature.getText().toString()) && !fragment.isLoading());

        // down to the lower bound, and no further
        Wait.click(page.findViewById(R.id.temp_down_fragment_conditioner));
        Wait.until("16 in the car", () -> pages.car.conditionerSetTemperature == 16);
        Wait.throttle();
        Wait.click(page.findViewById(R.id.temp_down_fragment_conditioner));
        Wait.throttle();
        assertEquals("16", temperature.getText().toString());

        // dragged to the end of the arc: the upper bound, then up goes no further
        SeekArc arc = page.findViewById(R.id.seek_bar_fragment_conditioner);
        touch(arc, MotionEvent.ACTION_DOWN);
        touch(arc, MotionEvent.ACTION_UP);
        Wait.until("32 in the car", () -> pages.car.conditionerSetTemperature == 32);
        Wait.throttle();
        Wait.click(page.findViewById(R.id.temp_up_fragment_conditioner));
        Wait.throttle();
        assertEquals("32", temperature.getText().toString());

        // cooling mode
        Wait.click(page.findViewById(R.id.fan2_item_fans));
        Wait.until("cooling in the car", () -> pages.car.conditionerType == 2);
        assertEquals(32, pages.car.conditionerSetTemperature);

        // two steps down within the half second that a change waits to be sent: the car gets 30
        Wait.throttle();
        Wait.click(page.findViewById(R.id.temp_down_fragment_conditioner));
        Wait.throttle();
        Wait.click(page.findViewById(R.id.temp_down_fragment_conditioner));
        Wait.until("30 in the car", () -> pages.car.conditionerSetTemperature == 30);
    }

    @Test
    public void powerOffAndOnReachTheCarWithTheFanSpeedLabelled() {
        pages.car.conditionerBreakdown = 10;
        pages.openCar(CarUnitPages.CONDITIONER);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.CONDITIONER);
        TextView speed = page.findViewById(R.id.speed_fragment_conditioner).findViewById(R.id.text_item_uts);
        Wait.until("the car's fan speed shown", () -> !((ConditionerFragment) pages.shownFragment()).isLoading());
        assertEquals(page.getString(R.string.unit_device_fan_automaticwind), speed.getText().toString());
        // fault code 10 is shown in hex
        assertEquals("异常:0A", ((TextView) page.findViewById(R.id.content_first_item_status_double)).getText().toString());

        // off from the title's power button: the car goes off and the unit screen's next query says so
        Wait.click(page.findViewById(R.id.topbar_right_button));
        Wait.until("off in the car", () -> pages.car.conditionerRunState == 2);
        pages.back();
        Wait.until("off on the unit screen", () -> "已关闭".equals(pages.state(CarUnitPages.CONDITIONER)), 15000);

        // on again from the off page's centre button
        page = pages.openUnit(CarUnitPages.CONDITIONER);
        Wait.click(page.findViewById(R.id.power_btn_att_ud));
        Wait.until("on in the car", () -> pages.car.conditionerRunState == 1);
    }

    /** A touch at the arc's end: lower right of its centre (the gap is at the bottom). */
    private static void touch(SeekArc arc, int action) {
        float x = arc.getWidth() / 2f + arc.getWidth() * 0.15f;
        float y = arc.getHeight() / 2f + arc.getHeight() * 0.24f;
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
