/*
 * Runs a login screen where the user enters a phone number plus either a password or an SMS-style
 * verification code, switched by a text toggle that sets the login type on the second input.
 * Registering and logging in both depend on the isChecked flag, which mirrors the agreement
 * checkbox. Requests go out through presenters, and results arrive on the main thread through
 * RxBus methods tagged with @Subscribe, which dismiss the progress HUD, start or stop the code
 * countdown, retry, or navigate on. On first launch a consent dialog appears; after agreement, or
 * on later launches, a permission prompt may appear, and its onAllow callback starts the runtime
 * permission request.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.EditDeleteText;
import com.minedex.dmportal.main.view.EditSendText;
import com.minedex.dmportal.user.bean.LoginBean;
import com.minedex.dmportal.user.presenter.CheckUpdatePresenter;
import com.minedex.dmportal.user.presenter.LoginPresenter;
import com.minedex.dmportal.user.presenter.SendCodePresenter;
import com.minedex.dmportal.util.OnListener;
import com.minedex.dmportal.util.PermissionsPrompt;
import com.minedex.dmportal.util.SpUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.vise.xsnow.permission.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * ARouter opens this screen by this path string, so callers must use exactly the same path.
 */
@Route(path = "/dmportal/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter> implements OnListener {

    /**
     * ButterKnife fills these fields in onCreate; they are package-visible because the generated
     * binding class assigns them directly.
     */
    @BindView(R.id.tel_edit_att_login)
    EditDeleteText inputTel;
    @BindView(R.id.pwd_edit_att_login)
    EditSendText inputPwd;
    @BindView(R.id.text_reg_att_log)
    TextView textReg;
    @BindView(R.id.text_log_att_log)
    TextView textLogin;
    @BindView(R.id.login_btn_att_log)
    Button btn;
    @BindView(R.id.yhxy)
    TextView userAgreement;
    @BindView(R.id.yszc)
    TextView privacyPolicy;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind because the binding looks the views up
        // in the window's decor view, and initView must come after it because it dereferences
        // every bound field.
        super.onCreate(savedInstanceState);
        setStatusBarBlack();
        setContentView(R.layout.activity_login);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initView();
        new CheckUpdatePresenter(this).checkUpdate(this,true);
    }

    /**
     * Set from stored preferences in initView and again from the phone field on each login click;
     * smarteyeerrorLogin reuses the value saved at click time when it retries.
     */
    String userPhoneNumber;

    /**
     * Starts false, so register and login refuse to proceed until the checkbox listener reports a
     * tick.
     */
    boolean isChecked=false;
    /**
     * Text shown by PermissionsPrompt on both paths that lead to the permission dialog.
     */
    String prompt="菱菱轿厢设置需要获取您的存储和定位权限，存储APP里面的重要信息，方便以后使用。您有权拒绝或者取消授权，取消后将影响APP的使用";
    @SuppressLint("CheckResult")
    private void initView() {
        // May be null; each click handler checks it before hiding the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Resources resources=getResources();
        inputTel.setInputNumberWithLength(resources.getInteger(R.integer.max_phone_length));
        inputTel.getEditText().setHint(R.string.msg_input_phone);
        inputTel.getIconHead().setImageResource(R.drawable.ic_phone);
        // The screen starts in code mode (login type 2), and the toggle then shows the password
        // label.
        codeLogin();

        textLogin.setOnClickListener(v -> {
            // The toggle's own text records the current mode: pwdLogin sets it to login_text_code,
            // so a match means password mode and the click switches to code; at start, codeLogin
            // sets login_text_pwd, so the first click switches to password.
            if (textLogin.getText().toString().equals(getString(R.string.login_text_code))) {
                codeLogin();
            } else {
                pwdLogin();
            }
        });
        //click register
        checkbox.setOnCheckedChangeListener((buttonView,b)->{
            isChecked=b;
        });
        // throttleFirst lets only the first click in each 300 ms window through, so a double tap
        // opens the register screen once.
        RxView.clicks(textReg)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if(isChecked){
                        ARouter.getInstance().build("/dmportal/RegisterActivity").navigation();
                    }else{
                        Toast.makeText(this,"请仔细阅读用户协议和隐私政策，并勾选“我已阅读并同意用户协议和隐私政策”",Toast.LENGTH_SHORT).show();
                    }

                });
        //click get code
        RxView.clicks(inputPwd.getSendButton())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    String phone = inputTel.getText();
                    // The HUD shown here is dismissed by the send-code success or error
                    // subscribers; the smarteye error path resends without dismissing it.
                    if (inputPwd.getSendButton().checkPhoneNum(phone,this)) {
                        progressHUD.show();
                        new SendCodePresenter(this).sendVerifyCodeForLogin(inputTel.getText());
                    } else {
                        Toast.makeText(inputPwd.getContext(), R.string.msg_err_phone, Toast.LENGTH_SHORT).show();
                    }
                });

        //click login
        RxView.clicks(btn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Checks run in this order: consent, empty phone, phone format, then empty
                    // password or code. Only when all of them pass is the login request sent.
                    if(isChecked){
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        }
                        userPhoneNumber = inputTel.getText();
                        if ("".equals(userPhoneNumber)) {
                            Toast.makeText(this, getString(R.string.msg_pls_input_phone), Toast.LENGTH_SHORT).show();
                        } else if (!inputPwd.getSendButton().checkPhoneNum(userPhoneNumber, this)) {
                            Toast.makeText(this, getString(R.string.msg_err_phone), Toast.LENGTH_SHORT).show();
                        } else {
                            String info = inputPwd.getText();
                            int loginType = inputPwd.getLoginType();
                            if (info.equals("")) {
                                // Login type 1 is password mode (set by pwdLogin); any other type
                                // gets the code prompt.
                                if (loginType == 1) {
                                    Toast.makeText(this, getString(R.string.msg_pls_input_psw), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(this, getString(R.string.msg_pls_input_code), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mPresenter.userLogin(userPhoneNumber, info, loginType);
                                // The HUD is dismissed by successfulLogin or errorLogin;
                                // smarteyeerrorLogin retries and leaves it showing.
                                progressHUD.show();
                            }
                        }
                    }else{
                        Toast.makeText(this,"请仔细阅读用户协议和隐私政策，并勾选“我已阅读并同意用户协议和隐私政策”",Toast.LENGTH_SHORT).show();
                    }
                });
        //click 用户协议
        RxView.clicks(userAgreement)
                .debounce(700, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ARouter.getInstance().build("/dmportal/WebViewActivity")
                            .withString("url", "https://docs.portal.example/public/user-agreement.html")
                            .withString("name", "用户协议").navigation();
                });
        //click 隐私政策
        RxView.clicks(privacyPolicy)
                .debounce(700, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ARouter.getInstance().build("/dmportal/WebViewActivity")
                            .withString("url", "https://docs.portal.example/public/privacy-policy.html")
                    .withString("name","隐私政策").navigation();
                });

        // Prefills the phone field with the stored user code.
        userPhoneNumber = SharedPreferencesUtil.getInstance().getUserCode();
        inputTel.getEditText().setText(userPhoneNumber);

        // The first-launch flag reads true only after the consent dialog's agree button stores it.
        // Only permissions[0] is checked, and the prompt is skipped when "whetherToDisplay" reads
        // true.
        if (!SpUtils.getBoolean(this,"forFirstTimeToEnter")){
            safetyTipsBox();
        }else{
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED&&(!SpUtils.getBoolean(this,"whetherToDisplay"))){
                PermissionsPrompt.PermissiDialog(this,this,prompt);
                PermissionsPrompt.show();
            }
        }
    }
    /**
     * Switches to password mode; the toggle text becomes the code label so that the next toggle
     * click calls codeLogin.
     */
    public void pwdLogin() {
        textLogin.setText(R.string.login_text_code);
        inputPwd.setLoginType(1);
        inputPwd.getEditText().setHint(R.string.msg_input_psw);
        inputPwd.getIconHead().setImageResource(R.drawable.ic_pwd);
    }

    /**
     * Switches to code mode, the reverse of pwdLogin.
     */
    public void codeLogin() {
        textLogin.setText(R.string.login_text_pwd);
        inputPwd.setLoginType(2);
        inputPwd.getEditText().setHint(R.string.msg_input_code);
        inputPwd.getIconHead().setImageResource(R.drawable.ic_code);
    }
    /**
     * 安全性提示
     */
    private void safetyTipsBox(){
        // The dialog is created cancelable, then set non-cancelable after showing, so afterwards
        // only the agree or decline buttons close it.
        LayoutInflater inflater = LayoutInflater.from(this);
        //引入自定义的布局
        View customView = inflater.inflate(R.layout.send_dialog,null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(customView)//自定义布局应该在这里添
                .setCancelable(true).create();

        dialog.show();

        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // The sizes are fractions of the display: a 1080×1920 display gives width 972 and height
        // 864.
        Display display = getWindowManager().getDefaultDisplay();

        //设置高度
        lp.height = (int) (display.getHeight() * 0.45);
        //可以自己调
        lp.width = (int) (display.getWidth() *0.9);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        TextView clickWhere=customView.findViewById(R.id.content);
        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        clickWhere.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = new SpannableStringBuilder(clickWhere.getText().toString());
        // The span covers offsets 66 to 70 with the end exclusive, so four characters;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/dmportal/WebViewActivity")
                        .withString("url", "https://docs.portal.example/public/user-agreement.html")
                        .withString("name", "用户协议").navigation();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 66,70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickWhere.setText(spannableString);
        // The second span covers offsets 71 to 75 of the same builder, and the setText that
        // follows shows both spans together.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/dmportal/WebViewActivity")
                        .withString("url", "https://docs.portal.example/public/privacy-policy.html")
                        .withString("name","隐私政策").navigation();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        }, 71,75, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickWhere.setText(spannableString);
        Button agree=customView.findViewById(R.id.ty);
        // Storing the flag keeps this dialog from showing on the next launch; the same permission
        // check as on later launches then runs.
        agree.setOnClickListener(v -> {
            SpUtils.putBoolean(LoginActivity.this,"forFirstTimeToEnter",true);
            dialog.dismiss();
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED&&(!SpUtils.getBoolean(this,"whetherToDisplay"))){
                PermissionsPrompt.PermissiDialog(this,this,prompt);
                PermissionsPrompt.show();
            }
        });
        TextView decline=customView.findViewById(R.id.bty);
        // Declining stores nothing, so the dialog returns on the next launch, and finishing the
        // activity leaves the login screen unusable without agreement.
        decline.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

    }

    /**
     * Index 0 alone decides whether the prompt is shown; requestPermissions asks for both entries.
     */
    static String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.ACCESS_FINE_LOCATION"};
    private void requestPermissions(){
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission result per array entry, in order.
        rxPermissions
                .requestEach(permissions)
                .subscribe(permission -> { // will emit 2 Permission objects
                if (permission.granted) {
                    // `permission.name` is granted !
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                }
            });
    }
    @Subscribe(tags = {@Tag("SUCCESSFUL_smarteye_CODE_LOGIN")}, thread = EventThread.MAIN_THREAD)
    public void smarteyesuccessfulSendCode(String message){
        inputPwd.getSendButton().startCount();
        progressHUD.dismiss();
    }

    @Subscribe(tags = {@Tag("ERROR_smarteye_CODE_LOGIN")}, thread = EventThread.MAIN_THREAD)
    public void smarteyeerrorSendCode(String message){
        // Sends the code request again with the current phone text and leaves the HUD and
        // countdown untouched, so a later result event decides the outcome.
        new SendCodePresenter(this).sendVerifyCodeForLogin(inputTel.getText());
    }



    @Subscribe(tags = {@Tag("SUCCESSFUL_SEND_CODE_LOGIN")}, thread = EventThread.MAIN_THREAD)
    public void successfulSendCode(String message) {
        inputPwd.getSendButton().startCount();
        progressHUD.dismiss();
    }

    @Subscribe(tags = {@Tag("ERROR_SEND_CODE_LOGIN")}, thread = EventThread.MAIN_THREAD)
    public void errorSendCode(String message) {
        progressHUD.dismiss();
        inputPwd.getSendButton().stopCount();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(tags = {@Tag("SUCCESSFUL_LOGIN_USER")}, thread = EventThread.MAIN_THREAD)
    public void successfulLogin(String message) {
        // The push account name is the environment prefix joined to the stored user code, for
        // example "prod/" plus the code; the bind result is only logged.
        PushServiceFactory.getCloudPushService().bindAccount(getLocalEnvironment() + SharedPreferencesUtil.getInstance().getUserCode(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("onSuccess","onSuccess: 绑定成功");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("onFailed","onFailed:绑定失败  "+s1);
            }
        });
        progressHUD.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // finish runs in onArrival, so this screen closes only once navigation to MainActivity has
        // arrived.
        ARouter.getInstance().build("/dmportal/MainActivity").withString("phone",inputTel.getText()).navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }
    @Subscribe(tags = {@Tag("ERROR_smarteye_LOGIN_USER")}, thread = EventThread.MAIN_THREAD)
    public void smarteyeerrorLogin(String message){
        String info = inputPwd.getText();
        int loginType = inputPwd.getLoginType();
            mPresenter.userLogin(userPhoneNumber, info, loginType);
    }

    @Subscribe(tags = {@Tag("ERROR_LOGIN_USER")}, thread = EventThread.MAIN_THREAD)
    public void errorLogin(String message) {
        progressHUD.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(tags = {@Tag("SUCCESSFUL_REGISTER_USER")}, thread = EventThread.MAIN_THREAD)
    public void successfulRegister(ResultBean<LoginBean> register){
        finish();
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before super.onDestroy, while the bound views still exist.
        inputPwd.getSendButton().stopCount();
        super.onDestroy();
    }

    @Override
    public LoginPresenter getPresenter() {
        // Each call builds a new LoginPresenter bound to this activity.
        return new LoginPresenter(this);
    }


    private String getLocalEnvironment(){
        // The fixed service URL is tested for "uat" and then "dev", and the first match wins; if
        // neither appears the prefix is "prod/".
        if("https://service.portal.example/simp/eim/EIMService/".indexOf("uat") > -1){
            return "uat/";
        }else if ("https://service.portal.example/simp/eim/EIMService/".indexOf("dev") > -1){
            return "dev/";
        }else{
            return "prod/";
        }
    }

    @Override
    public void onAllow(String all) {
        PermissionsPrompt.dismiss();
        requestPermissions();

    }

    @Override
    public void onDeny(String all) {
        PermissionsPrompt.dismiss();

    }
}
