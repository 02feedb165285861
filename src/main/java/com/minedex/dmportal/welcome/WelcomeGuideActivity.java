/*
 * Shows a full-screen pager of guide images with a row of indicator dots. Each dot stacks a back
 * and a fore ImageView, and their sizes are changed as pages move. onCreate binds the views,
 * builds the pages and dots, computes the sizes and shared layout params, and then selects page 0.
 * While a swipe is in progress the scroll listener interpolates the sizes of two dots. When
 * scrolling goes idle the dots snap to the exact sizes for the current page. A tap on the last
 * image clears the first-open flag and returns to the splash screen.
 */
package com.minedex.dmportal.welcome;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.minedex.base.BaseActivity;
import com.minedex.base.BasePresenter;
import com.minedex.dmportal.MainApplication;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.util.SpUtils;
import com.minedex.dmportal.welcome.adapter.GuideViewPagerAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 欢迎导航页
 */
@Route(path = "/dmportal/welcome/WelcomeGuideActivity")
public class WelcomeGuideActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager vp;

    @BindView(R.id.ll_point_group)
    LinearLayout ll;

    /**
     * The two dot lists run parallel to the pages, so index i in either list belongs to page i.
     */
    private List<ImageView> backDot;
    private List<ImageView> foreDot;

    /**
     * Both sizes are in pixels, converted from 20 dp and 13 dp in initData.
     */
    private int dotMax;
    private int dotmin;
    /**
     * These three params objects are each shared by many views at once, so they must not be
     * changed after initData.
     */
    private RelativeLayout.LayoutParams paramDotMax;
    private RelativeLayout.LayoutParams paramsDotMid;
    private RelativeLayout.LayoutParams paramsForeMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome_guide);
        // This writes a separate SpUtils key and is not the SharedPreferencesUtil flag that
        // SplashActivity reads.
        SpUtils.putBoolean(this, "forFirstTimeToEnter", false);
        ButterKnife.bind(this);
        // The guide's pages and dots; a tap on the last page passes on to the splash screen.
        initView();
        // initData must follow initView because it reads foreDot.size(). setSelectedItem must come
        // last because it applies the params that initData builds.
        initData();
        setSelectedItem(0);
    }

    /**
     * The layout params are created only when there is more than one dot.
     */
    private void initData() {
        //dot max size
        dotMax = (int) MainApplication.DP2PX(20);
        // dot min size
        dotmin = (int) MainApplication.DP2PX(13);
        //params of the selected back dot
        if (foreDot.size() > 1) {
            // The selected back dot is dotMax square, for example 20 dp converted to pixels.
            paramDotMax = new RelativeLayout.LayoutParams(dotMax, dotMax);
            paramDotMax.addRule(RelativeLayout.CENTER_IN_PARENT);
            //params of unfocused dot and of focused dot when scrolled to middle
            paramsDotMid = new RelativeLayout.LayoutParams(dotmin, dotmin);
            paramsDotMid.addRule(RelativeLayout.CENTER_IN_PARENT);
            //params of hidden fore dots
            paramsForeMin = new RelativeLayout.LayoutParams(0, 0);
            paramsForeMin.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Four drawables give four pages and four dots.
        int[] imagesLogged = new int[]{R.drawable.splash1, R.drawable.splash2, R.drawable.splash3, R.drawable.splash4};
        List<ImageView> images = new ArrayList<>();
        backDot = new ArrayList<>();
        foreDot = new ArrayList<>();
        // Clearing the container first keeps a repeated initView from doubling the dots.
        ll.removeAllViews();
        for (int i = 0; i < imagesLogged.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imagesLogged[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the last page reacts to taps.
            if (i == imagesLogged.length - 1) {
                // throttleFirst passes the first tap and drops any tap within the next 300 ms, so
                // a double tap does not run enterMainActivity twice.
                RxView.clicks(imageView).throttleFirst(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> enterMainActivity());
            }
            images.add(imageView);
            // The dot is inflated without attaching so that ll's layout params are applied, and it
            // is then added explicitly.
            View view = LayoutInflater.from(this).inflate(R.layout.item_dot_dot, ll, false);
            foreDot.add(view.findViewById(R.id.fore_dot_item_dd));
            backDot.add(view.findViewById(R.id.back_dot_item_dd));
            ll.addView(view);
        }
        vp.setAdapter(new GuideViewPagerAdapter(images));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Only mid-swipe offsets are handled; at 0 or 1 the idle callback sets the final
                // sizes, and position + 1 always exists here because a fraction is only reported
                // while a next page exists.
                if (offset < 1 && offset > 0) {
                    // With dotmin 13 and offset 0.5, the current fore dot shrinks to 6 px while the
                    // next grows to 6 px, and the back dots meet at 16 px when dotMax is 20.
                    RelativeLayout.LayoutParams foreParams = new RelativeLayout.LayoutParams((int) (dotmin * (1 - offset)), (int) (dotmin * (1 - offset)));
                    foreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (dotMax - (dotMax - dotmin) * offset), (int) (dotMax - (dotMax - dotmin) * offset));
                    backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    RelativeLayout.LayoutParams nextForeParams = new RelativeLayout.LayoutParams((int) (dotmin * (offset)), (int) (dotmin * (offset)));
                    nextForeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    RelativeLayout.LayoutParams nextBackParams = new RelativeLayout.LayoutParams((int) (dotmin + (dotMax - dotmin) * offset), (int) (dotmin + (dotMax - dotmin) * offset));
                    nextBackParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    foreDot.get(position).setLayoutParams(foreParams);
                    backDot.get(position).setLayoutParams(backParams);
                    foreDot.get(position + 1).setLayoutParams(nextForeParams);
                    backDot.get(position + 1).setLayoutParams(nextBackParams);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Mid-swipe sizes are truncated to ints and never reach the end values, so the
                // idle state resets every dot from the current item.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setSelectedItem(vp.getCurrentItem());
                }
            }
        });

    }

    /**
     * Sets every back dot to the middle size and every fore dot to hidden, then enlarges the
     * chosen pair. With index 2 of four, the back dots come out as 13, 13, 20 and 13, and only the
     * third fore dot is visible at 13.
     */
    private void setSelectedItem(int index) {
        for (ImageView imageView : backDot) {
            imageView.setLayoutParams(paramsDotMid);
        }
        backDot.get(index).setLayoutParams(paramDotMax);
        for (ImageView imageView : foreDot) {
            imageView.setLayoutParams(paramsForeMin);
        }
        foreDot.get(index).setLayoutParams(paramsDotMid);
    }

    private void enterMainActivity() {
        // The splash's onCreate runs later on the main thread, so it already sees the first-open
        // flag cleared here and routes to main or login.
        ARouter.getInstance().build("/dmportal/welcome/SplashActivity").navigation(this);
        SharedPreferencesUtil.getInstance().disableFirstOpen();
        finish();
    }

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
