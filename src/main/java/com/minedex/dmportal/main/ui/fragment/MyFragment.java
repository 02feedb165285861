/*
 * Builds the my tab from the stored User. onViewCreated binds the views, wires each row to an
 * ARouter route with a 300 ms tap throttle, and then fills the header from SharedPreferencesUtil.
 * refreshUserInformation and refreshUserImage are public so the host can redraw the header after a
 * change, and both return early while the views are unbound. Only the profile row is started for a
 * result through the activity, with the request code REQUEST_CHANGE_USER_INFO.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.ui.MainActivity;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.user.bean.User;

import java.util.concurrent.TimeUnit;

/**
 * The "my" tab: the stored user's picture and name on top, which open the profile, and one row
 * each for elevator groups, feedback, settings and account cancellation.
 */
public class MyFragment extends Fragment {

    @BindView(R.id.main_fragment_my)
    View top;
    @BindView(R.id.group_elevator_fragment_my)
    View group;
    @BindView(R.id.feedback_fragment_my)
    View feedback;
    @BindView(R.id.setting_fragment_my)
    View setting;
    @BindView(R.id.head_item_uc)
    CardView imgView;
    @BindView(R.id.user_img_item_uc)
    ImageView userImage;
    @BindView(R.id.name_item_uc)
    TextView userName;
    @BindView(R.id.hello_item_uc)
    TextView welcomeText;
    @BindView(R.id.modify_item_main)
    ImageView modifyImage;
    @BindView(R.id.cancellation_att_us)
    View cancellation;

    private Unbinder unbinder;

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView and the two refreshes, because all of them touch the
        // bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        refreshUserInformation();
        refreshUserImage();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // The profile reports its changes back to Main, which then refreshes this header.
        RxView.clicks(top).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/user/UserInformationActivity")
                        .navigation(getActivity(), MainActivity.REQUEST_CHANGE_USER_INFO));
        // This route and the ones below start without a request code, so nothing comes back from
        // them.
        RxView.clicks(group).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/elevator/ElevatorGroupActivity")
                        .navigation(getActivity()));
        RxView.clicks(feedback).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/user/FeedbackActivity")
                        .navigation(getActivity()));
        RxView.clicks(setting).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/user/UserSettingActivity")
                        .navigation(getActivity()));
        RxView.clicks(cancellation).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/AccountCancellationActivity")
                        .navigation(getActivity()));
    }

    /**
     * Shows the stored name, or the phone number while no name is set.
     */
    public void refreshUserInformation() {
        // userName is null before the view is bound and after onDestroyView unbinds it, while the
        // host may still call this method.
        if (userName == null) {
            return;
        }
        User user = SharedPreferencesUtil.getInstance().getUser();
        // Only an exactly empty name falls back to the user code; a null name is passed to setText
        // as it is.
        userName.setText("".equals(user.getUserName()) ? user.getUserCode() : user.getUserName());
        welcomeText.setText(R.string.my_welcome);
    }

    /**
     * Shows the picture chosen on this phone, or else the one stored on the server.
     */
    public void refreshUserImage() {
        if (userImage == null) {
            return;
        }
        User user = SharedPreferencesUtil.getInstance().getUser();
        // Only an exactly empty local path falls back to the server picture; the chosen path or
        // URL goes to Glide unchanged.
        String pathName = user.getLocalImage();
        if ("".equals(pathName)) {
            pathName = user.getHeadPortrait();
        }
        // The default head image shows while the picture loads and replaces it when loading fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_my_head_default)
                .error(R.drawable.ic_my_head_default);
        // Glide.with(this) ties the request to this fragment's lifecycle, so the request stops
        // when the fragment stops.
        Glide.with(this).load(pathName).apply(options).into(userImage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, which makes the refresh methods above return early from then
        // on.
        unbinder.unbind();
    }
}
