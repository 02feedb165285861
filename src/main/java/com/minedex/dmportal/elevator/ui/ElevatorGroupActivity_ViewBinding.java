/*
 * Binds the five @BindView fields of ElevatorGroupActivity, including the refresh layout and the
 * empty-state tip views, to views found by id in the given source, and unbind sets them back to
 * null. Each lookup is required and typed, so a missing id or a view of another class throws with
 * the quoted field name. unbind clears target first, so calling it twice throws
 * IllegalStateException.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ElevatorGroupActivity_ViewBinding implements Unbinder {
  private ElevatorGroupActivity target;

  @UiThread
  public ElevatorGroupActivity_ViewBinding(ElevatorGroupActivity target) {
    // The decor view is the window root, so the layout given to setContentView must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElevatorGroupActivity_ViewBinding(ElevatorGroupActivity target, View source) {
    this.target = target;

    target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_img_fg_group, "field 'tipImage'", ImageView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text_fg_group, "field 'tipText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_mng, "field 'titleBar'", CustomTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_att_mng, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElevatorGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipImage = null;
    target.tipText = null;
    target.titleBar = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
