/*
 * A ViewPager whose swipe paging can be turned on or off. While isScroll is false, touches are
 * neither intercepted nor used for paging. Pages can still change through code, such as
 * setCurrentItem.
 */
package com.minedex.dmportal.main.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to false, so swiping stays off until setScroll(true) is called.
     */
    private boolean isScroll;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(isScroll){
            return super.onInterceptTouchEvent(event);
        }else {
            // Returning false leaves touches to the child pages instead of starting a drag.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isScroll){
            return super.onTouchEvent(event);
        }
        // Consumes the touch without passing it to ViewPager, so no drag can begin.
        return true;
    }


    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
