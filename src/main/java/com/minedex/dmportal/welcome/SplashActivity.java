/*
 * Decides where the app goes at launch, using flags held by SharedPreferencesUtil. A first open
 * leads to the welcome guide. After that, a stored user code and token lead to the main screen,
 * and anything else leads to login. Each route goes through ARouter, and the splash finishes
 * itself once the target screen has arrived.
 */
package com.minedex.dmportal.welcome;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;

@Route(path = "/dmportal/welcome/SplashActivity")
public class SplashActivity extends BaseActivity {
    private boolean isFirstOpen = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView() {

        // The guide clears this flag and then routes back here, so on that second pass the branch
        // below picks main or login.
        isFirstOpen = SharedPreferencesUtil.getInstance().isFirstOpen();
        if (isFirstOpen) {
            ARouter.getInstance().build("/dmportal/welcome/WelcomeGuideActivity").navigation(this, new NavCallback() {

                @Override
                public void onArrival(Postcard postcard) {
                    // Finishing only in onArrival keeps the splash on screen when ARouter cannot
                    // reach the target.
                    finish();
                }
            });

        } else if (checkExist()) {
            ARouter.getInstance().build("/dmportal/MainActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else {
            ARouter.getInstance().build("/dmportal/LoginActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        }

    }
    /**
     * Returns true only when both the user code and the token are non-empty, for example a code
     * "u1" with an empty token gives false.
     */
    private boolean checkExist() {

        if (!SharedPreferencesUtil.getInstance().getUserCode().equals("")
                && !SharedPreferencesUtil.getInstance().getToken().equals("")) {
            return true;
        }
        return false;
    }
    @Override
    public BasePresenter getPresenter() {
        // The presenter adds nothing beyond the base subscribe behaviour.
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }
}
