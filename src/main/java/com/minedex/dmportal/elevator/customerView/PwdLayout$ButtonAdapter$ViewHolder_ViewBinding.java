/*
 * Finds the item frame and the button text view inside one keypad row of PwdLayout and writes them
 * into that row's holder, then nulls both fields on unbind. Each lookup throws if the id is
 * missing or has the wrong view type. The only constructor needs both the holder and the row view,
 * and unbind throws on a second call because it clears target first.
 */
package com.minedex.dmportal.elevator.customerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class PwdLayout$ButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PwdLayout.ButtonAdapter.ViewHolder target;

  @UiThread
  public PwdLayout$ButtonAdapter$ViewHolder_ViewBinding(PwdLayout.ButtonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.lg_item = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'lg_item'", FrameLayout.class);
    target.tv_item = Utils.findRequiredViewAsType(source, R.id.item_button, "field 'tv_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdLayout.ButtonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lg_item = null;
    target.tv_item = null;
  }
}
