/*
 * Binds a LightModeRecyclerViewAdapter.ModeHolder's icon, mask and title fields to the views with
 * the matching ids under the given source view. unbind clears those fields again.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class LightModeRecyclerViewAdapter$ModeHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks the bindings as already cleared.
     */
    private LightModeRecyclerViewAdapter.ModeHolder target;

    @UiThread
    public LightModeRecyclerViewAdapter$ModeHolder_ViewBinding(LightModeRecyclerViewAdapter.ModeHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view with this id exists under source or the view
        // has another type. The item layout must therefore contain all three ids.
        target.icon = Utils.findRequiredViewAsType(source, R.id.mode_img_item_uim, "field 'icon'", ImageView.class);
        target.mask = Utils.findRequiredViewAsType(source, R.id.mode_mask_item_uim, "field 'mask'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.mode_title_item_uim, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LightModeRecyclerViewAdapter.ModeHolder target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.mask = null;
        target.title = null;
    }
}
