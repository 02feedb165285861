/*
 * Hosts the main screen, where a tab bar selects among three fragments in a view pager. Page 0
 * shows a title indicator in the title bar, and the other pages show plain text. On creation it
 * binds views, injects the routed phone extra, builds tabs and pages, and binds the push account.
 * When a phone was passed, it also requests user information, and the result arrives through RxBus
 * subscriber methods that store the user and refresh the "my" fragment. Other bus events move the
 * indicator, jump to page 0 or toggle the message badge, which onStart also resyncs from the
 * application's new-message flag. onNewIntent handles logout and message jumps, and the back key
 * needs two presses within two seconds to end the process.
 */
package com.minedex.dmportal.main.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.elevator.ui.fragment.HomeAppFragment;
import com.minedex.dmportal.main.ui.fragment.ContactFragment;
import com.minedex.dmportal.main.ui.fragment.MyFragment;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.CustomTitleIndicator;
import com.minedex.dmportal.main.view.NoScrollViewPager;
import com.minedex.dmportal.user.bean.User;
import com.minedex.dmportal.user.presenter.CheckUpdatePresenter;
import com.minedex.dmportal.user.presenter.GetUserInformationPresenter;
import com.minedex.dmportal.user.presenter.LogoutPresenter;
import com.minedex.dmportal.util.AES2;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/dmportal/MainActivity")
public class MainActivity extends BaseActivity<BasePresenter> {

    /**
     * Request code checked in onActivityResult to refresh the "my" fragment; the result code and
     * data are not examined.
     */
    public static final int REQUEST_CHANGE_USER_INFO = 0x0004;
    /**
     * getLocalEnvironment searches this path for "uat" or "dev" to choose the push account prefix.
     */
    private static final String serverPath = "https://service.example/simp/eim/EIMService/";
    /**
     * Filled by ARouter.inject in onCreate from the "phone" extra, and null when the extra is
     * absent.
     */
    @Autowired
    String phone;
    @BindView(R.id.title_bar_att_main)
    CustomTitleBar titleBar;
    @BindView(R.id.mTabbar)
    JPTabBar mTabbar;
    @BindView(R.id.mViewPager)
    NoScrollViewPager mViewPager;
    /**
     * Index of the selected tab and page; starts at 1 and is updated on each tab selection.
     */
    private int currentPosition;
    private NotificationManager notiManager;
    private MyFragment myFragment;
    private ContactFragment contactFragment;
    private HomeAppFragment homeAppFragment;
    /**
     * Shown as the title bar's centre view only while page 0 is selected.
     */
    private CustomTitleIndicator titleIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before viewInit uses mTabbar, mViewPager and titleBar, and injection
        // must run before phone is tested below.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        viewInit();
        if (phone != null) {
            // The HUD shown here is dismissed by the success or error subscriber for the
            // user-information request.
            progressHUD.show();
            new GetUserInformationPresenter(this).getUserInformationForLogin(phone);
        }

        notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        new CheckUpdatePresenter(this).checkUpdate(this,false);
    }

    private void viewInit() {
        try {
            // Any exception is printed and swallowed, so view setup continues.
            AES2.main();
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentPosition = 1;
        titleIndicator = new CustomTitleIndicator(this, null);
        // contactFragment is assigned later in this method; the lambda only dereferences it when a
        // title is clicked, after setup has finished.
        titleIndicator.setOnTitleClickListener(position -> contactFragment.getmViewpager().setCurrentItem(position));

        mTabbar.setTabMargin(0);
        // Titles and icons follow the fragment list order: message is the contact fragment, smec1
        // is the home-app fragment and mine is the "my" fragment.
        mTabbar.setTitles(getString(R.string.message), getString(R.string.smec1), getString(R.string.mine))
                .setNormalIcons(R.drawable.ic_tab_1_msg_normal,
                        R.drawable.guanti,
                        R.drawable.ic_tab_3_mine_normal)
                .setSelectedIcons(R.drawable.ic_tab_1_msg_pressed,
                        R.drawable.guanti1,
                        R.drawable.ic_tab_3_mine_pressed)
                .generate();
        mTabbar.setSelectTab(currentPosition);
        mTabbar.setSelectedColor(getResources().getColor(R.color.colorButtonLoginBlue));
        mTabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int index) {
                // Returning false lets every tab selection go through.
                return false;
            }

            @Override
            public void onTabSelect(int index) {
                currentPosition = index;
                //红点相关
                if (MainApplication.getInstances().isHasNewMessage() && currentPosition == 0) {
                    contactFragment.refresh();
                }
                // The false argument switches pages without a smooth-scroll animation.
                mViewPager.setCurrentItem(index, false);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 swaps in the indicator. Otherwise page 2 gets the "my" title and page 1
                // the app name.
                if (position == 0) {
                    titleBar.setTitle("").getPaint().setFakeBoldText(true);
                    titleBar.setCenterView(titleIndicator);
                    titleIndicator.setVisibility(View.VISIBLE);
                    titleIndicator.setFocus(titleIndicator.getSelectItem());
                } else {
                    titleIndicator.setVisibility(View.GONE);
                    titleBar.showTitleView(true);
                    titleBar.setTitle(position == 2 ? getString(R.string.fragment_my) : getString(R.string.app_name))
                            .getPaint().setFakeBoldText(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        myFragment = MyFragment.newInstance();
        contactFragment = ContactFragment.newInstance();
        homeAppFragment = HomeAppFragment.newInstance();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(contactFragment);
        fragmentList.add(homeAppFragment);
        fragmentList.add(myFragment);
        mViewPager.setAdapter(new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // A limit of 4 exceeds the three pages, so the pager keeps all pages alive instead of
        // releasing off-screen ones; the subscribers below call myFragment directly.
        mViewPager.setOffscreenPageLimit(4);
        // Opens on page 1, matching the tab selected above.
        mViewPager.setCurrentItem(currentPosition, true);
        mViewPager.setScroll(false);
        Objects.requireNonNull(mViewPager.getAdapter()).notifyDataSetChanged();

        //绑定推送服务器
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // serverPath contains neither "uat" nor "dev", so the account becomes "prod/" followed by
        // the stored user code.
        pushService.bindAccount(getLocalEnvironment() + SharedPreferencesUtil.getInstance().getUserCode(), new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("onSuccess", "onSuccess: 绑定成功");
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("onFailed", "onFailed:绑定失败  " + s1);
            }
        });
    }

    //用户滑动viewpager时指示器做对应移动和变化
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("scrolling")})
    public void slidingResponse(String move) {
        // The payload arrives as a string; a non-numeric value throws NumberFormatException here.
        float moveDistance = Float.parseFloat(move);
        titleIndicator.setIndicatorFeatures(moveDistance);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("hasNotify")})
    public void hasNotify(String s) {
        Log.d("hasNotifyssssss: ", "ssssss");
        // Moves both the pager and the tab bar to the message page so they stay in step.
        mViewPager.setCurrentItem(0, true);
        mTabbar.setSelectTab(0);
    }

    //用户点击tab时，指示器做对应的移动和变化
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("selected")})
    public void selectResponse(String selectItem) {
        // The string is parsed twice, once to store the selection and once to focus it; a
        // non-numeric value throws.
        titleIndicator.setSelectItem(Integer.valueOf(selectItem));
        titleIndicator.setFocus(Integer.valueOf(selectItem));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag can change while the activity is hidden, so the badge is resynced each time it
        // starts.
        if (MainApplication.getInstances().isHasNewMessage()) {
            mTabbar.getTabAtPosition(0).showCirclePointBadge();
        } else {
            mTabbar.getTabAtPosition(0).hiddenBadge();
        }
    }

    //红点相关
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("setRed")})
    public void setRed(Boolean setRed) {
        // true shows the badge; false hides it and then clears notifications if the new-message
        // flag is also off.
        if (setRed) {
            mTabbar.getTabAtPosition(0).showCirclePointBadge();
        } else {
            mTabbar.getTabAtPosition(0).hiddenBadge();
            deleteNofi();
        }
    }

    //取消推送栏的消息发送通知
    public void deleteNofi() {
        if (!MainApplication.getInstances().isHasNewMessage()) {
            // cancelAll removes every notification this app has posted, not only message ones.
            notiManager.cancelAll();
        }
    }

    //获取用户信息的成功时回调
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SUCCESSFUL_GET_USER_INFORMATION")})
    public void successfulGetUserInfomation(User user) {
        // Saves the user before refreshing the "my" fragment, then closes the HUD opened in
        // onCreate.
        SharedPreferencesUtil.getInstance().setUser(user);
        myFragment.refreshUserInformation();
        myFragment.refreshUserImage();
        progressHUD.dismiss();
    }

    //获取用户信息发生错误的时候回调
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("ERROR_GET_USER_INFORMATION")})
    public void errorGetUserInfomation(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        progressHUD.dismiss();
    }

    private String getLocalEnvironment() {
        // indexOf returns -1 when the text is absent; "uat" is tested before "dev", so a path
        // holding both yields "uat/".
        if (serverPath.indexOf("uat") > (-1)) {
            return "uat/";
        } else if (serverPath.indexOf("dev") > (-1)) {
            return "dev/";
        } else {
            return "prod/";
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("exit", false)) {
            String userCode = SharedPreferencesUtil.getInstance().getUserCode();
            // Clears the stored user and token but writes the user code back, so it survives for
            // the logout call below.
            SharedPreferencesUtil.getInstance().setUser(new User()).setToken("").setUserCode(userCode);
            new LogoutPresenter(this).logout(userCode);

            // The activity finishes only once the login screen has been reached.
            ARouter.getInstance().build("/dmportal/LoginActivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
        } else if (intent.getBooleanExtra("hasMessage", false)) {
            mTabbar.setSelectTab(0);
            // The fragment or its inner pager may not exist yet, so the inner navigation and
            // refresh are skipped then.
            if (contactFragment != null && contactFragment.getmViewpager() != null) {
                contactFragment.getmViewpager().setCurrentItem(0);
                contactFragment.setCurrentItem(0);
                contactFragment.refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes on this request code whatever the result code, including a cancel.
        if (requestCode == REQUEST_CHANGE_USER_INFO) {
            myFragment.refreshUserImage();
            myFragment.refreshUserInformation();
        }
    }

    private boolean mIsExit;
    private Toast toast;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second press while the flag is set ends the whole process. The first press shows a
            // toast and arms the flag.
            if (mIsExit) {
                System.exit(0);
            } else {
                showToast(this, R.string.msg_exit_one_more_click);
                mIsExit = true;
                // Disarms the flag after 2000 ms, so two presses further apart just show the toast
                // again.
                new Handler().postDelayed(() -> mIsExit = false, 2000);
            }
            // Consuming the back key stops the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(Context context, int id) {
        // Cancels the previous toast so repeated presses replace it instead of queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, id, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Serves a fixed fragment list, whose order defines the page indices used throughout the
     * activity.
     */
    class MainFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Returns an anonymous presenter that adds nothing to BasePresenter's subscribe.
        return new BasePresenter(this) {
            @Override
            public void subscribe() {
                super.subscribe();
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
