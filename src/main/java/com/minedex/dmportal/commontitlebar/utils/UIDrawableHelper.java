package com.minedex.dmportal.commontitlebar.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.ColorInt;

public class UIDrawableHelper {

    /**
     * use layer-list to generate item background and separator
     *
     * @param color          background color
     * @param separatorColor separator color
     * @param separatorSize  separator size
     * @param isTopSeparator if "true" TOP else BOTTOM
     */
    public static LayerDrawable createItemSeparatorBg(@ColorInt int color, @ColorInt int separatorColor, int separatorSize, boolean isTopSeparator) {

        // The separator colour fills the whole bounds and the background lies over it.
        ShapeDrawable backgroundShape = new ShapeDrawable();
        backgroundShape.getPaint().setStyle(Paint.Style.FILL);
        backgroundShape.getPaint().setColor(color);

        ShapeDrawable separatorShape = new ShapeDrawable();
        separatorShape.getPaint().setStyle(Paint.Style.FILL);
        separatorShape.getPaint().setColor(separatorColor);

        Drawable[] layer = new Drawable[2];
        layer[0] = separatorShape;
        layer[1] = backgroundShape;

        LayerDrawable layerShape = new LayerDrawable(layer);
        // Only the background layer is inset. Insetting it by separatorSize from the top leaves a
        // strip of separator colour of that height at the top, and the reverse for a bottom
        // separator. For example, size 2 with isTopSeparator true draws a 2 px top line.
        layerShape.setLayerInset(1, 0, isTopSeparator ? separatorSize : 0, 0, isTopSeparator ? 0 : separatorSize);
        return layerShape;
    }
}
