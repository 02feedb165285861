/*
 * Builds a colour picker 400 pixels square at the top of a vertical column inside a ScrollView,
 * then drags a finger down over it through the ScrollView. It checks that the picker's touch
 * listener sees the whole gesture in order and that the ScrollView never scrolls.
 */
package com.minedex.dmportal.main.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A drag on the colour picker inside a scrolling parent stays the picker's. */
@RunWith(RobolectricTestRunner.class)
public class CustomColorPickerTest {

    @Test
    public void dragInsideAScrollViewKeepsEveryEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomColorPicker picker = new CustomColorPicker(activity);
        List<Integer> seen = new ArrayList<>();
        // ArrayList.add returns true, so the "&& false" makes the listener return false: each
        // event is recorded but not consumed, and it still reaches the picker's own touch
        // handling.
        picker.setOnTouchListener((view, event) -> seen.add(event.getActionMasked()) && false);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(picker, new LinearLayout.LayoutParams(400, 400));
        // The 4000-pixel filler gives the ScrollView room to scroll, so a scroll position of zero
        // at the end means it did not take the drag, not that it could not.
        column.addView(new View(activity), new LinearLayout.LayoutParams(400, 4000));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        activity.setContentView(scroll);
        shadowOf(Looper.getMainLooper()).idle();

        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 200, 50, 0));
        // y takes the values 100, 150, 200, 250, 300 and 350. That is six moves, matching the six
        // ACTION_MOVE entries expected below, and a 300-pixel vertical drag, far past the point
        // where a ScrollView would take over the gesture.
        for (int y = 100; y <= 350; y += 50) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, y, ACTION_MOVE, 200, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 400, ACTION_UP, 200, 350, 0));

        assertEquals(Arrays.asList(ACTION_DOWN, ACTION_MOVE, ACTION_MOVE, ACTION_MOVE, ACTION_MOVE, ACTION_MOVE,
                ACTION_MOVE, ACTION_UP), seen);
        assertEquals(0, scroll.getScrollY());
    }
}
