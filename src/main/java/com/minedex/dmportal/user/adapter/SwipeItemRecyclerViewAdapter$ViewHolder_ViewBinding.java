/*
 * Looks up the swipe layout, surface, name text and bottom view of a user row by id, stores them
 * into a SwipeItemRecyclerViewAdapter.ViewHolder, and clears those fields again on unbind.
 */
package com.minedex.dmportal.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.minedex.dmportal.R;

public class SwipeItemRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SwipeItemRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public SwipeItemRecyclerViewAdapter$ViewHolder_ViewBinding(
      SwipeItemRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // quoted field name goes into that error message. The swipe layout id must match the one the
    // adapter returns from getSwipeLayoutResourceId.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout_item_its, "field 'swipeLayout'", SwipeLayout.class);
    target.surfaceLayout = Utils.findRequiredViewAsType(source, R.id.surface_swipe_item_its, "field 'surfaceLayout'", LinearLayout.class);
    target.visitorName = Utils.findRequiredViewAsType(source, R.id.text_swipe_item_its, "field 'visitorName'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_swipe_item_its, "field 'bottomLayout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeItemRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a second unbind fail at the null check above.
    this.target = null;

    target.swipeLayout = null;
    target.surfaceLayout = null;
    target.visitorName = null;
    target.bottomLayout = null;
  }
}
