package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.standin.device.CarController;
import com.minedex.standin.device.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * Host side of the fan, air cleaner, air conditioner and door page tests: the nearest stand-in car
 * (1号梯) opened from the home list, and one of its unit pages opened by a tap on the unit, with
 * the unit screen left behind it as the app leaves it.
 */
final class CarUnitPages {
    // the car's units in the app's order
    static final int DOOR = 0;
    static final int FAN = 2;
    static final int CONDITIONER = 3;

    final SiteWithCars site;
    final CarController car;
    ActivityController<ElevatorUnitActivity> units;
    ActivityController<UnitDetailActivity> page;

    CarUnitPages() throws Exception {
        site = new SiteWithCars();
        car = StandInDevice.get(SiteWithCars.LIFT_1).controller();
    }

    /** Home list, tap on the nearest car, then waits until the unit at that position has its state. */
    void openCar(int position) {
        MainActivity main = site.openHome();
        RecyclerView home = main.findViewById(R.id.recycle_view_fragment_home);
        Wait.click(home.findViewHolderForAdapterPosition(0).itemView);
        Wait.until("the car screen started", () -> shadowOf(main).peekNextStartedActivity() != null);
        units = Robolectric.buildActivity(ElevatorUnitActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Wait.until("the unit's state", () -> {
            String state = state(position);
            return state != null && state.length() > 0 && !"设备断连".equals(state);
        });
    }

    String state(int position) {
        RecyclerView grid = units.get().findViewById(R.id.recycle_view_att_units);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(R.id.status_item_unit)).getText().toString();
    }

    /** Taps the unit and shows the page that the tap asks for. */
    UnitDetailActivity openUnit(int position) {
        RecyclerView grid = units.get().findViewById(R.id.recycle_view_att_units);
        Wait.click(grid.findViewHolderForAdapterPosition(position).itemView);
        Wait.throttle();
        Intent next = shadowOf(units.get()).getNextStartedActivity();
        assertNotNull("the unit page is asked for", next);
        while (shadowOf(units.get()).getNextStartedActivity() != null) {
            continue;
        }
        units.pause().stop();
        page = Robolectric.buildActivity(UnitDetailActivity.class, next).setup();
        Wait.throttle();
        return page.get();
    }

    /** Back from the unit page to the unit screen. */
    void back() {
        page.get().onBackPressed();
        page.pause().stop().destroy();
        units.restart().resume();
        Wait.throttle();
    }

    Fragment shownFragment() {
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            // the page's own fragments sit in the unit frame (Glide adds a headless one)
            if (fragment.getId() == R.id.frame_layout_att_ud && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    void close() {
        site.close();
    }
}
