package com.alibaba.sdk.android.push;

import android.content.Context;

/**
 * Stand-in for Aliyun push's service: register, bind and unbind answer success; nothing is ever
 * pushed.
 */
public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
