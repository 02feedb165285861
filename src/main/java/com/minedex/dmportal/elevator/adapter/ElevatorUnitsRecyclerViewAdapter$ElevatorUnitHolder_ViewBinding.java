/*
 * Fills the card, icon, name and status fields of
 * ElevatorUnitsRecyclerViewAdapter.ElevatorUnitHolder from a row view by id when the holder calls
 * ButterKnife.bind, and sets them back to null on unbind.
 */
package com.minedex.dmportal.elevator.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class ElevatorUnitsRecyclerViewAdapter$ElevatorUnitHolder_ViewBinding implements Unbinder {
  private ElevatorUnitsRecyclerViewAdapter.ElevatorUnitHolder target;

  @UiThread
  public ElevatorUnitsRecyclerViewAdapter$ElevatorUnitHolder_ViewBinding(
      ElevatorUnitsRecyclerViewAdapter.ElevatorUnitHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another class,
    // and the quoted text names the field in that error.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view_item_unit, "field 'cardView'", CardView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon_item_unit, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name_item_unit, "field 'name'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status_item_unit, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorUnitsRecyclerViewAdapter.ElevatorUnitHolder target = this.target;
    // Target is read and nulled before the fields are cleared, so a second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.icon = null;
    target.name = null;
    target.status = null;
  }
}
