/*
 * Finds the date picker's cancel, today and confirm text views and its pager inside a source view
 * by resource id, writes them into the picker's fields, and clears those fields on unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which throws when the id is absent or the view
 * has another type; the field name in the description string tells which lookup failed.
 */
package com.minedex.dmportal.elevator.customerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class MyDatePicker_ViewBinding implements Unbinder {
  private MyDatePicker target;

  @UiThread
  public MyDatePicker_ViewBinding(MyDatePicker target) {
    // The picker itself is the search root, so all four ids must be inside its own view hierarchy.
    this(target, target);
  }

  @UiThread
  public MyDatePicker_ViewBinding(MyDatePicker target, View source) {
    this.target = target;

    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.date_picker_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.date_picker_today, "field 'tv_today'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.date_picker_confirm, "field 'tv_confirm'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.date_picker_pager, "field 'viewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDatePicker target = this.target;
    // target is nulled before the views are released, so a second unbind on the same binding
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_today = null;
    target.tv_confirm = null;
    target.viewPager = null;
  }
}
