/*
 * Binds four views of the news fragment's layout to its fields and clears them again. The
 * constructor finds each view by id in the source view, requires it to be present and casts it to
 * the field's type; unbind nulls the four fields and the stored target.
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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_fragment_news, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_fragment_news, "field 'recyclerView'", RecyclerView.class);
    target.imgNoMessage = Utils.findRequiredViewAsType(source, R.id.iv_no_news, "field 'imgNoMessage'", ImageView.class);
    target.tvNoNews = Utils.findRequiredViewAsType(source, R.id.tv_no_news, "field 'tvNoNews'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind fails at the check above instead of running
    // again.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.imgNoMessage = null;
    target.tvNoNews = null;
  }
}
