/*
 * Looks up the views of an AddTimeSettingActivity by resource id, stores them in its fields and
 * resolves one colour; unbind later clears those view fields. The one-argument constructor
 * searches the activity's whole window, so it must run after the content view has been set. Each
 * lookup goes through a required variant of Utils, which fails when the id is absent or the view
 * has the wrong type, and puts the quoted field description in the message. unbind can succeed
 * once per instance; a second call throws because target is already null.
 */
package com.minedex.dmportal.elevator.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class AddTimeSettingActivity_ViewBinding implements Unbinder {
  private AddTimeSettingActivity target;

  @UiThread
  public AddTimeSettingActivity_ViewBinding(AddTimeSettingActivity target) {
    // The decor view is the root of the window, so ids anywhere in the content layout are found
    // from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTimeSettingActivity_ViewBinding(AddTimeSettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_add_setting, "field 'titleBar'", CustomTitleBar.class);//使用这个控件CustomTitleBar
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_item_thi, "field 'titleName'", TextView.class);
    target.repeatView = Utils.findRequiredView(source, R.id.repeat_att_add_setting, "field 'repeatView'");
    target.timeView = Utils.findRequiredView(source, R.id.time_att_add_setting_time, "field 'timeView'");
    target.repeatText = Utils.findRequiredViewAsType(source, R.id.text_item_uts, "field 'repeatText'", TextView.class);
    target.inputAttAddSettingView = Utils.findRequiredView(source, R.id.input_att_add_setting, "field 'inputAttAddSettingView'");
    target.timeYearView = Utils.findRequiredView(source, R.id.time_att_add_setting_year, "field 'timeYearView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_att_add_setting, "field 'recyclerView'", RecyclerView.class);
    target.inputMode = Utils.findRequiredViewAsType(source, R.id.input_item_thi, "field 'inputMode'", EditText.class);
    Context context = source.getContext();
    // colorWhite is an int resolved once from the view's context rather than a view, which is why
    // unbind leaves it untouched.
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddTimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.titleName = null;
    target.repeatView = null;
    target.timeView = null;
    target.repeatText = null;
    target.inputAttAddSettingView = null;
    target.timeYearView = null;
    target.recyclerView = null;
    target.inputMode = null;
  }
}
