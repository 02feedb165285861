/*
 * Connects a MsgFragment to four views from its inflated layout: a refresh layout, a list, and an
 * image and text pair named for the no-message case. The constructor assigns all four fields at
 * once, and unbind later drops the target and nulls the same four fields.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MsgFragment_ViewBinding implements Unbinder {
  private MsgFragment target;

  @UiThread
  public MsgFragment_ViewBinding(MsgFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the given class, and
    // the quoted field name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_fragment_msg, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_fragment_msg, "field 'recyclerView'", RecyclerView.class);
    target.imgNoMessage = Utils.findRequiredViewAsType(source, R.id.iv_no_message, "field 'imgNoMessage'", ImageView.class);
    target.textNoMessage = Utils.findRequiredViewAsType(source, R.id.tv_no_message, "field 'textNoMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.imgNoMessage = null;
    target.textNoMessage = null;
  }
}
