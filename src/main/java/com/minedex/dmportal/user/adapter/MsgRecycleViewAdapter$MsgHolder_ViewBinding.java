/*
 * Looks up the three views of a message row by id, stores them into a
 * MsgRecycleViewAdapter.MsgHolder, and clears those fields again on unbind.
 */
package com.minedex.dmportal.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class MsgRecycleViewAdapter$MsgHolder_ViewBinding implements Unbinder {
  private MsgRecycleViewAdapter.MsgHolder target;

  @UiThread
  public MsgRecycleViewAdapter$MsgHolder_ViewBinding(MsgRecycleViewAdapter.MsgHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // quoted field name goes into that error message.
    target.time = Utils.findRequiredViewAsType(source, R.id.time_item_tit, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content_item_tit, "field 'content'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.main_layout_item_tit, "field 'layout'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgRecycleViewAdapter.MsgHolder target = this.target;
    // A second unbind fails here, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.content = null;
    target.layout = null;
  }
}
