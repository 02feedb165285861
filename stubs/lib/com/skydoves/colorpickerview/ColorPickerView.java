package com.skydoves.colorpickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for skydoves' ColorPickerView (every served release is built on AndroidX, which can't
 * sit beside the support library 28): a frame around a colour-wheel palette (the colorpicker
 * stand-in); the frame takes every touch and the palette picks the colour under the finger.
 */
public class ColorPickerView extends FrameLayout {

    private final top.defaults.colorpicker.ColorPickerView palette;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        palette = new top.defaults.colorpicker.ColorPickerView(context);
        addView(palette, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return palette.onTouchEvent(event);
    }
}
