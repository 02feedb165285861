/*
 * Scrolls a container so a chosen view stays above the visible window frame when that frame
 * shrinks by more than 60 dp, as when an on-screen keyboard opens, and reads the status bar height
 * from system resources.
 */
package com.minedex.dmportal.main.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import com.minedex.dmportal.MainApplication;

public class LayoutUtil {

    public void addLayoutListener(final View main, final View scroll){
        main.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            float padding = MainApplication.DP2PX(20);
            main.getWindowVisibleDisplayFrame(rect);
            if (main.getRootView().getHeight()-rect.bottom> MainApplication.DP2PX(60)) {
                int[] location = new int[2];
                scroll.getLocationInWindow(location);
                // How far the view's bottom lies below the visible frame: a bottom at 1500 and a
                // frame bottom at 1200 give 300, and main scrolls to 300 plus the padding; an
                // overlap no larger than the padding causes no scroll.
                float scrollHeight=(location[1]+scroll.getHeight())-rect.bottom;
                if (scrollHeight>padding) {
                    main.scrollTo(0, (int) (scrollHeight+padding));
                }
            }
            else {
                main.scrollTo(0, 0);
            }
        });
    }
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        // A missing dimen gives id 0 and leaves the height at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
