/*
 * Connects HomeAppFragment's five view fields to views in the given layout by id, and clears them
 * on unbind. The constructor fails if an id is missing or a view has the wrong type.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeAppFragment_ViewBinding implements Unbinder {
  private HomeAppFragment target;

  @UiThread
  public HomeAppFragment_ViewBinding(HomeAppFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error message when the lookup fails.
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout_fragment_home, "field 'moreLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_fragment_home, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_fragment_home, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text_fg_home, "field 'tipText'", TextView.class);
    target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_img_fg_home, "field 'tipImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAppFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.moreLayout = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.tipText = null;
    target.tipImage = null;
  }
}
