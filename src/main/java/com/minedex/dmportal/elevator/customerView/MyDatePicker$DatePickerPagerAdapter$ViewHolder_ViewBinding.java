/*
 * Binds the four views of a date-picker page holder. The constructor looks each one up by id in
 * the inflated page and casts it to the field's type. unbind nulls the fields so the holder no
 * longer holds the views.
 */
package com.minedex.dmportal.elevator.customerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class MyDatePicker$DatePickerPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyDatePicker.DatePickerPagerAdapter.ViewHolder target;

  @UiThread
  public MyDatePicker$DatePickerPagerAdapter$ViewHolder_ViewBinding(
      MyDatePicker.DatePickerPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted field text goes into that exception's message.
    target.left_arrow = Utils.findRequiredViewAsType(source, R.id.date_picker_left_arrow, "field 'left_arrow'", ImageView.class);
    target.tv_year_month = Utils.findRequiredViewAsType(source, R.id.date_picker_year_month, "field 'tv_year_month'", TextView.class);
    target.right_arrow = Utils.findRequiredViewAsType(source, R.id.date_picker_right_arrow, "field 'right_arrow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.date_picker_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDatePicker.DatePickerPagerAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_arrow = null;
    target.tv_year_month = null;
    target.right_arrow = null;
    target.recyclerView = null;
  }
}
