/*
 * Exercises the car screen reached from the home list of a site built by SiteWithCars. The zh-rCN
 * qualifier makes titles, states and log labels match the Chinese literals asserted here.
 * connect() opens the first home row, follows the started activity and waits for the version text,
 * and both tests treat that text as proof the link is up. One test checks the unit grid, a state
 * change picked up by the periodic queries, and that Back disconnects the GATT link; the other
 * opens the log screen, compares its rows with those stored in the app's database, then clears
 * both.
 */
package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.log.LogActivity;
import com.minedex.dmportal.elevator.log.LogMessage;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.standin.device.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Connect to a car from the home list; the BLE log of its frames. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ElevatorUnitTest {
    private SiteWithCars site;

    @Before
    public void setUp() throws Exception {
        site = new SiteWithCars();
    }

    @After
    public void tearDown() {
        site.close();
    }

    /** Opens the nearest car (1号梯) from the home list and waits until the link is up. */
    private ElevatorUnitActivity connect() {
        MainActivity main = site.openHome();
        RecyclerView home = main.findViewById(R.id.recycle_view_fragment_home);
        Wait.click(home.findViewHolderForAdapterPosition(0).itemView);
        // The activity started from the home row is followed with SiteWithCars.next and returned
        // created, so the rest of the test works on the car screen itself.
        ElevatorUnitActivity car = SiteWithCars.next(main, ElevatorUnitActivity.class);
        TextView version = car.findViewById(R.id.tv_banben);
        Wait.until("the BLE version", () -> version.getText().length() > 0);
        return car;
    }

    /**
     * Joins a row's name and status as "name:status" so one comparison checks both;
     * findViewHolderForAdapterPosition returns null for a position with no bound view, so the row
     * must already be laid out.
     */
    private static String unit(RecyclerView grid, int position) {
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(R.id.name_item_unit)).getText() + ":"
                + ((TextView) row.itemView.findViewById(R.id.status_item_unit)).getText();
    }

    @Test
    public void connectsAndShowsTheUnitsOfTheCar() {
        ElevatorUnitActivity car = connect();
        assertEquals("1号梯", titleOf(car).getText().toString());
        assertEquals("当前蓝牙版本号：V258", ((TextView) car.findViewById(R.id.tv_banben)).getText().toString());

        // The seed's five components, in the app's order; each status comes from the car's answers.
        RecyclerView grid = car.findViewById(R.id.recycle_view_att_units);
        Wait.until("the light's state", () -> "照明:已开启".equals(unit(grid, 1)));
        Wait.until("the air conditioner's state", () -> "空调:已开启".equals(unit(grid, 3)));
        assertEquals(5, grid.getAdapter().getItemCount());

        // The periodic queries (every 8 s) pick up a change in the car.
        StandInDevice.get(SiteWithCars.LIFT_1).controller().lightOn = false;
        // The device's light flag is changed directly; the 15 s timeout leaves room for at least
        // one 8 s query cycle to pick it up.
        Wait.until("the light switched off in the car", () -> "照明:已关闭".equals(unit(grid, 1)), 15000);

        // Back closes the connection.
        BluetoothGatt gatt = ReflectionHelpers.getField(car, "bluetoothGatt");
        assertTrue(shadowOf(gatt).isConnected());
        car.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        car.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Wait.until("the car screen closed", car::isFinishing);
        assertFalse(shadowOf(gatt).isConnected());
    }

    @Test
    public void logHoldsTheFramesAndClears() {
        ElevatorUnitActivity car = connect();
        RecyclerView grid = car.findViewById(R.id.recycle_view_att_units);
        Wait.until("the light's state", () -> "照明:已开启".equals(unit(grid, 1)));
        Wait.click(car.findViewById(R.id.btn_elevator_querylog));
        LogActivity log = SiteWithCars.next(car, LogActivity.class);
        RecyclerView rows = log.findViewById(R.id.re_log_message);
        Wait.until("the log rows", () -> rows.getChildCount() > 0);

        // The version query went out first and its answer came back.
        assertEquals("发送", text(rows, 0, R.id.tv_log_issend));
        // The first row is the outgoing frame, compared with its literal hex text as shown, letter
        // case included.
        assertEquals("13E30257ff58", text(rows, 0, R.id.tv_log_commed));
        List<LogMessage> stored = ((MainApplication) RuntimeEnvironment.getApplication())
                .getDaoSession().getLogMessageDao().loadAll();
        // Every stored message is listed: the adapter's count and the DAO's row count must be
        // equal.
        assertEquals(rows.getAdapter().getItemCount(), stored.size());
        boolean linkAnswered = false;
        for (LogMessage m : stored) {
            // The OR-assignment keeps the flag true once any received message starts with this
            // lower-case prefix.
            linkAnswered |= !m.isSend() && m.getMessage().startsWith("13e208130436831150");
        }
        assertTrue("the link frame's answer is in the log", linkAnswered);

        // The right title button clears both the list and the database, and both are checked
        // straight after the click with no wait, so the clear must be done inside the click
        // handling.
        Wait.click(log.findViewById(R.id.topbar_right_button));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertTrue(((MainApplication) RuntimeEnvironment.getApplication())
                .getDaoSession().getLogMessageDao().loadAll().isEmpty());
    }

    private static String text(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id))
                .getText().toString();
    }

    private static TextView titleOf(ElevatorUnitActivity car) {
        // The title is read from the custom title bar's own text view, not from the activity's
        // title.
        return ((com.minedex.dmportal.commontitlebar.CustomTitleBar) car.findViewById(R.id.title_bar_att_units)).getTitleView();
    }
}
