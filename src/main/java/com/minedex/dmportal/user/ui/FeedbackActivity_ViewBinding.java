/*
 * Connects FeedbackActivity's title bar, text field, two counters and recycler view to their
 * layout ids under a root view, and sets them back to null on unbind.
 */
package com.minedex.dmportal.user.ui;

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

//意见反馈模块
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Defaults the root to the window's decor view, which holds the layout only after
    // setContentView, so binding has to come after it, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_att_feedback, "field 'titleBar'", CustomTitleBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.et_att_feedback, "field 'content'", EditText.class);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.count_word_att_feedback, "field 'wordCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_att_feedback, "field 'recyclerView'", RecyclerView.class);
    target.imgCount = Utils.findRequiredViewAsType(source, R.id.count_img_att_feedback, "field 'imgCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Rejects a second unbind; target is cleared right after this check, so any repeated call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.content = null;
    target.wordCount = null;
    target.recyclerView = null;
    target.imgCount = null;
  }
}
