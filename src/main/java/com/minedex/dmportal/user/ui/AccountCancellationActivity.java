/*
 * Walks a signed-in user through two server checks before the final request. On open, a
 * non-cancelable dialog asks for phone number and password; checkUser posts them with the password
 * MD5-hashed. On code "200" it opens a second dialog for a verification code and requests one.
 * checkVerificationCode posts that code; on "200", Time runs a five-second countdown that enables
 * the button. Tapping the button calls the logout endpoint, unbinds the push account, routes to
 * the main screen with exit set and finishes. Every request carries the stored token as a header,
 * and cancelling either dialog finishes the activity.
 */
package com.minedex.dmportal.user.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.bean.ResultBean;
import com.minedex.dmportal.main.util.MD5Util;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.user.bean.LogoutBean;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/AccountCancellationActivity")
public class AccountCancellationActivity extends BaseActivity {

    /**
     * Disabled from start-up until a countdown started after a successful code check reaches
     * onFinish.
     */
    @BindView(R.id.but)
    Button but;
    @BindView(R.id.title_bar_att_us)
    CustomTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation);
        // Binding must follow setContentView and come before initView. initView runs before the
        // first dialog opens, so the button is already disabled while the user types credentials.
        ButterKnife.bind(this);
        initView();
        authenticationInformation();

    }

    private void initView() {
        titleBar.setTitle("注销账号").getPaint().setFakeBoldText(true);
        // Keeps the final request unreachable until both the credential check and the code check
        // have passed.
        but.setEnabled(false);
        ImageButton leftImgButton = titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button);
        RxView.clicks(leftImgButton).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        // Plain listener without a throttle: each tap sends its own logout request.
        but.setOnClickListener(v -> {
            getlogout();
        });

    }

    /*
     *验证信息
     */
    private void authenticationInformation() {
        // Inflated with a null parent because the dialog supplies the container through setView.
        View view = LayoutInflater.from(AccountCancellationActivity.this).inflate(R.layout.information_dialog, null);
        Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        // Zero padding here plus the null background below remove the window's default frame
        // around the custom layout.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(null);
        // Overrides the builder's setCancelable(true), so back presses and outside taps no longer
        // close the dialog and only its two buttons can end it.
        dialog.setCancelable(false);
        dialogWindow.setAttributes(lp);
        EditText inputPhone = view.findViewById(R.id.user);//手机号
        EditText inputPwd = view.findViewById(R.id.pwd);//密码
        Button ex = view.findViewById(R.id.qx);//取消
        // Cancel finishes the whole activity, not just the dialog, so backing out of verification
        // leaves the cancellation flow entirely.
        ex.setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        Button yes = view.findViewById(R.id.qr);//确认
        yes.setOnClickListener(v -> {
            // Only exactly empty fields are rejected, and whitespace passes on to the server;
            // after either warning the dialog stays open for correction.
            if (inputPhone.getText().toString().equals("")) {
                Toast.makeText(AccountCancellationActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            } else if (inputPwd.getText().toString().equals("")) {
                Toast.makeText(AccountCancellationActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
            } else {
                checkUser(inputPhone.getText().toString(), inputPwd.getText().toString(), dialog);
            }
        });
    }

    /*
     * verification code
     * */
    private void verificationCode(String number) {
        // number is the phone number typed in the credential dialog, later sent as userCode
        // together with the entered code; the window setup mirrors the first dialog.
        View view = LayoutInflater.from(AccountCancellationActivity.this).inflate(R.layout.verificationcode_dialog, null);
        Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        dialogWindow.setAttributes(lp);
        EditText inputCode = view.findViewById(R.id.verificationCode);//验证码
        Button ex = view.findViewById(R.id.qx);//取消
        ex.setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        Button yes = view.findViewById(R.id.qr);//确认
        yes.setOnClickListener(v -> {
            if (inputCode.getText().toString().equals("")) {
                Toast.makeText(AccountCancellationActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                checkVerificationCode(number, inputCode.getText().toString(), dialog);
            }
        });
    }

    /*
     * 倒计时确认注销
     * */
    private void Time() {
        // Runs 5000 ms in total with a tick about every 1000 ms. The label shows whole seconds
        // left by integer division, for example 3400 ms remaining gives 3. onFinish then enables
        // the button and restores its plain text.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling on every tick keeps the button off for the whole countdown, even if it
                // was enabled before.
                but.setEnabled(false);
                but.setText("注销(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                but.setEnabled(true);
                but.setText("注销");
            }
        }.start();
    }

    /*
    注销-验证手机号
     */
    public void checkUser(String userCode, String password, Dialog dialog) {
        // The password is hashed with MD5Util.string2MD5 before the map is serialised to JSON, so
        // the plain text is not placed in the request body.
        Map<String, String> logoutBeanMap = new HashMap<String, String>();
        logoutBeanMap.put("userCode", userCode);
        logoutBeanMap.put("password", MD5Util.string2MD5(password));
        // Posts the JSON body to checkUser with the stored token as a header; tag labels the
        // request by name.
        ViseHttp.POST("checkUser")
                .setJson(new Gson().toJson(logoutBeanMap))
                .tag("checkUser")
                .addHeader("token", SharedPreferencesUtil.getInstance().getToken())
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean data) {
                        Log.d("checkUser: ", data + "");
                        // Codes are compared as strings, and only "200" advances: the credential
                        // dialog closes, the code dialog opens and a code is requested, in that
                        // order. Any other code toasts the server message and leaves the dialog
                        // open for another try.
                        switch (data.getCode()) {
                            case "200":
                                dialog.dismiss();
                                verificationCode(userCode);
                                getVerificationCode();
                                Toast.makeText(AccountCancellationActivity.this,"已获取验证码",Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(AccountCancellationActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.e("onFail: ", errCode + "");
                        Log.e("onFail: ", errMsg + "");
                    }
                });
    }

    /*
     *校验验证码
     * */
    private void checkVerificationCode(String userCode, String verificationCode, Dialog dialog) {
        Map<String, String> logoutBeanMap = new HashMap<String, String>();
        logoutBeanMap.put("userCode", userCode);
        logoutBeanMap.put("verificationCode", verificationCode);
        Log.d("onSuccess: ", "" + new Gson().toJson(logoutBeanMap));
        ViseHttp.POST("checkVerificationCode")
                .setJson(new Gson().toJson(logoutBeanMap))
                .tag("checkVerificationCode")
                .addHeader("token", SharedPreferencesUtil.getInstance().getToken())
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean data) {
                        Log.d("onSuccess: ", "" + data);
                        // On "200" the code dialog closes and the countdown starts; any other code
                        // shows the server message and leaves the dialog up for a new entry.
                        switch (data.getCode()) {
                            case "200":
                                dialog.dismiss();
                                Time();
                                Toast.makeText(AccountCancellationActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(AccountCancellationActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /*
    获取验证码
     */
    private void getVerificationCode() {
        // Sends only the token header with no phone number; both success and failure end in a
        // short toast.
        ViseHttp.GET("getVerificationCode")
                .addHeader("token", SharedPreferencesUtil.getInstance().getToken())
                .request(new ACallback<LogoutBean>() {
                    @Override
                    public void onSuccess(LogoutBean data) {
                        Toast.makeText(AccountCancellationActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Toast.makeText(AccountCancellationActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 退出登录
     */
    public void getlogout() {
        // The response message is toasted for every code before the switch; only "200" goes on to
        // unbind and navigate.
        ViseHttp.GET("logout")
                .addHeader("token", SharedPreferencesUtil.getInstance().getToken())
                .request(new ACallback<LogoutBean>() {
                    @Override
                    public void onSuccess(LogoutBean data) {
                        Log.d("onSuccess: ", "" + data);
                        Toast.makeText(AccountCancellationActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                        switch (data.getCode()) {
                            case "200":
                                // Unbinding runs asynchronously and its callbacks only log, so the
                                // navigation below neither waits for it nor depends on its result.
                                CloudPushService pushService = PushServiceFactory.getCloudPushService();
                                pushService.unbindAccount(new CommonCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        Log.d("onSuccess", "unbindonSuccess: ");
                                    }

                                    @Override
                                    public void onFailed(String errorCode, String errorMessage) {
                                        Log.d("onFailed", "unbindonFailed: ");
                                    }
                                });
                                // Opens the main screen with the boolean extra exit set to true,
                                // using this activity as context, then finishes this activity so
                                // it is removed from the back stack.
                                ARouter.getInstance()
                                        .build("/dmportal/MainActivity")
                                        .withBoolean("exit", true)
                                        .navigation(AccountCancellationActivity.this);
                                finish();
                                break;

                            // For any other code nothing follows the toast and the button stays
                            // enabled, so the user can tap again.
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        Log.e("onFail: ", errMsg);
                    }
                });

    }

    /**
     * Returns an anonymous base presenter whose subscribe only calls the parent, so this screen
     * adds no presenter logic; all its requests are made directly in the activity.
     */
    @Override
    public BasePresenter getPresenter() {
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }
}
