package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.bean.Elevator;
import com.minedex.dmportal.elevator.bean.ElevatorUnit;
import com.minedex.dmportal.elevator.blehelper.mode.LeConiotBleDevice;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;
import com.minedex.standin.device.CarController;
import com.minedex.standin.device.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Host-side set-up for the unit pages: one stand-in car, the car's unit screen started for it as
 * the elevator lists start it (the scanned device inside the elevator), and a unit page opened
 * from that screen by a tap on the unit.
 */
final class UnitPages {
    final String elevatorId;
    final CarController car;
    ActivityController<ElevatorUnitActivity> units;
    ActivityController<UnitDetailActivity> page;

    /** Puts the stand-in car of that elevator in range; change {@link #car} before {@link #openCar}. */
    UnitPages(String elevatorId) {
        this.elevatorId = elevatorId;
        StandInDevice.install(elevatorId);
        car = StandInDevice.get(elevatorId).controller();
    }

    /** Starts the unit screen for the car with these units and waits until the car has answered. */
    ElevatorUnitActivity openCar(ElevatorUnit... carUnits) {
        Elevator elevator = new Elevator();
        elevator.setElevatorId(elevatorId);
        elevator.setElevatorName("测试梯");
        elevator.setElevatorUnits(new ArrayList<>(Arrays.asList(carUnits)));
        StandInDevice device = StandInDevice.get(elevatorId);
        elevator.setBleDevice(new LeConiotBleDevice(System.currentTimeMillis(),
                ShadowBluetoothDevice.newInstance(device.getAddress()),
                device.getRssi(), device.getName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElevatorUnitActivity.class)
                .putExtra("elevator", new Gson().toJson(elevator));
        units = Robolectric.buildActivity(ElevatorUnitActivity.class, intent).setup();
        Wait.until("the car's unit states", () -> {
            for (int i = 0; i < carUnits.length; i++) {
                if ("设备断连".equals(unitState(i))) {
                    return false;
                }
            }
            return true;
        });
        return units.get();
    }

    /** The state text that the unit screen shows for the unit at that position. */
    String unitState(int position) {
        RecyclerView list = units.get().findViewById(R.id.recycle_view_att_units);
        View item = list.getChildAt(position);
        return item == null ? null : ((TextView) item.findViewById(R.id.status_item_unit)).getText().toString();
    }

    /** Taps the unit, starts the page that the tap asks for and leaves the unit screen behind it. */
    UnitDetailActivity openUnit(int position) {
        RecyclerView list = units.get().findViewById(R.id.recycle_view_att_units);
        list.getChildAt(position).findViewById(R.id.card_view_item_unit).performClick();
        Wait.throttle();
        Intent next = shadowOf(units.get()).getNextStartedActivity();
        assertNotNull("the unit page is asked for", next);
        // each bind of the unit list adds one more click handler, so one tap may ask several times
        while (shadowOf(units.get()).getNextStartedActivity() != null) {
            continue;
        }
        units.pause().stop();
        page = Robolectric.buildActivity(UnitDetailActivity.class, next).setup();
        Wait.throttle();
        return page.get();
    }

    /** Goes back from the unit page to the unit screen. */
    void back() {
        page.get().onBackPressed();
        page.pause().stop().destroy();
        units.restart().resume();
        Wait.throttle();
    }

    /** The title of the unit page: the pop-up list of the car's units. */
    CustomTitlePopWindow title() {
        return find(page.get().findViewById(R.id.title_bar_att_ud), CustomTitlePopWindow.class);
    }

    /** The unit page's fragment in view. */
    Fragment shownFragment() {
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Mode titles of a light page's mode list, in order. */
    static String modeTitle(RecyclerView modes, int position) {
        View item = modes.getChildAt(position);
        return item == null ? null : ((TextView) item.findViewById(R.id.mode_title_item_uim)).getText().toString();
    }
}
