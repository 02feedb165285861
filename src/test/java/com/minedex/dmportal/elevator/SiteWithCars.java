package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.minedex.dmportal.R;
import com.minedex.dmportal.elevator.blehelper.BleManager;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.standin.device.StandInDevice;
import com.minedex.standin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Host side of the elevator tests: the stand-in server with a logged-in user, stand-in cars in
 * range for the first two elevators of the seed, and the app started at its main screen.
 */
class SiteWithCars {
    static final String LIFT_1 = "5b0e6f2a-1c3d-4e8f-9a7b-2d4c6e8f0a11";
    static final String LIFT_2 = "7c2d9e41-3a5b-4f60-8d1e-6b9a0c3e5f22";
    static final String LIFT_3 = "9e4f1b63-5d7c-4a82-b03f-8c1d2e4f6a33";

    final StandInServer server;
    final StoredLogin login;

    SiteWithCars() throws Exception {
        // a fresh process: the Bluetooth singletons start empty
        for (Class<?> type : new Class<?>[]{BleManager.class, DhpBLEPlugin.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        server = StandInServer.start();
        System.setProperty(StandInServer.SERVER_PROPERTY, server.baseUrl());
        login = StoredLogin.register(server.baseUrl(), "13800000007");
        StandInDevice.install(LIFT_1, LIFT_2);
        StandInDevice.get(LIFT_1).setRssi(-45);
        StandInDevice.get(LIFT_2).setRssi(-65);
    }

    /** Starts the main screen and waits until the home list shows the two cars in range. */
    MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycle_view_fragment_home);
        Wait.until("the cars in range on the home list", () -> list.getChildCount() == 2);
        return main;
    }

    /** The activity that the given one started last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Wait.until(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    void close() {
        StandInDevice.uninstall();
        server.stop();
    }
}
