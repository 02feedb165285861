/*
 * Collects a name, phone number, verification code and a password entered twice, checks them on
 * the device and, on a throttled submit tap, passes them to RegisterPresenter.userRegister. A
 * separate send button asks SendCodePresenter for a registration code. Results come back as RxBus
 * events on the tags handled by the @Subscribe methods, all on the main thread. Each request shows
 * progressHUD before the call, and every result handler dismisses it. A successful registration
 * stores the returned user code and token in SharedPreferencesUtil, then routes to the main screen
 * and closes this one.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;
import com.minedex.dmportal.user.bean.LoginBean;
import com.minedex.dmportal.user.presenter.RegisterPresenter;
import com.minedex.dmportal.user.presenter.SendCodePresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/RegisterActivity")
public class RegisterActivity extends BaseActivity<RegisterPresenter> {
    @BindView(R.id.title_bar_att_reg)
    CustomTitleBar titleBar;
    @BindView(R.id.name_att_reg)
    EditDeleteText name;
    @BindView(R.id.phone_att_reg)
    EditDeleteText phone;
    @BindView(R.id.pwd_att_reg)
    EditDeleteText pwd;
    @BindView(R.id.pwd2_att_reg)
    EditDeleteText pwd2;
    @BindView(R.id.code_att_reg)
    EditSendText code;

    /**
     * Accepts 8 to 20 non-whitespace characters. Each negative lookahead rejects a string built
     * from at most two of these classes: upper-case, lower-case, digit and non-word character, so
     * at least three classes are needed. For example "abcd1234" fails on the lower-case-plus-digit
     * lookahead, while "Abcd1234" passes every lookahead and is 8 long.
     */
    private final String PASSWORD = "^(?![A-Za-z]+$)(?![A-Z\\d]+$)(?![A-Z\\W]+$)(?![a-z\\d]+$)(?![a-z\\W]+$)(?![\\d\\W]+$)\\S{8,20}$";

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView and before initView, because initView
        // dereferences every bound field straight away.
        ButterKnife.bind(this);
        setStatusBarBlack();
        initView();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("CheckResult")
    private void initView() {
        // Captured once and reused by the submit and send handlers, which both null-check it
        // before hiding the keyboard.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final Resources resources = getResources();

        //初始化EditText
        name.getEditText().setHint(R.string.msg_pls_input_name);
        code.getEditText().setHint(R.string.msg_input_code);
        phone.getEditText().setHint(R.string.msg_input_phone);
        pwd.getEditText().setHint(R.string.psw_input_hint);
        pwd2.getEditText().setHint(R.string.psw_input_hint_confirm);
        code.setLoginType(2);
        // Field lengths are capped from integer resources, while the submit handler separately
        // demands exactly 11 phone characters.
        phone.setInputNumberWithLength(resources.getInteger(R.integer.max_phone_length));
        name.setInputTextWithLength(resources.getInteger(R.integer.max_name_length));
        pwd.setInputPasswordWithLength(resources.getInteger(R.integer.max_psw_length));
        pwd2.setInputPasswordWithLength(resources.getInteger(R.integer.max_psw_length));

        //设置图标
        name.getIconHead().setImageResource(R.drawable.ic_name);
        code.getIconHead().setImageResource(R.drawable.ic_code);
        phone.getIconHead().setImageResource(R.drawable.ic_phone);
        pwd.getIconHead().setImageResource(R.drawable.ic_pwd);
        pwd2.getIconHead().setImageResource(R.drawable.ic_pwd);

        //设置发送验证码按钮样式
        code.setSendButtonMarginEnd(10);

        //得到TitleBar的左按钮并设置点击事件
        titleBar.setTitle(R.string.reg).getPaint().setFakeBoldText(true);
        titleBar.getTitleView().setTextColor(resources.getColor(R.color.colorBlack));
        // throttleFirst passes the first tap and drops further taps for 300 ms. The same throttle
        // on submit and send stops a quick double tap from firing two requests.
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_black, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> RegisterActivity.this.finish());

        //得到TitleBar的右按钮并设置单击事件
        RxView.clicks(titleBar.addRightTextButton(R.string.submit, R.id.topbar_right_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                    }
                    // Only the name is trimmed; the phone, passwords and code are used exactly as
                    // typed.
                    String nameStr = name.getText().trim();
                    String phoneStr = phone.getText();
                    String pwdStr = pwd.getText();
                    String pwd2Str = pwd2.getText();
                    String codeStr = code.getText();

                    // The strength check runs before the empty-field check, so an empty password
                    // gives the weak-password message, not the required-fields one. Both entries
                    // are tested separately, and their equality is compared only further down.
                    if (pwdStr.matches(PASSWORD) && pwd2Str.matches(PASSWORD)) {
                        // Both passwords are already known to be at least 8 characters here, so in
                        // practice this guards the name, phone and code fields.
                        if (!"".equals(nameStr) && !"".equals(phoneStr) && !"".equals(pwdStr) &&
                                !"".equals(pwd2Str) && !"".equals(codeStr)) {
                            // The phone is judged by length alone at this point: any 11-character
                            // entry goes on to the request.
                            if (phoneStr.length() != 11) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.msg_err_phone),
                                        Toast.LENGTH_SHORT).show();
                            } else if (!pwdStr.equals(pwd2Str)) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.msg_err_input_psw),
                                        Toast.LENGTH_SHORT).show();
                            } else if (pwdStr.length() < 6) {
                                Toast.makeText(RegisterActivity.this, getString(R.string.psw_input_hint),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // The HUD stays up until the SUCCESSFUL_REGISTER_USER or
                                // ERROR_REGISTER_USER handler dismisses it.
                                progressHUD.show();
                                mPresenter.userRegister(nameStr, phoneStr, codeStr, pwdStr);
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.msg_pls_input_required),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, "当前账户密码安全强度较低，请重新设置密码。要求密码长度大于或等于8位，至少包含三种不同的字符，如" +
                                "数字，标点，大小写字母。", Toast.LENGTH_SHORT).show();
                    }
                });

        //设置字体颜色
        TextView view = findViewById(R.id.topbar_right_button);
        // The right title button is found by the id it was given in addRightTextButton, so this
        // lookup must run after that call.
        view.setTextColor(resources.getColor(R.color.colorBlack));

        //发送验证码
        RxView.clicks(code.getSendButton())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
                    }
                    String inPhone = phone.getText();
                    // The send button's own checkPhoneNum decides validity. Only a passing number
                    // reaches the presenter, and a failing one shows the same phone error as
                    // submit.
                    if (code.getSendButton().checkPhoneNum(inPhone, RegisterActivity.this)) {
                        progressHUD.show();
                        // A new SendCodePresenter is made per tap and not kept. Its outcome
                        // returns on the SEND_CODE_REGISTER tags handled below.
                        new SendCodePresenter(RegisterActivity.this).sendVerifyCodeForRegister(inPhone);
                    } else {
                        Toast.makeText(code.getContext(), R.string.msg_err_phone, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * RxBus 注册账户的返回结果
     *
     * @param userBean 用户信息
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_REGISTER_USER")}, thread = EventThread.MAIN_THREAD)
    public void successfulRegister(ResultBean<LoginBean> userBean) {
        // The user code from the result is both stored as the login identity and passed to the
        // main screen under the "phone" key.
        LoginBean login = userBean.getData();

        // Both values are saved before routing, so they are in place when the main screen opens.
        SharedPreferencesUtil.getInstance()
                .setUserCode(login.getUserCode())
                .setToken(login.getToken());

        progressHUD.dismiss();
        ARouter.getInstance()
                .build("/dmportal/MainActivity")
                .withString("phone", login.getUserCode())
                .navigation(RegisterActivity.this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // Finishing inside onArrival rather than right after navigation() keeps
                        // this screen open if routing does not reach the main screen.
                        RegisterActivity.this.finish();
                    }
                });

        // Shows the message text carried by the server result.
        Toast.makeText(this, userBean.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * RxBus 注册账户失败的返回结果
     *
     * @param errorMsg 错误信息
     */
    @Subscribe(tags = {@Tag("ERROR_REGISTER_USER")}, thread = EventThread.MAIN_THREAD)
    public void errorRegister(String errorMsg) {
        onMsgReceived(errorMsg);
    }

    /**
     * RxBus 发送验证码成功的返回结果
     *
     * @param notSpecific 没有参数
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_SEND_CODE_REGISTER")}, thread = EventThread.MAIN_THREAD)
    public void successfulSendCode(String notSpecific) {
        // startCount is called only after a confirmed send, so a failed send leaves the button as
        // it was.
        code.getSendButton().startCount();
        progressHUD.dismiss();
    }

    /**
     * RxBus 发送验证码失败的返回结果
     *
     * @param errorMsg 错误信息
     */
    @Subscribe(tags = {@Tag("ERROR_SEND_CODE_REGISTER")}, thread = EventThread.MAIN_THREAD)
    public void errorSendCode(String errorMsg) {
        onMsgReceived(errorMsg);
    }

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    private void onMsgReceived(String msg) {
        // Shared by the register and send-code error handlers; dismissing here clears the HUD
        // shown by either tap.
        progressHUD.dismiss();
        Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a fresh presenter bound to this activity. The submit handler calls userRegister on
     * mPresenter, which has this type.
     */
    @Override
    public RegisterPresenter getPresenter() {
        return new RegisterPresenter(RegisterActivity.this);
    }
}
