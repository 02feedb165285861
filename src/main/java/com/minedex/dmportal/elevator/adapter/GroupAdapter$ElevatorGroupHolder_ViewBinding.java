/*
 * Fills the name, count, delete and surface fields of GroupAdapter.ElevatorGroupHolder from a row
 * view by id when the holder calls ButterKnife.bind, and sets them back to null on unbind.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class GroupAdapter$ElevatorGroupHolder_ViewBinding implements Unbinder {
  private GroupAdapter.ElevatorGroupHolder target;

  @UiThread
  public GroupAdapter$ElevatorGroupHolder_ViewBinding(GroupAdapter.ElevatorGroupHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from item_group_info or the view has another class.
    // deleteLayout is bound as an ImageView, whatever its name suggests.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name_item_igi, "field 'groupName'", TextView.class);
    target.elevatorCount = Utils.findRequiredViewAsType(source, R.id.elevator_count_item_igi, "field 'elevatorCount'", TextView.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout_item_igi, "field 'deleteLayout'", ImageView.class);
    target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.surface_layout_item_igi, "field 'surfaceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdapter.ElevatorGroupHolder target = this.target;
    // Target is nulled before the fields are cleared, so a repeated unbind is detected and throws
    // rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.elevatorCount = null;
    target.deleteLayout = null;
    target.surfaceLayout = null;
  }
}
