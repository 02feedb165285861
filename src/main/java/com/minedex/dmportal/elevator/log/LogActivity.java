/*
 * Shows the stored log messages in a one-column list and lets the user go back or clear the log.
 * onCreate binds the views, then initData builds the list, the adapter and the presenter, with one
 * list instance shared by the list and the adapter. initView then attaches the adapter and wires
 * the title bar buttons, so it must run after initData. Each onResume asks the presenter to
 * reload, and the presenter answers through showLog, which refills the shared list in place.
 */
package com.minedex.dmportal.elevator.log;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/elevator/LogActivity")
public class LogActivity extends BaseActivity implements LogContract.View {


    @BindView(R.id.title_bar_att_mng)
    CustomTitleBar titleBarAttMng;
    @BindView(R.id.re_log_message)
    RecyclerView reLogMessage;

    /**
     * The adapter holds this same list object, so showLog changes its contents instead of
     * assigning a new list; a new list would leave the adapter showing the old one.
     */
    private List<LogMessage> logMessageList;
    private LogMessageAdapter logMessageAdapter;
    private LogPresenter logPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logPresenter.start();
    }

    private void initData() {
        logMessageList = new ArrayList<>();
        logMessageAdapter = new LogMessageAdapter(this, R.layout.item_log_messgae, logMessageList);
        // The presenter gets its DAO session from the application object, so the application
        // context must be a MainApplication. Its constructor calls setPresenter, which does
        // nothing here.
        logPresenter = new LogPresenter(this, (MainApplication) getApplicationContext());
    }

    @SuppressLint("CheckResult")
    private void initView() {
        titleBarAttMng.setTitle("我的日志").getPaint().setFakeBoldText(true);
        //初始化RecyclerView
        reLogMessage.setLayoutManager(new GridLayoutManager(this, 1));
        reLogMessage.setAdapter(logMessageAdapter);

        // throttleFirst keeps only the first click in each 300 ms window, so a quick double tap
        // finishes the screen once.
        RxView.clicks(titleBarAttMng.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        // Clearing deletes every stored row, and the presenter then pushes an empty list back
        // through showLog.
        RxView.clicks(titleBarAttMng.addRightTextButton("清除日志", R.id.topbar_right_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> logPresenter.cleanLog());
    }

    @Override
    public void setPresenter(LogContract.Presenter presenter) {

    }

    @Override
    public void showLog(List<LogMessage> list) {
        // Clear then addAll keeps the adapter's list reference; an empty input list leaves the
        // screen blank.
        logMessageList.clear();
        logMessageList.addAll(list);
        logMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new BasePresenter whose subscribe only defers to the base class; the
        // log itself is driven by logPresenter.
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }
}
