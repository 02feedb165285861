/*
 * Builds the About screen: a title bar with a back button, four item rows each filled with its own
 * title and icon, and a label showing the installed version name. Clicks on every row are
 * throttled. The update row asks the presenter for an update check. The other three rows open the
 * web page route with a url and a display name. Two RxBus subscribers, tagged for error and for
 * success, dismiss the progress HUD and toast the message they receive.
 */
package com.minedex.dmportal.user.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.user.presenter.CheckUpdatePresenter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * The route path lets ARouter open this screen by its string path instead of by class.
 */
@Route(path = "/dmportal/user/AboutActivity")
public class AboutActivity extends BaseActivity<CheckUpdatePresenter> {


    /**
     * Each of the four item views is a row whose child views share the ids title_item_itr and
     * img_item_itr, so initView looks them up inside each row to set its title and icon.
     */
    @BindView(R.id.check_update_att_about)
    View checkUpdateView;
    @BindView(R.id.use_introduce_att_about)
    View userInstruction;
    @BindView(R.id.use_protocol_att_about)
    View userProtocol;
    @BindView(R.id.user_privacy)
    View user_privacy;
    @BindView(R.id.title_bar_att_about)
    CustomTitleBar titleBar;
    @BindView(R.id.version_att_about)
    TextView versionName;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // field's view in it and throws on a missing required view; initView then relies on all
        // those fields being non-null.
        setContentView(R.layout.activity_about);

        ButterKnife.bind(this);
        initView();
    }

    /**
     * Builds a new presenter tied to this activity on every call; it provides the checkUpdate call
     * used by the update row.
     */
    @Override
    public CheckUpdatePresenter getPresenter() {
        return new CheckUpdatePresenter(this);
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // setTitle returns a view whose paint gets fake bold, thickening the title without
        // switching to a bold font.
        titleBar.setTitle(R.string.about).getPaint().setFakeBoldText(true);
        ImageButton leftImgButton = titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button);
        // throttleFirst lets the first click through and drops further clicks for 300 ms, so a
        // double tap finishes the activity only once; the same guard on each row below keeps one
        // tap from opening two pages or starting two checks.
        RxView.clicks(leftImgButton).throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> finish());

        ((TextView)checkUpdateView.findViewById(R.id.title_item_itr)).setText(getResources().getString(R.string.about_text_update));
        ((ImageView)checkUpdateView.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_check_update);

        ((TextView)userInstruction.findViewById(R.id.title_item_itr)).setText(getResources().getString(R.string.about_text_introduce));
        ((ImageView)userInstruction.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_instruction);

        ((TextView)userProtocol.findViewById(R.id.title_item_itr)).setText(getResources().getString(R.string.protocol));
        ((ImageView)userProtocol.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.ic_protocol);

        ((TextView)user_privacy.findViewById(R.id.title_item_itr)).setText("隐私政策");
        ((ImageView)user_privacy.findViewById(R.id.img_item_itr)).setImageResource(R.drawable.yinsixieyi);


        // Each click that passes the throttle calls checkUpdate with this activity and false.
        RxView.clicks(checkUpdateView).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    mPresenter.checkUpdate(this,false);
                });


        RxView.clicks(userInstruction).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The url and name are passed as string extras to the web page route; each of
                    // the three page rows uses the same route with different values.
                    ARouter.getInstance()
                            .build("/dmportal/WebViewActivity")
                            .withString("url", "https://docs.example/simp/atta/ATTService/downloadFileAction/user-guide.png")
                            .withString("name", "使用指南")
                            .navigation();
                });
        //用户协议
        RxView.clicks(userProtocol).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ARouter.getInstance().build("/dmportal/WebViewActivity")
                            .withString("url", "https://static.example/public/user-protocol.html")
                            .withString("name", "用户协议")
                            .navigation();

                });


        RxView.clicks(user_privacy).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    ARouter.getInstance().build("/dmportal/WebViewActivity")
                            .withString("url", "https://static.example/public/privacy-policy.html")
                            .withString("name", "隐私政策")
                            .navigation();
                });

        // Starts as "unknown" so the label still gets a value if the package lookup throws
        // NameNotFoundException, whose empty catch leaves vName unchanged.
        String vName = "unknown";
        try {
            vName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Formats the about_text_version string resource with vName as its argument.
        versionName.setText(getString(R.string.about_text_version,vName));
    }
    /**
     * Runs on the main thread for events tagged ERROR_CHECK_UPDATE; it dismisses the base
     * activity's progressHUD and shows msg as a long toast.
     */
    @Subscribe(tags = {@Tag("ERROR_CHECK_UPDATE")}
            , thread = EventThread.MAIN_THREAD
    )
    public void errorCheckUpdate(String msg) {
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Handles events tagged SUCCESSFUL_CHECK_UPDATE exactly like the error case, so both outcomes
     * clear the HUD and toast msg.
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_CHECK_UPDATE")}
            , thread = EventThread.MAIN_THREAD
    )
    public void successfulCheckUpdate(String msg) {
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
