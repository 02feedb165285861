/*
 * Wires the dual-light fragment's mask image, status and value texts, brightness and
 * colour-temperature seek bars, time-setting area, schedule list, save and delete buttons and lock
 * row to views found by id. It also resolves two colour resources once at bind time. unbind nulls
 * the view fields and detaches the fragment; the two colour ints are left as they are. A second
 * unbind throws.
 */
package com.minedex.dmportal.elevator.ui.fragment;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class DoubleLightFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment, or null once unbind has run.
   */
  private DoubleLightFragment target;

  /**
   * Each required lookup throws if the id is missing or the view has another class, so the source
   * must be the complete inflated layout of this fragment.
   */
  @UiThread
  public DoubleLightFragment_ViewBinding(DoubleLightFragment target, View source) {
    this.target = target;

    target.mask = Utils.findRequiredViewAsType(source, R.id.mask_fragment_light_double, "field 'mask'", ImageView.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.content_first_item_status_tripe, "field 'textStatus'", TextView.class);
    target.textBrightness = Utils.findRequiredViewAsType(source, R.id.content_second_item_status_tripe, "field 'textBrightness'", TextView.class);
    target.textCCT = Utils.findRequiredViewAsType(source, R.id.content_third_item_status_tripe, "field 'textCCT'", TextView.class);
    target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.seek_brightness_fragment_light_double, "field 'seekBarBrightness'", SeekBar.class);
    target.seekBarCCT = Utils.findRequiredViewAsType(source, R.id.seek_bar_fragment_light_double, "field 'seekBarCCT'", SeekBar.class);
    // Looked up as a plain View with no type check, so any view class with this id is accepted.
    target.settingView = Utils.findRequiredView(source, R.id.time_setting_fragment_light, "field 'settingView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view_fragment_light, "field 'recyclerView'", RecyclerView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.icon_brightness_fragment_light_double = Utils.findRequiredViewAsType(source, R.id.icon_brightness_fragment_light_double, "field 'icon_brightness_fragment_light_double'", ImageView.class);
    target.text_brightness2_fragment_light_double = Utils.findRequiredViewAsType(source, R.id.text_brightness2_fragment_light_double, "field 'text_brightness2_fragment_light_double'", TextView.class);
    target.icon_cct_fragment_light_double = Utils.findRequiredViewAsType(source, R.id.icon_cct_fragment_light_double, "field 'icon_cct_fragment_light_double'", ImageView.class);
    target.text_cct2_fragment_light_double = Utils.findRequiredViewAsType(source, R.id.text_cct2_fragment_light_double, "field 'text_cct2_fragment_light_double'", TextView.class);
    target.ll_lock = Utils.findRequiredViewAsType(source, R.id.ll_lock, "field 'll_lock'", LinearLayout.class);

    // The colours are read through the source view's context, so they follow that context's
    // resources and theme at bind time. They are ints rather than views, so unbind does not clear
    // them.
    Context context = source.getContext();
    target.colorBlue = ContextCompat.getColor(context, R.color.colorClickBlue);
    target.colorRed = ContextCompat.getColor(context, R.color.colorRed);
  }

  /**
   * Subclass overrides must call super to keep the field clearing below.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoubleLightFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later call fail at the check above instead of clearing
    // fields again.
    this.target = null;

    target.mask = null;
    target.textStatus = null;
    target.textBrightness = null;
    target.textCCT = null;
    target.seekBarBrightness = null;
    target.seekBarCCT = null;
    target.settingView = null;
    target.recyclerView = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.icon_brightness_fragment_light_double = null;
    target.text_brightness2_fragment_light_double = null;
    target.icon_cct_fragment_light_double = null;
    target.text_cct2_fragment_light_double = null;
    target.ll_lock = null;
  }
}
