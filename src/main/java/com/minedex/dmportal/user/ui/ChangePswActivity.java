/*
 * Runs the change-password screen: three password fields are checked locally and, when they pass,
 * the old and new passwords go to ChangePswPresenter together with the current user code. The
 * presenter's outcome comes back as RxBus events tagged SUCCESSFUL_CHANGE_PSW_BY_PSW or
 * ERROR_CHANGE_PSW_BY_PSW, and both handlers dismiss the progress indicator that submit opened. A
 * link opens the forgot-password screen for a result, and a successful result there also closes
 * this screen.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.user.presenter.ChangePswPresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码页面,验证密码长度，密码只能是特定格式
 */
@Route(path = "/dmportal/user/ChangePswActivity")
public class ChangePswActivity extends BaseActivity<ChangePswPresenter> {


    @BindView(R.id.title_bar_att_cp)
    CustomTitleBar titleBar;

    @BindView(R.id.new_att_cp)
    EditDeleteText eNew;

    @BindView(R.id.origin_att_cp)
    EditDeleteText eOrigin;

    @BindView(R.id.repeat_att_cp)
    EditDeleteText eRepeat;

    @BindView(R.id.forget_att_cp)
    TextView forget;


    /**
     * Accepted new password: 8 to 20 non-whitespace characters, where each lookahead rejects a
     * string built only from one pair of the classes uppercase, lowercase, digits and non-word
     * symbols, so at least three classes must appear. For example, Abcdefg1 passes (upper, lower,
     * digit, 8 characters), while abcdefg1 fails on the lowercase-plus-digit lookahead.
     */
    private String password = "^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,20}$";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        // Views must be bound before initView runs, because initView uses every bound field right
        // away.
        ButterKnife.bind(this);

        initView();
    }


    @SuppressLint("CheckResult")
    private void initView() {
        final Resources resources = getResources();
        titleBar.setTitle(R.string.changepsw).getPaint().setFakeBoldText(true);

        // throttleFirst lets the first click through and drops any others within 300 ms, so a
        // quick double tap cannot finish twice or submit twice below.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> finish());

        //发送提交按钮点击事件
        RxView.clicks(titleBar.addRightTextButton(R.string.submit, R.id.topbar_right_button))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Hides the soft keyboard from the window before any validation result is
                        // shown; the service lookup can return null, hence the check.
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }

                        //获取输入框数据
                        String origin = eOrigin.getText();
                        // Checks run in a fixed order: any empty field first, then new against
                        // repeat, then the strength pattern; a request is sent only when all three
                        // pass.
                        String newPass = eNew.getText();
                        String newPassAgain = eRepeat.getText();

                        //判断密码有没有为空
                        if (!origin.equals("") && !newPass.equals("") && !newPassAgain.equals("")) {
                            //判断新密码与确认新密码是否相等
                            if (!newPass.equals(newPassAgain)) {
                                // Shown when the new password and its repeat differ; nothing is
                                // sent.
                                Toast.makeText(ChangePswActivity.this, R.string.msg_err_input_psw, Toast.LENGTH_SHORT).show();
                            } else {
                                if (newPass.matches(password) && newPassAgain.matches(password)) {
                                    // The progress indicator stays up until one of the RxBus
                                    // handlers below dismisses it.
                                    progressHUD.show();
                                    // Sends the stored user code with the original and new
                                    // passwords; the fourth argument is always null on this path.
                                    mPresenter.changePswByPsw(SharedPreferencesUtil.getInstance().getUserCode(),
                                            origin, newPass, null);
                                } else {
                                    // Shown when the new password fails the pattern held in
                                    // password.
                                    Toast.makeText(ChangePswActivity.this, "当前账户密码安全强度较低，请重新" +
                                            "设置密码。要求密码长度大于或等于8位，至少包含三种不同的字符" +
                                            "，如数字，标点，大小写字母。", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // Reached when at least one of the three fields is empty; this message
                            // uses the long duration.
                            Toast.makeText(ChangePswActivity.this,
                                    R.string.msg_pls_input_required, Toast.LENGTH_LONG).show();
                        }


                    });

        //设置密码长度
        eOrigin.setInputPasswordWithLength(resources.getInteger(R.integer.max_psw_length));
        // All three fields share the same maximum length, taken from the max_psw_length integer
        // resource.
        eRepeat.setInputPasswordWithLength(resources.getInteger(R.integer.max_psw_length));
        eNew.setInputPasswordWithLength(resources.getInteger(R.integer.max_psw_length));

        eOrigin.getEditText().setHint(getString(R.string.psw_input_hint_origin));
        eRepeat.getEditText().setHint(getString(R.string.psw_input_hint_new_confirm));
        eNew.getEditText().setHint(getString(R.string.psw_input_hint_new));

        eOrigin.getIconHead().setImageResource(R.drawable.ic_pwd);
        eRepeat.getIconHead().setImageResource(R.drawable.ic_pwd);
        eNew.getIconHead().setImageResource(R.drawable.ic_pwd);

        // Each field's head icon gets the same start margin of 10.
        eOrigin.setHeadIconMarginStart(10);
        eRepeat.setHeadIconMarginStart(10);
        eNew.setHeadIconMarginStart(10);

        //跳转到忘记密码页面
        RxView.clicks(forget)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Request code 200 is what onActivityResult checks to know that the
                    // forgot-password screen returned.
                    ARouter.getInstance().build("/dmportal/user/ForgetPswActivity").navigation(ChangePswActivity.this, 200);
                });

    }

    //判断忘记密码有没有修改成功
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the screen started with code 200 reports RESULT_OK; a
        // cancel or any other result leaves the user here.
        if (resultCode == RESULT_OK && requestCode == 200) {
            finish();
        }
    }


    //RXbus接收原密码修改失败
    @Subscribe(tags = {@Tag("ERROR_CHANGE_PSW_BY_PSW")}, thread = EventThread.MAIN_THREAD)
    public void errorChangePasswordByPsw(String msg) {
        // Runs on the main thread for the error tag: dismisses the indicator and shows the
        // message, leaving the screen open so the user can try again.
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    //原密码修改成功
    @Subscribe(tags = {@Tag("SUCCESSFUL_CHANGE_PSW_BY_PSW")}, thread = EventThread.MAIN_THREAD)
    public void successfulChangePasswordByPsw(String msg) {
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        // Unlike the error path, success closes the screen after showing the message.
        finish();
    }

    @Override
    public ChangePswPresenter getPresenter() {
        // Returns a new presenter bound to this activity on every call.
        return new ChangePswPresenter(this);
    }
}
