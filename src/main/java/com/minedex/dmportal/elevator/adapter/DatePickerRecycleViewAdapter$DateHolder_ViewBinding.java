/*
 * Looks up the date button in a date cell's view by its id and stores it on the holder, then
 * clears it again on unbind. The lookup fails if the view has no Button with that id.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class DatePickerRecycleViewAdapter$DateHolder_ViewBinding implements Unbinder {
  private DatePickerRecycleViewAdapter.DateHolder target;

  @UiThread
  public DatePickerRecycleViewAdapter$DateHolder_ViewBinding(DatePickerRecycleViewAdapter.DateHolder target,
      View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.btn_date_item_date, "field 'date'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerRecycleViewAdapter.DateHolder target = this.target;
    // A second unbind finds the target already null and throws, rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
