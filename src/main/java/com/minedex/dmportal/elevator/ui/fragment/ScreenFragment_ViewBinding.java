/*
 * Binds ScreenFragment's ringView and manView by id as plain views, and clears both on unbind. A
 * missing id makes the constructor throw.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class ScreenFragment_ViewBinding implements Unbinder {
  private ScreenFragment target;

  @UiThread
  public ScreenFragment_ViewBinding(ScreenFragment target, View source) {
    this.target = target;

    target.ringView = Utils.findRequiredView(source, R.id.ring_fragment_screen, "field 'ringView'");
    target.manView = Utils.findRequiredView(source, R.id.man_fragment_screen, "field 'manView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringView = null;
    target.manView = null;
  }
}
