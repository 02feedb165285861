package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.AirCleanData;
import com.minedex.dmportal.elevator.ui.AddTimeSettingActivity;
import com.minedex.dmportal.elevator.ui.TimeSettingActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The schedules of a car's light and air cleaner, kept by the car and edited on the timer screens. */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest {
    private UnitPages pages;
    private Intent screenIntent;
    private ActivityController<TimeSettingActivity> screen;

    @Before
    public void setUp() throws Exception {
        // ARouter starts once per JVM and keeps the first test's application for navigation()
        // without a context, which the light page uses; point it at this test's application
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // screens left open would keep answering the bus in the next test
        for (ActivityController<?> open : new ActivityController<?>[]{screen, pages.page, pages.units}) {
            if (open != null && !open.get().isDestroyed()) {
                open.pause().stop().destroy();
            }
        }
        pages.close();
    }

    /**
     * From the app's start, opens the multi-colour light page of a car that keeps these schedules
     * in slots 0, 1, ..., then its timer screen; waits until all ten slots are read.
     */
    private TimeSettingActivity openLightSchedules(int[]... slots) throws Exception {
        pages = new UnitPages(UnitPages.LIGHT_SS);
        for (int i = 0; i < slots.length; i++) {
            pages.car.lightSchedules.put(i, slots[i]);
        }
        pages.openCar();
        screenIntent = askFor(pages.openUnit(pages.unit("照明")).findViewById(R.id.time_setting_fragment_light));
        return reopen();
    }

    /** Taps the unit page's timer entry until the page, once loaded, asks for the timer screen. */
    private Intent askFor(View entry) {
        Intent[] asked = new Intent[1];
        Wait.until("the timer screen asked for", () -> {
            entry.performClick();
            Wait.throttle();
            asked[0] = shadowOf(pages.page.get()).getNextStartedActivity();
            return asked[0] != null;
        });
        while (shadowOf(pages.page.get()).getNextStartedActivity() != null) {
            continue;
        }
        return asked[0];
    }

    private TimeSettingActivity reopen() {
        screen = Robolectric.buildActivity(TimeSettingActivity.class, screenIntent).setup();
        Wait.until("the ten schedule slots read", () -> !screen.get().progressHUD.isShowing());
        return screen.get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycle_view_att_time_setting);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** An on (1) or off (0) schedule of mode 1 (晨曦) from 3月1日 to 3月31日. */
    private static int[] march(int on, int startHour, int endHour) {
        return new int[]{on, 1, 3, 1, startHour, 0, 3, 31, endHour, 0};
    }

    private Intent editRequest;

    /** Runs the add / edit screen that the timer screen asked for; finishEdit hands its result back. */
    private AddTimeSettingActivity startEdit(Activity from) {
        // the started-for-result list also holds the screens started before, skip them
        ShadowActivity.IntentForResult request;
        do {
            request = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("the edit screen is asked for", request);
        } while (!AddTimeSettingActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        assertEquals(200, request.requestCode);
        editRequest = request.intent;
        return Robolectric.buildActivity(AddTimeSettingActivity.class, request.intent).setup().get();
    }

    private void finishEdit(Activity from, AddTimeSettingActivity edit) {
        edit.findViewById(R.id.topbar_right_button).performClick();
        Wait.throttle();
        assertTrue(edit.isFinishing());
        ShadowActivity shadowEdit = shadowOf(edit);
        shadowOf(from).receiveResult(editRequest, shadowEdit.getResultCode(), shadowEdit.getResultIntent());
        Wait.throttle();
    }

    @Test
    public void lightSchedulesAreListedFromTheCar() throws Exception {
        TimeSettingActivity shown = openLightSchedules(march(1, 8, 10), march(0, 18, 20));

        RecyclerView rows = list(shown);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("时控1(晨曦)", text(rows, 0, R.id.title_item_tsi));
        assertEquals("3月1日至3月31日 08:00-10:00", text(rows, 0, R.id.details_item_tsi));
        assertTrue(((Switch) rows.getChildAt(0).findViewById(R.id.switch_item_tsi)).isChecked());
        assertFalse(((Switch) rows.getChildAt(1).findViewById(R.id.switch_item_tsi)).isChecked());

        // a swipe that starts on the second switch and that the row takes over (down, then
        // cancel) switches nothing; a tap on the first switch does
        View second = rows.getChildAt(1).findViewById(R.id.switch_item_tsi);
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        Wait.throttle();
        rows.getChildAt(0).findViewById(R.id.switch_item_tsi).performClick();
        Wait.until("the first schedule off", () -> pages.car.lightSchedules.get(0)[0] == 0);
        assertEquals(0, pages.car.lightSchedules.get(1)[0]);
    }

    @Test
    public void addedScheduleIsKeptByTheCarSwitchedOnListedAgainAndDeleted() throws Exception {
        TimeSettingActivity shown = openLightSchedules();
        assertEquals(0, list(shown).getAdapter().getItemCount());

        shown.findViewById(R.id.topbar_right_button).performClick();
        Wait.throttle();
        AddTimeSettingActivity edit = startEdit(shown);
        // dates: the calendars open on today, confirmed for the start and for the end
        edit.findViewById(R.id.time_att_add_setting_year).performClick();
        Wait.throttle();
        // paging through the months keeps only the pages next to the one shown
        ViewPager months = ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_pager);
        int thisMonth = months.getCurrentItem();
        for (int i = 1; i <= 6; i++) {
            months.setCurrentItem(thisMonth + i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(months.getChildCount() <= 3);
        months.setCurrentItem(thisMonth, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_picker_confirm).performClick();
        String today = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
        assertEquals(today + "-" + today,
                ((TextView) edit.findViewById(R.id.date_text_att_add_setting)).getText().toString());
        // time: 08:30 to 18:00
        edit.findViewById(R.id.time_att_add_setting_time).performClick();
        Wait.throttle();
        Dialog timePicker = ShadowDialog.getLatestDialog();
        ((NumberPicker) timePicker.findViewById(R.id.start_hour_picker_view_time_picker)).setValue(8);
        ((NumberPicker) timePicker.findViewById(R.id.start_minute_picker_view_time_picker)).setValue(6);
        ((NumberPicker) timePicker.findViewById(R.id.end_hour_picker_view_time_picker)).setValue(18);
        timePicker.findViewById(R.id.confirm_view_time_picker).performClick();
        Wait.throttle();
        // light mode 静谧 (2)
        RecyclerView modes = edit.findViewById(R.id.recycle_view_att_add_setting);
        assertEquals("静谧", UnitPages.modeTitle(modes, 1));
        modes.getChildAt(1).performClick();
        Wait.throttle();
        finishEdit(shown, edit);

        int month = Integer.parseInt(today.substring(0, 2));
        int day = Integer.parseInt(today.substring(3, 5));
        int[] expected = {0, 2, month, day, 8, 30, month, day, 18, 0};
        Wait.until("the new schedule on the car, off", () -> pages.car.lightSchedules.containsKey(0)
                && java.util.Arrays.equals(expected, pages.car.lightSchedules.get(0)));

        RecyclerView rows = list(shown);
        assertEquals("时控1(静谧)", text(rows, 0, R.id.title_item_tsi));
        rows.getChildAt(0).findViewById(R.id.switch_item_tsi).performClick();
        Wait.until("the schedule switched on", () -> pages.car.lightSchedules.get(0)[0] == 1);

        // the screen opened again lists the schedule from the car
        screen.get().finish();
        screen.pause().stop().destroy();
        TimeSettingActivity again = reopen();
        rows = list(again);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("时控1(静谧)", text(rows, 0, R.id.title_item_tsi));
        assertTrue(((Switch) rows.getChildAt(0).findViewById(R.id.switch_item_tsi)).isChecked());

        rows.getChildAt(0).findViewById(R.id.bottom_swipe_item_tsi).performClick();
        Wait.throttle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该时控吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the schedule deleted on the car", () -> pages.car.lightSchedules.isEmpty());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void switchingOnAnOverlappingScheduleAsksAndSwitchesTheOtherOff() throws Exception {
        TimeSettingActivity shown = openLightSchedules(march(1, 8, 10), march(0, 9, 11));

        list(shown).getChildAt(1).findViewById(R.id.switch_item_tsi).performClick();
        Wait.until("the clash question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog clash = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存在时段冲突，开启此模式将导致其他模式关闭", shadowOf(clash).getMessage().toString());
        assertEquals(0, pages.car.lightSchedules.get(1)[0]);

        clash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the other schedule off and this one on", () ->
                pages.car.lightSchedules.get(0)[0] == 0 && pages.car.lightSchedules.get(1)[0] == 1);
    }

    @Test
    public void airCleanerRepeatDaysReachTheCar() throws Exception {
        // the timer screen is started as the cleaner page starts it, over the car's light page,
        // which sends the frames
        pages = new UnitPages(UnitPages.LIGHT_LS);
        pages.car.cleanerSchedule = new int[]{0x3e, 8, 0, 18, 0};
        pages.openCar();
        UnitDetailActivity page = pages.openUnit(pages.unit("照明"));
        AirCleanData cleaner = new AirCleanData();
        cleaner.setMode("2");
        screen = Robolectric.buildActivity(TimeSettingActivity.class,
                new Intent(page, TimeSettingActivity.class).putExtra("unitType", "airCleaner")
                        .putExtra("airCleanData", cleaner)).setup();
        TimeSettingActivity shown = screen.get();
        Wait.until("the cleaner's schedule", () -> list(shown).getChildCount() == 1);
        assertEquals("08:00-18:00 周一至周五", text(list(shown), 0, R.id.details_item_tsi));

        list(shown).getChildAt(0).findViewById(R.id.surface_swipe_item_tsi).performClick();
        Wait.throttle();
        AddTimeSettingActivity edit = startEdit(shown);
        // the time picker opens on 08:00-18:00, so the end hour can't go below 8; 08:30 chosen,
        // then the start hour turned up to 18: the end can't be earlier than 18:30
        edit.findViewById(R.id.time_att_add_setting_time).performClick();
        Wait.throttle();
        Dialog timePicker = ShadowDialog.getLatestDialog();
        assertEquals(8, ((NumberPicker) timePicker.findViewById(R.id.end_hour_picker_view_time_picker)).getMinValue());
        turn(timePicker.findViewById(R.id.start_minute_picker_view_time_picker), 6);
        turn(timePicker.findViewById(R.id.start_hour_picker_view_time_picker), 18);
        timePicker.findViewById(R.id.confirm_view_time_picker).performClick();
        Wait.throttle();
        assertEquals("18:30-18:30", ((TextView) edit.findViewById(R.id.time_text_att_add_setting)).getText().toString());
        edit.findViewById(R.id.repeat_att_add_setting).performClick();
        Wait.throttle();
        // from Monday to Friday to Monday, Wednesday, Friday and Saturday
        ShadowAlertDialog days = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        days.clickOnItem(1);
        days.clickOnItem(3);
        days.clickOnItem(5);
        Wait.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("周一、周三、周五、周六",
                ((TextView) edit.findViewById(R.id.text_item_uts)).getText().toString());
        finishEdit(shown, edit);

        Wait.until("the repeat days on the cleaner", () -> pages.car.cleanerSchedule[0] == 0x6a);
        assertEquals("[106, 18, 30, 18, 30]", java.util.Arrays.toString(pages.car.cleanerSchedule));
    }

    /** Turns the picker's wheel to the value as a user's scroll does: its listener hears it. */
    private static void turn(NumberPicker picker, int value) {
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }
}
