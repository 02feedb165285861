/*
 * Settings screen for the user. It shows sound and vibrate switches plus change-password, about
 * and logout rows, all built from shared item layouts. The switches are loaded from
 * MyCongfig.remindMode on creation and on state restore. Turning a switch on calls MyCongfig right
 * away. The combined state is packed into an int and saved in onDestroy. Logout asks for
 * confirmation, unbinds the push account without waiting for the result, routes to MainActivity
 * with an exit flag, and finishes this screen.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.config.MyCongfig;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 用户设置
 */
@Route(path = "/dmportal/user/UserSettingActivity")
public class UserSettingActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.title_bar_att_us)
    CustomTitleBar titleBar;
    @BindView(R.id.sound_att_us)
    View sound;
    @BindView(R.id.vibrate_att_us)
    View vibrate;
    @BindView(R.id.change_psw_att_us)
    View change;
    @BindView(R.id.about_att_us)
    View about;
    @BindView(R.id.logout_att_us)
    View logout;

    /**
     * Located inside the sound and vibrate rows in initView rather than bound directly, because
     * both rows reuse the same switch id.
     */
    private Switch switchSound, switchVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        // Binding must come before initView, which reads every bound field.
        ButterKnife.bind(this);

        initView();

    }

    @SuppressLint("CheckResult")
    private void initView() {
        titleBar.setTitle(R.string.setting).getPaint().setFakeBoldText(true);
        // throttleFirst passes only the first click in each 300 ms window, so a double tap
        // finishes the screen, or opens a screen, only once; the same guard is used on every row.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> finish());

        ((ImageView) sound.findViewById(R.id.img_item_its)).setImageResource(R.drawable.ic_sound);
        ((TextView) sound.findViewById(R.id.text_item_its)).setText(R.string.us_text_sound);
        switchSound = sound.findViewById(R.id.switch_item_its);

        ((ImageView) vibrate.findViewById(R.id.img_item_its)).setImageResource(R.drawable.ic_vibrate);
        ((TextView) vibrate.findViewById(R.id.text_item_its)).setText(R.string.us_text_vibrate);
        switchVibrate = vibrate.findViewById(R.id.switch_item_its);

        ((ImageView) change.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_change_pwd);
        ((TextView) change.findViewById(R.id.title_item_itr)).setText(R.string.changepsw);

        ((ImageView) about.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_about_us);
        ((TextView) about.findViewById(R.id.title_item_itr)).setText(R.string.about);

        ((ImageView) logout.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_log_out);
        ((TextView) logout.findViewById(R.id.title_item_itr)).setText(R.string.us_text_logout);

        // Switch state is loaded before the listeners are attached. Otherwise restoring a checked
        // switch would fire onCheckedChanged and trigger MyCongfig as if the user had just turned
        // it on.
        getConfig();
        switchSound.setOnCheckedChangeListener(this);
        switchVibrate.setOnCheckedChangeListener(this);

        RxView.clicks(change)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    ARouter.getInstance().build("/dmportal/user/ChangePswActivity")
                            .navigation(UserSettingActivity.this);
                });

        RxView.clicks(about)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    ARouter.getInstance().build("/dmportal/user/AboutActivity")
                            .navigation(UserSettingActivity.this);
                });

       RxView.clicks(logout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    new AlertDialog.Builder(UserSettingActivity.this)
                            .setMessage(R.string.msg_logout_confirm)
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            }).setPositiveButton(R.string.confirm, (dialog, which) -> {
                        //解绑阿里云推送账号
                        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                Log.d("onSuccess", "unbindonSuccess: ");
                            }

                            @Override
                            public void onFailed(String s, String s1) {
                                Log.d("onFailed", "unbindonFailed: ");
                            }
                        });
                        // The unbind callback only logs and runs asynchronously, so navigation and
                        // finish happen at once, whatever the unbind result.
                        ARouter.getInstance().build("/dmportal/MainActivity")
                                .withBoolean("exit", true)
                                .navigation(UserSettingActivity.this);
                        finish();
                    })
                            .create()
                            .show();
                });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The listeners are already attached at this point, so any switch this turns on also runs
        // onCheckedChanged.
        getConfig();
    }

    /**
     * 获取用户配置
     */
    public void getConfig() {
        // Decodes the same bits that setConfig writes: 1 is vibrate only, 2 is sound only, 3 is
        // both. Any other value, such as 0, leaves both switches as they already are.
        if (MyCongfig.remindMode == 1) {
            switchVibrate.setChecked(true);
            switchSound.setChecked(false);
        } else if (MyCongfig.remindMode == 2) {
            switchVibrate.setChecked(false);
            switchSound.setChecked(true);
        } else if (MyCongfig.remindMode == 3) {
            switchVibrate.setChecked(true);
            switchSound.setChecked(true);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Anonymous presenter whose subscribe only delegates to the base class; it adds no
        // screen-specific logic.
        return new BasePresenter(this) {

            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }

    /**
     * 用户配置
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tells the two switches apart by the id of each switch's direct parent, which only works
        // while that parent is the bound row itself.
        switch (((ViewGroup) buttonView.getParent()).getId()) {
            case R.id.sound_att_us:
                // Only switching on reaches MyCongfig here. Switching off does nothing until
                // setConfig records the new state in onDestroy.
                if (switchSound.isChecked()) {
                    MyCongfig.musicOpen(UserSettingActivity.this, true);
                }
                break;
            case R.id.vibrate_att_us:
                if (switchVibrate.isChecked()) {
                    MyCongfig.vibratorOpen(UserSettingActivity.this);
                }
                break;
        }
    }

    /**
     * 保存用户配置
     */
    public void setConfig() {
        // Packs the switches as bits. For example, vibrate on and sound off gives 1, sound alone
        // gives 2, both give 3, neither gives 0.
        int config = 0;
        if (switchVibrate.isChecked()) {
            config += 1;
        }
        if (switchSound.isChecked()) {
            config += 2;
        }

        // Written to preferences and to MyCongfig.remindMode, so getConfig sees the value on the
        // next open without reloading.
        SharedPreferencesUtil.getInstance().setUserSetting(config);
        MyCongfig.remindMode = config;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Settings are saved only here. Leaving by back, by the title button or by logout all end
        // in finish, and so in this save.
        setConfig();

    }
}
