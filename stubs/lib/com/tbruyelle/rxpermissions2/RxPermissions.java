package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.support.annotation.NonNull;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2): asks the system for the permissions
 * (through the xsnow permission stand-in) and emits once whether all of them were granted.
 */
public class RxPermissions {

    private final com.vise.xsnow.permission.RxPermissions permissions;

    public RxPermissions(@NonNull Activity activity) {
        permissions = new com.vise.xsnow.permission.RxPermissions(activity);
    }

    public Observable<Boolean> request(final String... names) {
        return permissions.requestEach(names)
                .all(permission -> permission.granted)
                .toObservable();
    }
}
