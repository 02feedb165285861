/*
 * Connects ChangePswActivity's five view fields to the views with matching ids under a root view,
 * and clears them again on unbind; ButterKnife.bind(this) in the activity reaches this class by
 * its name.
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
import com.minedex.dmportal.main.view.EditDeleteText;

public class ChangePswActivity_ViewBinding implements Unbinder {
  private ChangePswActivity target;

  @UiThread
  public ChangePswActivity_ViewBinding(ChangePswActivity target) {
    // Uses the window's decor view as the root, so the activity's content view has to be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePswActivity_ViewBinding(ChangePswActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_cp, "field 'titleBar'", CustomTitleBar.class);
    target.eOrigin = Utils.findRequiredViewAsType(source, R.id.origin_att_cp, "field 'eOrigin'", EditDeleteText.class);
    target.eNew = Utils.findRequiredViewAsType(source, R.id.new_att_cp, "field 'eNew'", EditDeleteText.class);
    target.eRepeat = Utils.findRequiredViewAsType(source, R.id.repeat_att_cp, "field 'eRepeat'", EditDeleteText.class);
    target.forget = Utils.findRequiredViewAsType(source, R.id.forget_att_cp, "field 'forget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePswActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null right after
    // the first one passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.eOrigin = null;
    target.eNew = null;
    target.eRepeat = null;
    target.forget = null;
  }
}
