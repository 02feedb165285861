/*
 * Drives the door unit page of a car opened through CarUnitPages and checks, after each action,
 * the matching field in pages.car: the independent-mode switch, the alarm release, the car volume
 * slider and the password-floor switch on a separate setting screen. Each step waits with
 * Wait.until for the car's field to change instead of asserting at once, because the write reaches
 * the car only after the click returns. A new CarUnitPages is built before the test and closed
 * after it.
 */
package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Switch;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.DoorSettingActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The door page's switches, alarm release, car volume and password floor setting reach the car. */
@RunWith(RobolectricTestRunner.class)
public class DoorPageTest {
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
    public void switchAlarmVolumeAndPasswordFloorsReachTheCar() {
        pages.openCar(CarUnitPages.DOOR);
        UnitDetailActivity page = pages.openUnit(CarUnitPages.DOOR);

        // independent mode: bit 0x01 of the car's open flags
        Switch independent = page.findViewById(R.id.mode1_switch);
        independent.setPressed(true);
        Wait.click(independent);
        Wait.until("independent mode in the car", () -> (pages.car.doorOpenFlags & 0x01) != 0);

        Wait.click(page.findViewById(R.id.alter_layout));
        Wait.until("the alarm released", () -> !pages.car.alarm);

        SeekBar volume = page.findViewById(R.id.seekbar);
        // The touch lands at 60% of the track between the paddings; for example, a 200 px bar with
        // 10 px padding on each side gives x = 10 + 180 * 0.6 = 118.
        float x = volume.getPaddingLeft() + (volume.getWidth() - volume.getPaddingLeft() - volume.getPaddingRight()) * 0.6f;
        long now = SystemClock.uptimeMillis();
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, volume.getHeight() / 2f, 0));
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, volume.getHeight() / 2f, 0));
        // The wait passes only when the car's volume equals the bar's progress and that progress
        // is not 5, so a match at 5 never counts.
        Wait.until("the car volume set", () -> pages.car.carVolume == volume.getProgress() && volume.getProgress() != 5);

        // password floors: the setting screen's switch turned off marks bit 0x08
        Wait.throttle();
        Wait.click(page.findViewById(R.id.password_layout));
        // Robolectric records the started setting screen instead of launching it, so the test
        // waits for the recorded intent and then builds the activity from that same intent, with
        // whatever extras the page put in it.
        Wait.until("the setting screen asked for", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        DoorSettingActivity setting = Robolectric.buildActivity(DoorSettingActivity.class, intent).setup().get();
        Switch open = setting.findViewById(R.id.switch_item);
        // The switch starts checked; turning it off is what sets bit 0x08 in the car's flags, and
        // it must still be unchecked once the car has taken the change.
        assertTrue(open.isChecked());
        Wait.click(open);
        Wait.until("password floors off in the car", () -> (pages.car.doorOpenFlags & 0x08) != 0);
        assertFalse(open.isChecked());
    }
}
