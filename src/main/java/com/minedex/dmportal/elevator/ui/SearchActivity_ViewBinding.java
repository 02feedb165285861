/*
 * Wires a SearchActivity's back icon, search field, delete icon and list to its fields by id, and
 * unbind nulls the same four fields again. Only the first unbind succeeds; any later call throws.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no explicit root, views are looked up in the activity's window decor view, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.imageBack = Utils.findRequiredViewAsType(source, R.id.back_icon_att_search, "field 'imageBack'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_et_att_search, "field 'searchEditText'", EditText.class);
    target.imageDel = Utils.findRequiredViewAsType(source, R.id.icon_del_att_search, "field 'imageDel'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_att_search, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target first makes any second unbind fail here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.searchEditText = null;
    target.imageDel = null;
    target.recyclerView = null;
  }
}
