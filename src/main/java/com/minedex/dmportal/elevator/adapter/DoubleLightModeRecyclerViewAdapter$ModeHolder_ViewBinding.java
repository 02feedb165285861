/*
 * Looks up the mode item's icon, mask and title views by id and stores them on the holder; the
 * lookup fails if any id is missing or names a view of the wrong type. unbind nulls all three
 * fields and works only once, because a second call finds the target already cleared and throws
 * IllegalStateException.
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

public class DoubleLightModeRecyclerViewAdapter$ModeHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark that the bindings are gone.
   */
  private DoubleLightModeRecyclerViewAdapter.ModeHolder target;

  @UiThread
  public DoubleLightModeRecyclerViewAdapter$ModeHolder_ViewBinding(
      DoubleLightModeRecyclerViewAdapter.ModeHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.mode_img_item_uim, "field 'icon'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mode_mask_item_uim, "field 'mask'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mode_title_item_uim, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubleLightModeRecyclerViewAdapter.ModeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.mask = null;
    target.title = null;
  }
}
