/*
 * Base fragment that ties a presenter and event bus registration to the fragment lifecycle. The
 * subclass supplies the presenter in onCreate; it subscribes in onStart and unsubscribes in
 * onStop. The fragment itself is registered with SmecRxBus from onViewCreated until onDestroyView.
 * The loading helpers drive the progressHUD of a hosting BaseActivity.
 */
package com.minedex.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.hwangjr.rxbus.SmecRxBus;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {

    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter must return non-null, because onStart and onStop call the presenter without
        // a null check.
        mPresenter = getPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.subscribe();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmecRxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SmecRxBus.get().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract T getPresenter();


    public void showLoading() {
        // When the fragment is detached or hosted by another activity type, these helpers do
        // nothing and isLoading reports false.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).progressHUD.show();
        }
    }

    public void hideLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            if (((BaseActivity) getActivity()).progressHUD.isShowing())
                ((BaseActivity) getActivity()).progressHUD.dismiss();
        }
    }

    public boolean isLoading() {
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).progressHUD.isShowing();
        }
        return false;
    }


}
