/*
 * Looks up the four views of a news card by id, stores them into a
 * NewsRecycleViewAdapter.NewsHolder, and clears those fields again on unbind.
 */
package com.minedex.dmportal.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class NewsRecycleViewAdapter$NewsHolder_ViewBinding implements Unbinder {
  private NewsRecycleViewAdapter.NewsHolder target;

  @UiThread
  public NewsRecycleViewAdapter$NewsHolder_ViewBinding(NewsRecycleViewAdapter.NewsHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // quoted field name goes into that error message.
    target.date = Utils.findRequiredViewAsType(source, R.id.time_item_news, "field 'date'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.card_view_item_news, "field 'layout'", CardView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img_item_news, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_item_news, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsRecycleViewAdapter.NewsHolder target = this.target;
    // A second unbind fails here, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.layout = null;
    target.img = null;
    target.title = null;
  }
}
