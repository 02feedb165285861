/*
 * Looks up the three child views of one UpdateGroupAdaper row by resource id and stores them in
 * that row's ViewHolder fields; unbind later sets those fields back to null. The constructor has
 * to run before the holder's views are used, and unbind may run only once per binding.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class UpdateGroupAdaper$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the ViewHolder being filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private UpdateGroupAdaper.ViewHolder target;

  @UiThread
  public UpdateGroupAdaper$ViewHolder_ViewBinding(UpdateGroupAdaper.ViewHolder target,
      View source) {
    this.target = target;

    // Fails when source has no view with this id or the view is of another type; the quoted text
    // names the field in that failure.
    target.tv_elevtor_name = Utils.findRequiredViewAsType(source, R.id.elevtor_name, "field 'tv_elevtor_name'", TextView.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.select_icon, "field 'img_select'", ImageView.class);
    target.lg_item = Utils.findRequiredViewAsType(source, R.id.update_group_item_layout, "field 'lg_item'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateGroupAdaper.ViewHolder target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_elevtor_name = null;
    target.img_select = null;
    target.lg_item = null;
  }
}
