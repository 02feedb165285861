/*
 * Links AboutActivity's annotated fields to views found under a root view and clears them again.
 * The one-argument constructor uses the activity window's decor view as that root, so it only
 * works after setContentView. unbind nulls every field and the stored target.
 */
package com.minedex.dmportal.user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is absent; the
    // AsType variant also casts the view to the given class.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.version_att_about, "field 'versionName'", TextView.class);
    target.checkUpdateView = Utils.findRequiredView(source, R.id.check_update_att_about, "field 'checkUpdateView'");
    target.userInstruction = Utils.findRequiredView(source, R.id.use_introduce_att_about, "field 'userInstruction'");
    target.userProtocol = Utils.findRequiredView(source, R.id.use_protocol_att_about, "field 'userProtocol'");
    target.user_privacy = Utils.findRequiredView(source, R.id.user_privacy, "field 'user_privacy'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_about, "field 'titleBar'", CustomTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionName = null;
    target.checkUpdateView = null;
    target.userInstruction = null;
    target.userProtocol = null;
    target.user_privacy = null;
    target.titleBar = null;
  }
}
