/*
 * Binds the five views of one popup list row into a TitleListHolder's fields by looking up each id
 * under the row's root view, and clears those fields again on unbind. Every lookup is a required
 * one, and the holder stays referenced until unbind runs.
 */
package com.minedex.dmportal.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class CustomTitlePopWindow$TitleListHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets this to null to mark the bindings as cleared.
   */
  private CustomTitlePopWindow.TitleListHolder target;

  @UiThread
  public CustomTitlePopWindow$TitleListHolder_ViewBinding(CustomTitlePopWindow.TitleListHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon_item_imi, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_item_imi, "field 'title'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check_item_imi, "field 'check'", ImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.number_item_imi, "field 'count'", TextView.class);
    // The divider is stored as a plain View, so no type cast is made.
    target.line = Utils.findRequiredView(source, R.id.line_item_imi, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTitlePopWindow.TitleListHolder target = this.target;
    // This check makes unbind single-use: a second call finds target null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.check = null;
    target.count = null;
    target.line = null;
  }
}
