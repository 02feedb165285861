/*
 * Binds a UnitDetailActivity's content layout, title bar, power button, frame and confirm row from
 * its view tree, and resolves two colour resources into its int fields. unbind nulls the five view
 * fields but leaves the colour ints, which hold no view references. A binding can be unbound only
 * once.
 */
package com.minedex.dmportal.elevator.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class UnitDetailActivity_ViewBinding implements Unbinder {
  private UnitDetailActivity target;

  @UiThread
  public UnitDetailActivity_ViewBinding(UnitDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitDetailActivity_ViewBinding(UnitDetailActivity target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_att_ud, "field 'contentLayout'", ConstraintLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_ud, "field 'titleBar'", CustomTitleBar.class);
    target.powerOnBtn = Utils.findRequiredViewAsType(source, R.id.power_btn_att_ud, "field 'powerOnBtn'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_att_ud, "field 'frameLayout'", FrameLayout.class);
    target.comfirmCondiDishi = Utils.findRequiredViewAsType(source, R.id.confirm_condi_dishi_button, "field 'comfirmCondiDishi'", LinearLayout.class);
    // Colours are resolved through the source view's context, and ContextCompat.getColor yields a
    // packed colour int that is stored directly instead of a resource id.
    Context context = source.getContext();
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorBlack = ContextCompat.getColor(context, R.color.colorBlack);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitDetailActivity target = this.target;
    // A null target means unbind already ran; throwing keeps a cleared binding from being reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.titleBar = null;
    target.powerOnBtn = null;
    target.frameLayout = null;
    target.comfirmCondiDishi = null;
  }
}
