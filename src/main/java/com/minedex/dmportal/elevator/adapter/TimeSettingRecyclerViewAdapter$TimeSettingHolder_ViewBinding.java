/*
 * Binds a TimeSettingRecyclerViewAdapter.TimeSettingHolder's aSwitch, title and detail fields to
 * the views with the matching ids under the given source view. unbind clears those fields again.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class TimeSettingRecyclerViewAdapter$TimeSettingHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind. A null value marks the bindings as already cleared.
     */
    private TimeSettingRecyclerViewAdapter.TimeSettingHolder target;

    @UiThread
    public TimeSettingRecyclerViewAdapter$TimeSettingHolder_ViewBinding(TimeSettingRecyclerViewAdapter.TimeSettingHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or the view has another
        // type, so the row layout must contain all three ids.
        target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item_tsi, "field 'aSwitch'", Switch.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_item_tsi, "field 'title'", TextView.class);
        target.detail = Utils.findRequiredViewAsType(source, R.id.details_item_tsi, "field 'detail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimeSettingRecyclerViewAdapter.TimeSettingHolder target = this.target;
        // A second unbind finds target null and throws, so each binding can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aSwitch = null;
        target.title = null;
        target.detail = null;
    }
}
