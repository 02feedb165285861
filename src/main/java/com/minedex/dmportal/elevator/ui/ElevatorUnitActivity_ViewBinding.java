/*
 * Finds the title bar, RecyclerView, btnQueryLog button and tv_banben text view of an
 * ElevatorUnitActivity by id and writes them into its fields; unbind nulls the same four fields.
 * Required typed lookups throw if an id is missing or the view is of another class. After one
 * unbind the target is null, and a further call throws IllegalStateException.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class ElevatorUnitActivity_ViewBinding implements Unbinder {
  private ElevatorUnitActivity target;

  @UiThread
  public ElevatorUnitActivity_ViewBinding(ElevatorUnitActivity target) {
    // Using the decor view as the source searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElevatorUnitActivity_ViewBinding(ElevatorUnitActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_units, "field 'titleBar'", CustomTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_att_units, "field 'recyclerView'", RecyclerView.class);
    target.btnQueryLog = Utils.findRequiredViewAsType(source, R.id.btn_elevator_querylog, "field 'btnQueryLog'", Button.class);
    target.tv_banben = Utils.findRequiredViewAsType(source, R.id.tv_banben, "field 'tv_banben'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorUnitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.btnQueryLog = null;
    target.tv_banben = null;
  }
}
