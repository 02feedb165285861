/*
 * Looks up TitleHolder's icon, title and check views by id in the item view and clears them again
 * on unbind. unbind works once per binding: the second call finds the target already null and
 * throws IllegalStateException.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class UnitDetailActivity$TitleHolder_ViewBinding implements Unbinder {
    private UnitDetailActivity.TitleHolder target;

    @UiThread
    public UnitDetailActivity$TitleHolder_ViewBinding(UnitDetailActivity.TitleHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type, naming
        // the quoted field in the message.
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon_item_imi, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_item_imi, "field 'title'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check_item_imi, "field 'check'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitDetailActivity.TitleHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, which is what makes a repeated
        // unbind fail.
        this.target = null;

        target.icon = null;
        target.title = null;
        target.check = null;
    }
}
