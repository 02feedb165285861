package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Stand-in for Aliyun push's factory: one local push service that remembers the bound account and
 * answers every call with success. There is no push channel, so no message ever arrives.
 */
public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static void init(Context context) {
        SERVICE.context = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {
        Context context;
        private String account;

        @Override
        public void register(Context context, CommonCallback callback) {
            this.context = context.getApplicationContext();
            callback.onSuccess("local");
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            callback.onSuccess(account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            String was = account;
            account = null;
            callback.onSuccess(was == null ? "" : was);
        }
    }
}
