/*
 * Looks up the group name and elevator name text views and the signal image view in an elevator
 * row by id, and stores them on the holder. A missing id, or a view of another type, makes the
 * lookup fail. unbind clears all three fields and may run only once, since a second call finds the
 * target already null and throws IllegalStateException.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class ElevatorListRecyclerViewAdapter$ElevatorListHolder_ViewBinding implements Unbinder {
  private ElevatorListRecyclerViewAdapter.ElevatorListHolder target;

  @UiThread
  public ElevatorListRecyclerViewAdapter$ElevatorListHolder_ViewBinding(
      ElevatorListRecyclerViewAdapter.ElevatorListHolder target, View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.elevator_group_item_idl, "field 'groupName'", TextView.class);
    target.elevatorName = Utils.findRequiredViewAsType(source, R.id.elevator_name_item_idl, "field 'elevatorName'", TextView.class);
    target.signalImg = Utils.findRequiredViewAsType(source, R.id.elevator_signal_item_idl, "field 'signalImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorListRecyclerViewAdapter.ElevatorListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.elevatorName = null;
    target.signalImg = null;
  }
}
