package com.minedex.dmportal.elevator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper (answers of the stand-ins arrive on other threads) until a condition holds. */
final class Wait {
    private Wait() {
    }

    static void until(String what, BooleanSupplier condition) {
        until(what, condition, 10000);
    }

    static void until(String what, BooleanSupplier condition, long timeoutMs) {
        long last = System.currentTimeMillis();
        long end = last + timeoutMs;
        while (true) {
            // the looper's clock keeps up with real time, as the app's real-time timers (Rx) do
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and runs what the click posted to the main looper. */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the real-time throttles (RxView throttleFirst 300 ms) pass before the next click. */
    static void throttle() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
