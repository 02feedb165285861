package com.minedex.dmportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.minedex.dmportal.welcome.WelcomeGuideActivity;
import com.minedex.standin.device.StandInDevice;
import com.minedex.standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start example (`mvn test -Dtest=AppStart`): starts the stand-in back end and puts the
 * stand-in BLE controllers of the seed's elevators in range, launches the manifest's launcher
 * activity as a phone would, follows each activity that it starts and writes a PNG of each screen,
 * and of a dialog that shows, to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * Caps the walk so that screens which keep starting one another cannot loop forever.
     */
    private static final int MAX_SCREENS = 12;
    private final File screens = new File("target/screens");
    /**
     * Counts the captures across the whole run and numbers the file names in the order the screens
     * were shot.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        System.out.println("AppStart: stand-in server at " + StandInServer.startAndPoint());
        StandInDevice.install(seedElevatorIds());
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Ends on whichever comes first: no intent left, or the twelfth screen.
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so it is in the state a user would see.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
            System.out.println("AppStart: screen " + type.getSimpleName());
            capture(activity.getWindow().getDecorView(), type.getSimpleName());
            // The latest dialog may no longer be showing, and the isShowing check skips it in that
            // case.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                capture(dialog.getWindow().getDecorView(), type.getSimpleName() + "-dialog");
            }
            if (activity instanceof WelcomeGuideActivity) {
                passGuide(activity);
            }
            // Reading the next started intent also consumes it, so each started activity is
            // visited once; null ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static String[] seedElevatorIds() throws IOException {
        List<String> ids = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            // seed.json must hold an "elevators" array of objects, each with an "elevatorId".
            for (JsonElement elevator : new JsonParser().parse(in).getAsJsonObject()
                    .getAsJsonArray("elevators")) {
                ids.add(elevator.getAsJsonObject().get("elevatorId").getAsString());
            }
        }
        return ids.toArray(new String[0]);
    }

    /** Goes to the guide's last page and taps it, as a user does to leave the guide. */
    private void passGuide(Activity guide) {
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The last index is the count minus one; false jumps straight there without the scroll
        // animation.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        settle();
        // A ViewPager keeps more than one page as a child view, so every child with a click
        // listener is clicked, not only the current page.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        settle();
    }

    private void settle() {
        // Five idles of 200 ms move the main looper's clock on by one second in total, running
        // tasks posted or due within that time.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        }
    }

    private void capture(View view, String name) throws IOException {
        // A view that has not been laid out yet (width or height 0) is drawn at 1080 by 1920,
        // which is the 360 by 640 dp of the qualifiers at xxhdpi's factor of 3.
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The third capture of a screen named MainActivity becomes "03-MainActivity.png"; the
        // two-digit number keeps the files sorted in capture order.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: wrote " + file);
    }
}
