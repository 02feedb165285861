/*
 * Connects CleanerFragment's annotated fields to its views. The constructor looks up each id in
 * the given root view with a type check and reads colorWhite from that view's context. unbind
 * clears the target reference and the same eleven view fields, leaving colorWhite as it is.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.minedex.dmportal.R;

public class CleanerFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and unbind uses that to detect a second call.
   */
  private CleanerFragment target;

  @UiThread
  public CleanerFragment_ViewBinding(CleanerFragment target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view has the wrong type, and the error message
    // names the field.
    target.needChangeTextView = Utils.findRequiredViewAsType(source, R.id.unit_device_need_change_id, "field 'needChangeTextView'", TextView.class);
    target.lottieView = Utils.findRequiredViewAsType(source, R.id.animate_main_fragment_cleaner, "field 'lottieView'", LottieAnimationView.class);
    target.titleStatus = Utils.findRequiredViewAsType(source, R.id.title_first_item_status_double, "field 'titleStatus'", TextView.class);
    target.contentStatus = Utils.findRequiredViewAsType(source, R.id.content_first_item_status_double, "field 'contentStatus'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line_first_item_status_double, "field 'line'");
    target.titleVoc = Utils.findRequiredViewAsType(source, R.id.title_second_item_status_double, "field 'titleVoc'", TextView.class);
    target.contentVoc = Utils.findRequiredViewAsType(source, R.id.content_second_item_status_double, "field 'contentVoc'", TextView.class);
    target.cleanmode = Utils.findRequiredViewAsType(source, R.id.switch_item_its, "field 'cleanmode'", Switch.class);
    target.modeGroup = Utils.findRequiredViewAsType(source, R.id.mode_fragment_cleaner, "field 'modeGroup'", RadioGroup.class);
    target.timeSettingView = Utils.findRequiredView(source, R.id.time_fragment_cleaner, "field 'timeSettingView'");
    target.titleItem = Utils.findRequiredViewAsType(source, R.id.title_item_itr, "field 'titleItem'", TextView.class);

    Context context = source.getContext();
    // The color is resolved once here, from the root view's context.
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanerFragment target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are cleared so the fragment no longer references views after onDestroyView.
    target.needChangeTextView = null;
    target.lottieView = null;
    target.titleStatus = null;
    target.contentStatus = null;
    target.line = null;
    target.titleVoc = null;
    target.contentVoc = null;
    target.cleanmode = null;
    target.modeGroup = null;
    target.timeSettingView = null;
    target.titleItem = null;
  }
}
