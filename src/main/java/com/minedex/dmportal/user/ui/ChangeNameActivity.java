/*
 * Edits the user's name. The field starts with the injected userName, and 500 ms later the cursor
 * moves to its end and the keyboard opens. OK rejects empty input with a toast, closes with no
 * request when the name is unchanged, and otherwise shows progress and asks the presenter to
 * change the name. On RxBus success the new name is saved to shared preferences and the activity
 * finishes with RESULT_OK; on error the message is shown and the progress dialog dismissed.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.user.presenter.ChangeUserInformationPresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/user/ChangeNameActivity")
public class ChangeNameActivity extends BaseActivity<ChangeUserInformationPresenter> {
    @Autowired
    String userName;

    @BindView(R.id.title_bar_att_name)
    CustomTitleBar titleBar;
    @BindView(R.id.et_att_name)
    EditDeleteText editDeleteText;

    /**
     * Holds the submitted name so the success handler saves exactly what was sent.
     */
    private String modifyName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // initView needs both the bound views and the injected userName, so it runs after binding
        // and injection.
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        editDeleteText.setHintText(getString(R.string.msg_pls_input_name));
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleBar.setTitle(R.string.change_name)
                .getPaint()
                .setFakeBoldText(true);
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        RxView.clicks(titleBar.addRightTextButton(R.string.ok, R.id.topbar_right_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(editDeleteText.getWindowToken(), 0);
                    modifyName = editDeleteText.getText();
                    // Three outcomes: empty input only shows a toast, an unchanged name closes the
                    // screen, and anything else is sent to the presenter.
                    if (modifyName.equals("")) {
                        Toast.makeText(this, R.string.msg_err_input_null, Toast.LENGTH_SHORT).show();
                    } else if (modifyName.equals(userName)) {
                        // No result is set on this path, so the caller receives the default
                        // RESULT_CANCELED and no request is made.
                        finish();
                    } else {
                        progressHUD.show();
                        mPresenter.changeUserName(modifyName);
                    }
                });

        // Styles the shared input view: no head icon, 16 sp text, and a left padding of 20 dp
        // converted to pixels.
        editDeleteText.getIconHead().setVisibility(View.GONE);
        editDeleteText.getEditText().setTextSize(16);
        editDeleteText.getEditText().setPadding((int) MainApplication.DP2PX(20), 0, 0, 0);
        editDeleteText.setBackIconMarginEnd(10);
        editDeleteText.setLineVisibility(View.GONE);
        editDeleteText.getEditText().setText(userName);
        // Runs 500 ms later, after the field has been given userName, so the selection index
        // userName.length() puts the cursor at the end of that text.
        new Handler().postDelayed(() -> {
            editDeleteText.getEditText().setSelection(userName.length());
            if (imm != null) {
                imm.showSoftInput(getWindow().getDecorView(),0);
            }
        }, 500);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("SUCCESSFUL_CHANGE_NAME")
            })
    public void successfulChangeName(String s){
        // Saves the name captured at submit time, not the field's current text.
        SharedPreferencesUtil.getInstance().setUserName(modifyName);
        progressHUD.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("ERROR_CHANGE_NAME")
            })
    public void errorChangeName(String error){
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        progressHUD.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    public ChangeUserInformationPresenter getPresenter() {
        return new ChangeUserInformationPresenter(this);
    }
}
