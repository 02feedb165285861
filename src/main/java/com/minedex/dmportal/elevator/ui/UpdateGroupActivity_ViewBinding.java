/*
 * Looks up the group name and search fields, the count text, the title bar and the elevator list
 * by id and assigns them to UpdateGroupActivity's fields. unbind nulls all five and succeeds only
 * once per binding.
 */
package com.minedex.dmportal.elevator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;

public class UpdateGroupActivity_ViewBinding implements Unbinder {
  private UpdateGroupActivity target;

  @UiThread
  public UpdateGroupActivity_ViewBinding(UpdateGroupActivity target) {
    // The one-argument form searches the activity's decor view, so setContentView must run first,
    // as UpdateGroupActivity's onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateGroupActivity_ViewBinding(UpdateGroupActivity target, View source) {
    this.target = target;

    // Each id must exist and match its class, or construction throws IllegalStateException naming
    // the field.
    target.groupNameEditText = Utils.findRequiredViewAsType(source, R.id.group_name_ed, "field 'groupNameEditText'", EditText.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchEditText'", EditText.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'countTextView'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_group, "field 'titleBar'", CustomTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.elevator_recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameEditText = null;
    target.searchEditText = null;
    target.countTextView = null;
    target.titleBar = null;
    target.recyclerView = null;
  }
}
