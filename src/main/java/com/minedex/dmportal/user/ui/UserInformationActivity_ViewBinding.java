/*
 * Connects the view fields of UserInformationActivity to views found by id, and clears them again
 * on unbind. A binding holds its target from construction until unbind is called. A second unbind
 * finds the target already null and throws IllegalStateException, so each binding can be released
 * only once.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class UserInformationActivity_ViewBinding implements Unbinder {
  private UserInformationActivity target;

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target, View source) {
    this.target = target;

    target.main = Utils.findRequiredView(source, R.id.main_att_ui, "field 'main'");
    target.name = Utils.findRequiredView(source, R.id.name_att_ui, "field 'name'");
    target.sex = Utils.findRequiredView(source, R.id.sex_att_ui, "field 'sex'");
    target.addr = Utils.findRequiredView(source, R.id.addr_att_ui, "field 'addr'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_ui, "field 'titleBar'", CustomTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationActivity target = this.target;
    // Clearing the target first means a repeated call hits this check and never nulls the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.name = null;
    target.sex = null;
    target.addr = null;
    target.titleBar = null;
  }
}
