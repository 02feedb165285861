/*
 * Fills the icon, mask and title fields of JYLightModeRecyclerViewAdapter.ModeHolder from a row
 * view by id when the holder calls ButterKnife.bind, and nulls them on unbind.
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

public class JYLightModeRecyclerViewAdapter$ModeHolder_ViewBinding implements Unbinder {
  private JYLightModeRecyclerViewAdapter.ModeHolder target;

  @UiThread
  public JYLightModeRecyclerViewAdapter$ModeHolder_ViewBinding(
      JYLightModeRecyclerViewAdapter.ModeHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the quoted field.
    target.icon = Utils.findRequiredViewAsType(source, R.id.mode_img_item_uim, "field 'icon'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mode_mask_item_uim, "field 'mask'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mode_title_item_uim, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JYLightModeRecyclerViewAdapter.ModeHolder target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.mask = null;
    target.title = null;
  }
}
