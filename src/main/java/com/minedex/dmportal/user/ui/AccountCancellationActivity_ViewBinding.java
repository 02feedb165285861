/*
 * Finds the title bar and the button of AccountCancellationActivity under a root view and assigns
 * them to its fields, and unbind sets them back to null. The single-argument constructor uses the
 * window's decor view as root, so the layout must already be set.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class AccountCancellationActivity_ViewBinding implements Unbinder {
  private AccountCancellationActivity target;

  @UiThread
  public AccountCancellationActivity_ViewBinding(AccountCancellationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountCancellationActivity_ViewBinding(AccountCancellationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing; the AsType variant also casts the view to the given
    // class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_us, "field 'titleBar'", CustomTitleBar.class);
    target.but = Utils.findRequiredViewAsType(source, R.id.but, "field 'but'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountCancellationActivity target = this.target;
    // Throws when unbind is called a second time, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.but = null;
  }
}
