/*
 * Lets a user reset the account password with a verification code sent to the phone number read
 * from stored preferences. onCreate binds the views, then initView wires three throttled click
 * streams: back closes the screen, send asks SendCodePresenter for a code, and submit validates
 * the inputs and asks the ChangePswPresenter to change the password. Results return as string
 * events on RxBus tags, handled on the main thread; they dismiss the progress indicator each
 * request showed and toast the message. A successful change returns RESULT_OK and closes the
 * screen, and onDestroy unsubscribes both presenters.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;
import com.minedex.dmportal.user.presenter.ChangePswPresenter;
import com.minedex.dmportal.user.presenter.SendCodePresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/user/ForgetPswActivity")
public class ForgetPswActivity extends BaseActivity<ChangePswPresenter> {

    @BindView(R.id.title_bar_att_forget)
    CustomTitleBar titleBar;
    @BindView(R.id.phone_att_forget)
    EditDeleteText phone;
    @BindView(R.id.code_att_forget)
    EditSendText code;
    @BindView(R.id.pwd_att_forget)
    EditDeleteText pwd;
    @BindView(R.id.pwd2_att_forget)
    EditDeleteText pwd2;
    /**
     * Built in initView rather than through getPresenter, so onDestroy has to unsubscribe it
     * separately from mPresenter.
     */
    private SendCodePresenter sendCodePresenter;

    /**
     * Accepts 8 to 20 non-whitespace characters, and each negative lookahead rejects a string made
     * only of letters, only uppercase and digits, only uppercase and symbols, only lowercase and
     * digits, only lowercase and symbols, or only digits and symbols; for example "abcd1234" fails
     * the lowercase-and-digits lookahead, while "Abcd1234" passes.
     */
    private String password = "^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,20}$";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // precede initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("CheckResult")
    private void initView(){
        final InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        sendCodePresenter = new SendCodePresenter(this);
        Resources r = getResources();
        titleBar.setTitle(R.string.changepsw).getPaint().setFakeBoldText(true);
        //返回按钮
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> this.finish());
        //提交保存
        RxView.clicks(titleBar.addRightTextButton(R.string.submit, R.id.topbar_right_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//点击提交后，隐藏键盘
                    }
                    // The phone is not checked for emptiness because the field is filled from
                    // preferences and made read-only below.
                    String phoneText = phone.getText();
                    String codeText = code.getText();
                    String pwdText = pwd.getText();
                    String pwd2Text = pwd2.getText();
                    // An empty code or password field gives the required-input toast; a mismatch
                    // is reported before strength is checked, so a mismatched pair never reaches
                    // the regex.
                    if(!"".equals(codeText) && !"".equals(pwdText) && !"".equals(pwd2Text)){
                        if(!pwdText.equals(pwd2Text)){
                            Toast.makeText(this, R.string.msg_err_input_psw, Toast.LENGTH_LONG).show();
                        }else if(pwdText.matches(password) && pwd2Text.matches(password)){
                            // Only this branch shows progressHUD, which stays up until one of the
                            // change-password RxBus results arrives.
                            progressHUD.show();
                            mPresenter.changePswByCode(phoneText,"",pwdText,codeText);
                        }else {
                            Toast.makeText(this, "当前账户密码安全强度较低，请重新设置密码。要求密码长度大于或等于8位，至少包含三种不同的字符，如数字，标点，大小写字母。", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(this, R.string.msg_pls_input_required,Toast.LENGTH_LONG).show();
                    }

                });

        code.getIconHead().setImageResource(R.drawable.ic_code);
        pwd.getIconHead().setImageResource(R.drawable.ic_pwd);
        pwd2.getIconHead().setImageResource(R.drawable.ic_pwd);

        phone.setHeadIconMarginStart(10);
        code.setHeadIconMarginStart(10);
        pwd.setHeadIconMarginStart(10);
        pwd2.setHeadIconMarginStart(10);

        code.getEditText().setHint(R.string.msg_input_code);
        pwd.getEditText().setHint(getString(R.string.psw_input_hint_new));
        pwd2.getEditText().setHint(getString(R.string.psw_input_hint_new_confirm));

        code.setLoginType(2);
        phone.setInputNumberWithLength(11);

        pwd.setInputPasswordWithLength(r.getInteger(R.integer.max_psw_length));
        pwd2.setInputPasswordWithLength(r.getInteger(R.integer.max_psw_length));
        code.setSendButtonMarginEnd(8);

        //设置手机号为只读
        phone.getEditText().setText(SharedPreferencesUtil.getInstance().getUserCode());
        // Read-only, so the code is always requested for the user code stored in
        // SharedPreferencesUtil.
        phone.setEditDisabled(true);

        //点击发送验证码
        RxView.clicks(code.getSendButton())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//点击发送验证码后后，隐藏键盘
                    }
                    String phoneStr = phone.getText();
                    // Only a number accepted by checkPhoneNum shows the progress indicator and
                    // requests a code; the countdown starts later, when the success event arrives.
                    if (code.getSendButton().checkPhoneNum(phoneStr, this)) {
                        progressHUD.show();
                        sendCodePresenter.sendVerifyCodeForChangePsw(phoneStr);
                    }else{
                        Toast.makeText(code.getContext(), R.string.msg_err_phone, Toast.LENGTH_SHORT).show();
                    }
                });
        //首次跳入时获取焦点，弹出软键盘
        // Runs once, 500 ms after initView, giving the code field focus and opening the soft
        // keyboard.
        new Handler().postDelayed(() -> {
                    code.requestFocus();//获取焦点
                    Objects.requireNonNull(imm).showSoftInput(getWindow().getDecorView(), 0);  //显示键盘
        }, 500);

    }

    /**
     * 错误提示信息
     * @param msg
     */
    @Subscribe(tags = {@Tag("ERROR_CHANGE_PSW_BY_CODE")},
            thread = EventThread.MAIN_THREAD
    )
    public void errorChangePsw(String msg) {
        // Either failure hides the progress indicator and toasts the message while the screen
        // stays open.
        onMsgReceived(msg);
    }


    /**
     * 成功修改密码
     * @param msg
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_CHANGE_PSW_BY_CODE")},
            thread = EventThread.MAIN_THREAD
    )
    public void successfulChangePsw(String msg) {
        onMsgReceived(msg);
        // Set before finish so the activity that launched this screen for a result receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 验证码发送成功
     * @param msg
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_SEND_CODE_FORGET_PSW")},
            thread = EventThread.MAIN_THREAD
    )
    public void successfulSendCode(String msg) {
        //开始倒计时
        code.getSendButton().startCount();
        // No toast here and msg is ignored; the send button's countdown has already started.
        progressHUD.dismiss();
    }

    /**
     * 验证码发送失败
     * @param msg
     */
    @Subscribe(tags = {@Tag("ERROR_SEND_CODE_FORGET_PSW")},
            thread = EventThread.MAIN_THREAD
    )
    public void errorSendCode(String msg) {
        onMsgReceived(msg);
    }

    /**
     * Used by every result handler except successfulSendCode.
     */
    private void onMsgReceived(String msg) {
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public ChangePswPresenter getPresenter() {
        // Returns a new ChangePswPresenter bound to this activity each time it is called.
        return new ChangePswPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消订阅，回收资源
        sendCodePresenter.unsubscribe();
        // Both presenters need their own call, since sendCodePresenter was created in initView.
        mPresenter.unsubscribe();

    }
}
