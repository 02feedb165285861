/*
 * Connects the view fields of UserSettingActivity to views found by id, and clears them on unbind.
 * The binding holds its target until unbind. A second unbind finds the target already null and
 * throws IllegalStateException.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    // Uses the decor view as the search root, so setContentView must run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target, View source) {
    this.target = target;

    // The title bar is cast to CustomTitleBar. The other five are plain View rows whose children
    // the activity looks up itself.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_us, "field 'titleBar'", CustomTitleBar.class);
    target.sound = Utils.findRequiredView(source, R.id.sound_att_us, "field 'sound'");
    target.vibrate = Utils.findRequiredView(source, R.id.vibrate_att_us, "field 'vibrate'");
    target.change = Utils.findRequiredView(source, R.id.change_psw_att_us, "field 'change'");
    target.about = Utils.findRequiredView(source, R.id.about_att_us, "field 'about'");
    target.logout = Utils.findRequiredView(source, R.id.logout_att_us, "field 'logout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSettingActivity target = this.target;
    // Guards against a second unbind, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.sound = null;
    target.vibrate = null;
    target.change = null;
    target.about = null;
    target.logout = null;
  }
}
