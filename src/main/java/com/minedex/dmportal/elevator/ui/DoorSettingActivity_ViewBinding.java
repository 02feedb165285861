/*
 * Binds the four @BindView fields of DoorSettingActivity to views found by id, and unbind clears
 * them again. Lookups use the required variants, so a missing or mistyped view throws with the
 * field name in the message. The target is dropped before the fields are nulled, so a second
 * unbind fails with IllegalStateException.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class DoorSettingActivity_ViewBinding implements Unbinder {
  private DoorSettingActivity target;

  @UiThread
  public DoorSettingActivity_ViewBinding(DoorSettingActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorSettingActivity_ViewBinding(DoorSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_door, "field 'titleBar'", CustomTitleBar.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.des_text, "field 'descTextView'", TextView.class);
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingLayout'", RelativeLayout.class);
    target.itemSwitch = Utils.findRequiredViewAsType(source, R.id.switch_item, "field 'itemSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.descTextView = null;
    target.settingLayout = null;
    target.itemSwitch = null;
  }
}
