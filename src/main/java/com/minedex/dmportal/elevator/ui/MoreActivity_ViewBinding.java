/*
 * ButterKnife binding for MoreActivity. The constructor finds the four annotated views by id under
 * a root view and assigns them to the activity's fields, throwing if one is missing or has the
 * wrong type. unbind nulls those fields and can succeed only once.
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

public class MoreActivity_ViewBinding implements Unbinder {
  private MoreActivity target;

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivity_ViewBinding(MoreActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_more, "field 'titleBar'", CustomTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_att_more, "field 'recyclerView'", RecyclerView.class);
    target.tipImage = Utils.findRequiredViewAsType(source, R.id.tip_img_att_more, "field 'tipImage'", ImageView.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tip_text_att_more, "field 'tipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.tipImage = null;
    target.tipText = null;
  }
}
