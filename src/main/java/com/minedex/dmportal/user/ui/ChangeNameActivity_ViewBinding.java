/*
 * Finds ChangeNameActivity's title bar and EditDeleteText by id and assigns them to its fields,
 * and clears those fields on unbind. The one-argument constructor searches the window's decor
 * view. findRequiredViewAsType fails if either id is missing or its view has a different type.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.view.EditDeleteText;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNameActivity_ViewBinding(ChangeNameActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_name, "field 'titleBar'", CustomTitleBar.class);
    target.editDeleteText = Utils.findRequiredViewAsType(source, R.id.et_att_name, "field 'editDeleteText'", EditDeleteText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNameActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editDeleteText = null;
  }
}
