/*
 * Robolectric tests that seed the "userConfig" preferences, start SplashActivity and check which
 * activity it starts next: the welcome guide on first open, MainActivity with a user code and
 * token, LoginActivity with an empty token. The guide test then walks the guide's pages and checks
 * that a tap on the last page returns to Splash and clears the first-open flag. Every test calls
 * store before launching, so the app reads that test's values.
 */
package com.minedex.dmportal.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.minedex.dmportal.R;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.user.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Launch routing (code and token: Main; no token: Login) and first open, from stored state. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Sets up the activity, then idles the main looper so routing posted during setup runs, and
     * requires the activity to have finished before returning the intent it started.
     */
    private Intent launch(Class<? extends android.app.Activity> activity) {
        ActivityController<?> controller = Robolectric.buildActivity(activity).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /**
     * commit writes synchronously, so the values are in place before the activity under test reads
     * them.
     */
    private void store(boolean firstOpen, String userCode, String token) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userConfig", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FIRST_OPEN_EIM", firstOpen)
                .putString("U_PHONE", userCode).putString("U_TOKEN", token).commit();
        // A new start reads the store afresh: drop the instance an earlier test's application made.
        try {
            Field instance = SharedPreferencesUtil.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the target object is null.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A failed reset ends the test here instead of letting it run against the earlier
            // test's instance.
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstOpenGoesToGuideAndGuideBackToSplashClearingTheFlag() {
        store(true, "13800000000", "t");
        Intent next = launch(SplashActivity.class);
        assertEquals(WelcomeGuideActivity.class.getName(), next.getComponent().getClassName());

        // the guide shows its four pages; a tap on the last one goes back to Splash
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.viewpager);
        assertFalse(guide.isFinishing());
        assertEquals(4, pages.getAdapter().getCount());
        // Index 3 is the fourth and last page; false skips the smooth scroll, so no animation has
        // to run.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every laid-out child with a listener is clicked, so the test reaches the last page's
        // handler without knowing which child holds it.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
        Intent back = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getInstance().isFirstOpen());
    }

    @Test
    public void storedUserCodeAndTokenGoToMain() {
        store(false, "13800000000", "t");
        Intent next = launch(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userCodeWithoutTokenGoesToLogin() {
        // A user code with an empty token counts as no token.
        store(false, "13800000000", "");
        Intent next = launch(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
