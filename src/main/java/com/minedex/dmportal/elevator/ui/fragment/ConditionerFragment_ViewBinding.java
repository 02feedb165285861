/*
 * Wires a ConditionerFragment to its inflated layout. Each required view is looked up by resource
 * id, cast to the field's type and stored in the fragment, and then one color resource is
 * resolved. The constructor must run on the UI thread with the fully inflated view. unbind later
 * nulls the same view fields so the fragment stops holding views, and it may be called only once
 * per binding.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.minedex.dmportal.R;
import com.triggertrap.seekarc.SeekArc;

public class ConditionerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards marks the binding as cleared.
   */
  private ConditionerFragment target;

  /**
   * Every lookup here is required: a missing id, or a view of another class for the typed lookups,
   * makes Butter Knife throw. Renaming an id in the layout without updating this list therefore
   * fails at bind time rather than later.
   */
  @UiThread
  public ConditionerFragment_ViewBinding(ConditionerFragment target, View source) {
    this.target = target;

    target.lottieRound = Utils.findRequiredViewAsType(source, R.id.animate_round_fragment_conditioner, "field 'lottieRound'", LottieAnimationView.class);
    target.lottieSnow = Utils.findRequiredViewAsType(source, R.id.animate_snow_fragment_conditioner, "field 'lottieSnow'", LottieAnimationView.class);
    target.modeGroup = Utils.findRequiredViewAsType(source, R.id.mode_fragment_conditioner, "field 'modeGroup'", RadioGroup.class);
    target.speedView = Utils.findRequiredViewAsType(source, R.id.speed_fragment_conditioner, "field 'speedView'", LinearLayout.class);
    // clean, timeSetting and line are stored as plain View, so no cast check is made for them.
    target.clean = Utils.findRequiredView(source, R.id.clean_fragment_conditioner, "field 'clean'");
    target.timeSetting = Utils.findRequiredView(source, R.id.time_fragment_conditioner, "field 'timeSetting'");
    target.addTemp = Utils.findRequiredViewAsType(source, R.id.temp_up_fragment_conditioner, "field 'addTemp'", ImageView.class);
    target.reduceTemp = Utils.findRequiredViewAsType(source, R.id.temp_down_fragment_conditioner, "field 'reduceTemp'", ImageView.class);
    target.tempCount = Utils.findRequiredViewAsType(source, R.id.temp_count_fragment_conditioner, "field 'tempCount'", TextView.class);
    target.titleStatus = Utils.findRequiredViewAsType(source, R.id.title_first_item_status_double, "field 'titleStatus'", TextView.class);
    target.contentStatus = Utils.findRequiredViewAsType(source, R.id.content_first_item_status_double, "field 'contentStatus'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line_first_item_status_double, "field 'line'");
    target.vocView = Utils.findRequiredViewAsType(source, R.id.container_second_item_status_double, "field 'vocView'", LinearLayout.class);
    target.titleVoc = Utils.findRequiredViewAsType(source, R.id.title_second_item_status_double, "field 'titleVoc'", TextView.class);
    target.contentVoc = Utils.findRequiredViewAsType(source, R.id.content_second_item_status_double, "field 'contentVoc'", TextView.class);
    target.seekBarTemp = Utils.findRequiredViewAsType(source, R.id.seek_bar_fragment_conditioner, "field 'seekBarTemp'", SeekArc.class);
    target.fan1ItemFans = Utils.findRequiredViewAsType(source, R.id.fan1_item_fans, "field 'fan1ItemFans'", RadioButton.class);
    target.fan2ItemFans = Utils.findRequiredViewAsType(source, R.id.fan2_item_fans, "field 'fan2ItemFans'", RadioButton.class);
    target.fan3ItemFans = Utils.findRequiredViewAsType(source, R.id.fan3_item_fans, "field 'fan3ItemFans'", RadioButton.class);
    target.fan4ItemFans = Utils.findRequiredViewAsType(source, R.id.fan4_item_fans, "field 'fan4ItemFans'", RadioButton.class);
    target.tvEquitment = Utils.findRequiredViewAsType(source, R.id.tv_equitment, "field 'tvEquitment'", TextView.class);
    // The color is read once from the source view's context at bind time; colorWhite does not
    // follow later resource changes.
    Context context = source.getContext();
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
  }

  /**
   * Reads and clears target before nulling the fields, so a second call finds null and throws
   * IllegalStateException instead of passing silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConditionerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // colorWhite is a primitive and is left as is; only view references are released.
    target.lottieRound = null;
    target.lottieSnow = null;
    target.modeGroup = null;
    target.speedView = null;
    target.clean = null;
    target.timeSetting = null;
    target.addTemp = null;
    target.reduceTemp = null;
    target.tempCount = null;
    target.titleStatus = null;
    target.contentStatus = null;
    target.line = null;
    target.vocView = null;
    target.titleVoc = null;
    target.contentVoc = null;
    target.seekBarTemp = null;
    target.fan1ItemFans = null;
    target.fan2ItemFans = null;
    target.fan3ItemFans = null;
    target.fan4ItemFans = null;
    target.tvEquitment = null;
  }
}
