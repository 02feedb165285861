/*
 * A text view that counts down in seconds after a verification code is sent. startCount emits the
 * remaining seconds on an io thread and shows each one on the main thread. When the count ends,
 * the view shows the saved text and is enabled again. msgTime and textDisplayed start from
 * resources, and their setters can change them. stopCount clears the shared volatile flag so that
 * the loop ends early.
 */
package com.minedex.dmportal.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.minedex.dmportal.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用于获取短信验证码控件
 *
 *
 * 具有防重复点击，计时
 * 点击后进入计时未完成状态，计时结束恢复可用
 */
public class TextViewSendCode extends AppCompatTextView {

    /**
     * 用于控制线程退出
     */
    private volatile boolean threadFlag;
    /**
     * 计时时间
     */
    private int msgTime;
    /** 原来显示的文字 */
    private String textDisplayed;

    public TextViewSendCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();

        setText(res.getText(R.string.send_code));
        setTextColor(res.getColor(R.color.colorClickBlue));
        setTextSize(14);

        // Seconds read from an integer resource. setMsgTime can override it, but a count already
        // running keeps the value it copied when it started.
        msgTime = getResources().getInteger(R.integer.code_send_time);
        textDisplayed = getResources().getString(R.string.text_after_send_code);

    }

    /**
     * 开始倒计时
     */
    @SuppressLint("CheckResult")
    public void startCount() {

        // Emits msgTime, msgTime-1, … down to 1, sleeping one second after each. For example,
        // msgTime 3 shows 3, 2 and 1 over about three seconds and then completes. A value of zero
        // or less emits nothing and completes at once.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int time = msgTime;
            // The flag is set on the io thread when the subscription runs, so a stopCount call
            // made before this point is overwritten.
            threadFlag = true;

            // The volatile flag is read once per second. After stopCount, the loop ends after the
            // current sleep, and onComplete still restores the text and enables the view.
            while ((time > 0) && threadFlag) {
                emitter.onNext(time--);
                Thread.sleep(1000);
            }

            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> setEnabled(false))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                // Formats the remaining seconds into a string resource. This runs on the main
                // thread because of observeOn.
                setText(getResources().getString(R.string.tut_toast_text_time, integer));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Shows textDisplayed. It starts as the after-send resource text, not the send
                // text the constructor first shows.
                setText(textDisplayed);
                setEnabled(true);
            }
        });
    }

    /**
     * 设置计时的时间 中途不刷新
     *
     * @param msgTime 时间，以秒为单位
     */
    public void setMsgTime(int msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * 检查手机号
     *
     * @param phoneNum 输入的手机号
     * @return 手机号是否合法
     */
    public boolean checkPhoneNum(String phoneNum, Context context) {
        // String.matches tests the whole string against the regex resource. A null phoneNum throws
        // NullPointerException.
        return phoneNum.matches(context.getString(R.string.phone_regex));
    }

    public void stopCount() {
        threadFlag = false;
    }

    /**
     * 设置显示文本
     *
     * @param textDisplayed 显示的文本
     */
    public void setTextDisplayed(String textDisplayed) {
        // The text is also stored, so the next finished countdown shows it again.
        this.textDisplayed = textDisplayed;
        setText(textDisplayed);
    }
}
