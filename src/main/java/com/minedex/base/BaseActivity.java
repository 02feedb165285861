package com.minedex.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.hwangjr.rxbus.SmecRxBus;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base of the app's screens: keeps the presenter, subscribes it while the screen is started,
 * registers the screen on the event bus and holds the shared progress dialog.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    protected T mPresenter;
    public KProgressHUD progressHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mPresenter = getPresenter();
        SmecRxBus.get().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.unsubscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        SmecRxBus.get().unregister(this);
    }

    public abstract T getPresenter();

    /**
     * White status bar with dark icons.
     */
    public void setStatusBarBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
