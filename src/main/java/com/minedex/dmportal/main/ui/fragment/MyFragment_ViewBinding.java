/*
 * Binds a MyFragment to ten views from its inflated layout and later releases them. Five fields
 * take plain View lookups and five take lookups that also check the class. Every lookup runs in
 * the constructor, so the fragment's fields are filled only after this object is built. Unbind
 * drops the target and then nulls the same ten fields.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    // findRequiredView returns the view as an untyped View, so only the typed calls below check
    // the view's class before assigning it.
    target.top = Utils.findRequiredView(source, R.id.main_fragment_my, "field 'top'");
    target.group = Utils.findRequiredView(source, R.id.group_elevator_fragment_my, "field 'group'");
    target.feedback = Utils.findRequiredView(source, R.id.feedback_fragment_my, "field 'feedback'");
    target.setting = Utils.findRequiredView(source, R.id.setting_fragment_my, "field 'setting'");
    // Here the card is cast to CardView, and the two images and two texts below are cast to their
    // widget types.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.head_item_uc, "field 'imgView'", CardView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_img_item_uc, "field 'userImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.name_item_uc, "field 'userName'", TextView.class);
    target.welcomeText = Utils.findRequiredViewAsType(source, R.id.hello_item_uc, "field 'welcomeText'", TextView.class);
    target.modifyImage = Utils.findRequiredViewAsType(source, R.id.modify_item_main, "field 'modifyImage'", ImageView.class);
    target.cancellation = Utils.findRequiredView(source, R.id.cancellation_att_us, "field 'cancellation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once this is null, a second unbind throws at the check above instead of clearing fields
    // again.
    this.target = null;

    // This list mirrors the ten assignments in the constructor. A field bound there but left out
    // here would keep its view referenced after unbind.
    target.top = null;
    target.group = null;
    target.feedback = null;
    target.setting = null;
    target.imgView = null;
    target.userImage = null;
    target.userName = null;
    target.welcomeText = null;
    target.modifyImage = null;
    target.cancellation = null;
  }
}
