/*
 * Wires the fan fragment's speed radio group and Lottie animation view to views found by id, and
 * nulls them on unbind. A missing id or wrong view class makes the constructor throw, and a second
 * unbind throws because the target is already cleared.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.minedex.dmportal.R;

public class FanFragment_ViewBinding implements Unbinder {
  private FanFragment target;

  @UiThread
  public FanFragment_ViewBinding(FanFragment target, View source) {
    this.target = target;

    target.fanGroup = Utils.findRequiredViewAsType(source, R.id.speed_fragment_fan, "field 'fanGroup'", RadioGroup.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animate_round_fragment_fan, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanFragment target = this.target;
    // Failing here on a second call keeps both fields from being cleared for a fragment that may
    // already be bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanGroup = null;
    target.lottieAnimationView = null;
  }
}
