/*
 * A color picker view that claims each touch gesture it gets, so a drag inside a scrolling parent
 * moves the selector rather than scrolling the container.
 */
package com.minedex.dmportal.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.skydoves.colorpickerview.ColorPickerView;

public class CustomColorPicker extends ColorPickerView {
    public CustomColorPicker(Context context) {
        super(context);
    }

    public CustomColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomColorPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // keep parents (e.g. scroll containers) from stealing the drag
        requestDisallowInterceptTouchEvent(true);
        super.onTouchEvent(event);
        // Returning true whatever the library returns keeps this view the gesture's target, so
        // later move and up events still reach it.
        return true;
    }
}
