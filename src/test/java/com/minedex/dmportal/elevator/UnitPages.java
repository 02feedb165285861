package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.blehelper.BleManager;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.elevator.ui.ElevatorUnitActivity;
import com.minedex.dmportal.elevator.ui.UnitDetailActivity;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.view.CustomTitlePopWindow;
import com.minedex.standin.device.CarController;
import com.minedex.standin.device.StandInDevice;
import com.minedex.standin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Host-side set-up for the unit pages: the stand-in server with a logged-in user, the stand-in car
 * of one seed elevator in range, the app's main screen, the car's unit screen opened from the home
 * list, and a unit page opened from that screen by a tap on the unit.
 */
final class UnitPages {
    /** Seed cars: light LS (1号梯), SS (2号梯), PT (货梯, units door, light, fan). */
    static final String LIGHT_LS = "5b0e6f2a-1c3d-4e8f-9a7b-2d4c6e8f0a11";
    static final String LIGHT_SS = "7c2d9e41-3a5b-4f60-8d1e-6b9a0c3e5f22";
    static final String LIGHT_PT = "b1a3c5d7-e9f0-4b2c-9d4e-0f6a8b1c3d44";

    final CarController car;
    private final StandInServer server;
    ActivityController<ElevatorUnitActivity> units;
    ActivityController<UnitDetailActivity> page;

    /** Puts the stand-in car of that elevator in range; change {@link #car} before {@link #openCar}. */
    UnitPages(String elevatorId) throws IOException {
        // a fresh process: the Bluetooth singletons start empty
        for (Class<?> type : new Class<?>[]{BleManager.class, DhpBLEPlugin.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    ReflectionHelpers.setStaticField(type, field.getName(), null);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        server = StandInServer.start();
        System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());
        StoredLogin.register(server.baseUrl(), "13800000008");
        StandInDevice.install(elevatorId);
        car = StandInDevice.get(elevatorId).controller();
    }

    /** Starts the app's main screen, taps the car on the home list and waits for its unit states. */
    ElevatorUnitActivity openCar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recycle_view_fragment_home);
        Wait.until("the car on the home list", () -> home.getChildCount() == 1);
        Wait.click(home.getChildAt(0));
        Wait.until("the unit screen asked for", () -> shadowOf(main).peekNextStartedActivity() != null);
        units = Robolectric.buildActivity(ElevatorUnitActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = units.get().findViewById(R.id.recycle_view_att_units);
        Wait.until("the car's unit states", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if ("设备断连".equals(unitState(i))) {
                    return false;
                }
            }
            return list.getAdapter().getItemCount() > 0;
        });
        return units.get();
    }

    /** Position of the unit with that name on the unit screen. */
    int unit(String name) {
        RecyclerView list = units.get().findViewById(R.id.recycle_view_att_units);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name_item_unit)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no unit " + name);
    }

    void close() {
        StandInDevice.uninstall();
        server.stop();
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
            if (fragment.getId() == R.id.frame_layout_att_ud && !fragment.isHidden()) {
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
