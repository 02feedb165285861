/*
 * Binds EmergencyCallActivity's annotated views for ButterKnife. The constructor looks up each of
 * the nine views by id in a root view and assigns it to the matching field. unbind sets those
 * fields back to null and can be called only once.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class EmergencyCallActivity_ViewBinding implements Unbinder {
  private EmergencyCallActivity target;

  @UiThread
  public EmergencyCallActivity_ViewBinding(EmergencyCallActivity target) {
    // Uses the window's decor view as the root, so every id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmergencyCallActivity_ViewBinding(EmergencyCallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another class; the
    // quoted field name goes into that error.
    target.mImgLeftBlack = Utils.findRequiredViewAsType(source, R.id.img_left_black, "field 'mImgLeftBlack'", ImageView.class);
    target.mTvBaocun = Utils.findRequiredViewAsType(source, R.id.tv_baocun, "field 'mTvBaocun'", TextView.class);
    target.mEtContact1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'mEtContact1'", EditText.class);
    target.mImgTop = Utils.findRequiredViewAsType(source, R.id.img_top, "field 'mImgTop'", ImageView.class);
    target.mEtContact2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'mEtContact2'", EditText.class);
    target.mImgOut = Utils.findRequiredViewAsType(source, R.id.img_out, "field 'mImgOut'", ImageView.class);
    target.mTvContact3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mTvContact3'", TextView.class);
    target.mTvContact4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'mTvContact4'", TextView.class);
    target.mTvContact5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'mTvContact5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyCallActivity target = this.target;
    // target is cleared just below, so a second unbind always reaches this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected while the activity object lives on.
    target.mImgLeftBlack = null;
    target.mTvBaocun = null;
    target.mEtContact1 = null;
    target.mImgTop = null;
    target.mEtContact2 = null;
    target.mImgOut = null;
    target.mTvContact3 = null;
    target.mTvContact4 = null;
    target.mTvContact5 = null;
  }
}
