package com.minedex.dmportal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minedex.bridge.plugin.DhpBridgeConfigPlugin;
import com.minedex.dmportal.elevator.blehelper.DhpBLEPlugin;
import com.minedex.dmportal.main.dao.DaoMaster;
import com.minedex.dmportal.main.dao.DaoSession;
import com.minedex.dmportal.main.interfaces.HttpConst;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.oblemex.primweb.core.plugin.DhpPluginManager;
import com.vise.xsnow.http.ViseHttp;

import okhttp3.Request;

/**
 * The application: sets up the stores, the router, the database session and keeps track of the
 * activity on screen.
 */
public class MainApplication extends Application {

    private static MainApplication instances;
    private DaoSession daoSession;
    private boolean hasNewMessage;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        SharedPreferencesUtil.setContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.getInstance().pushCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ARouter.init(this);
        // Every request carries the stored token (read at each call) unless it sets its own.
        ViseHttp.init(this);
        ViseHttp.CONFIG()
                .baseUrl(HttpConst.BASE_URL)
                .interceptor(chain -> {
                    Request request = chain.request();
                    String token = SharedPreferencesUtil.getInstance().getToken();
                    if (request.header("token") == null && token != null) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                });
        // The plugins that the pages of the app's web screens call.
        DhpPluginManager.shareInstance().addDhpPlugin(new DhpBridgeConfigPlugin());
        DhpPluginManager.shareInstance().addDhpPlugin(DhpBLEPlugin.getInstance());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "dmportal.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        initPush();
    }

    /**
     * Registers with the push service; the account is bound after login.
     */
    private void initPush() {
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("MainApplication", "push registered: " + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("MainApplication", "push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    public static MainApplication getInstances() {
        return instances;
    }

    /**
     * Converts dp to pixels with the display metrics of the application.
     */
    public static float DP2PX(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                instances.getResources().getDisplayMetrics());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }
}
