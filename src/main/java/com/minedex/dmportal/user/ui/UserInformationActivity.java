/*
 * Shows the signed-in user's avatar, name, sex and address from SharedPreferencesUtil and lets
 * each one be changed. Name and address edits open routed screens with request codes 20 and 30,
 * and onActivityResult rereads the stored user when they return RESULT_OK. Sex is chosen in a
 * BottomDialog and sent through ChangeUserInformationPresenter. The avatar is picked or shot with
 * PictureSelector under request 188 and uploaded through ChangeUserImagePresenter. Both presenters
 * report back on RxBus tags handled by the @Subscribe methods, and any confirmed change sets
 * RESULT_OK for the caller.
 */
package com.minedex.dmportal.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.main.util.SharedPreferencesUtil;
import com.minedex.dmportal.main.view.BottomDialog;
import com.minedex.dmportal.user.bean.User;
import com.minedex.dmportal.user.presenter.ChangeUserImagePresenter;
import com.minedex.dmportal.user.presenter.ChangeUserInformationPresenter;
import com.minedex.dmportal.util.OnListener;
import com.minedex.dmportal.util.PermissionsPrompt;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vise.xsnow.permission.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/dmportal/user/UserInformationActivity")
public class UserInformationActivity extends BaseActivity<ChangeUserInformationPresenter> implements OnListener {
    /**
     * Filled by updateAddress from the stored user and passed to the address screen as its
     * starting values.
     */
    private String userAddress = "";
    private String userDistrict = "";
    /**
     * Holds the avatar path on display. It starts as the stored local image, falling back to the
     * remote portrait, and is later replaced by the compressed path of a newly picked image, which
     * the upload success handler saves as the local copy.
     */
    private String pathName = "";
    private ChangeUserImagePresenter changeUserImagePresenter;
    /**
     * Text shown by the permission prompt dialog before camera and storage access is requested.
     */
    String prompt = "菱菱用梯需要获取您的相机、存储权限，以便可以通过相机拍摄图片或者通过手机相册获取图片设置头像。您有权拒绝或者取消授权，取消后不影响您使用其" +
            "他服务";//提示

    @BindView(R.id.title_bar_att_ui)
    CustomTitleBar titleBar;
    @BindView(R.id.main_att_ui)
    View main;
    @BindView(R.id.name_att_ui)
    View name;
    @BindView(R.id.sex_att_ui)
    View sex;
    @BindView(R.id.addr_att_ui)
    View addr;

    private ImageView imgUser;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvAddr;

    /**
     * Copy of the stored user. It is refreshed by updateAddress and updateName, so later clicks
     * pass current values to other screens.
     */
    private User user;
    /**
     * Sex picked in the dialog. It is kept until the server confirms, then written to storage and
     * the label.
     */
    private String mySex;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        ButterKnife.bind(this);


        initView();
        // Runs after initView and only requests storage access; the screen is filled whether or
        // not it is granted.
        checkPermissions();

    }

    /**
     * 初始化界面
     */
    @SuppressLint("CheckResult")
    private void initView() {
        changeUserImagePresenter = new ChangeUserImagePresenter(this);
        // Read before any view is filled, because every label and the avatar path come from it.
        user = SharedPreferencesUtil.getInstance().getUser();

        //TitleBar的布局以及按钮事件
        titleBar.setTitle(R.string.ui).getPaint().setFakeBoldText(true);
        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> UserInformationActivity.this.finish());

        //初始化子控件的控件
        imgUser = main.findViewById(R.id.head_item_ui);
        // Each row layout reuses the same child ids, so every lookup is scoped to its row view
        // rather than the whole activity.
        tvName = name.findViewById(R.id.content_son_item_ui);
        tvSex = sex.findViewById(R.id.content_son_item_ui);
        tvAddr = addr.findViewById(R.id.content_son_item_ui);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_news_image_loading)
                .error(R.drawable.ic_news_image_loading);

        //设置用户头像
        pathName = user.getLocalImage();
        // Only an empty string triggers the fallback to the remote portrait.
        if ("".equals(pathName)) {
            pathName = user.getHeadPortrait();
        }
        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still in progress.
        Glide.with(this).asBitmap().load(pathName).apply(options).into(imgUser);

        //设置用户名称
        tvName.setText(user.getUserName());
        tvName.setHint(R.string.msg_pls_input_name);
        ((TextView) name.findViewById(R.id.title_son_item_ui)).setText(getString(R.string.ui_text_name));

        //设置用户性别
        tvSex.setText(user.getSex());
        tvSex.setHint(getString(R.string.sex_input_hint));
        ((TextView) sex.findViewById(R.id.title_son_item_ui)).setText(getString(R.string.ui_text_sex));

        //设置用户地址
        updateAddress();
        tvAddr.setHint(getString(R.string.address_input_hint));
        ((TextView) addr.findViewById(R.id.title_son_item_ui)).setText(getString(R.string.ui_text_address));

        //修改头像点击事件
        RxView.clicks(main)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                    //判断存储和相机的权限有没有通过
                    if (ContextCompat.checkSelfPermission(UserInformationActivity.this, permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(UserInformationActivity.this, permissions[1]) == PackageManager.PERMISSION_GRANTED) {
                        // Both entries of permissions are granted here, so the dialog opens
                        // straight away. The order camera, then gallery matters, because show maps
                        // position 1 to the gallery.
                        List<String> list = new ArrayList<>();
                        list.add(getString(R.string.ui_text_photo));
                        list.add(getString(R.string.ui_text_gallery));
                        show(list, 2);
                    } else {
                        // Without both grants the prompt dialog is shown instead; its buttons call
                        // back into onAllow or onDeny on this listener.
                        PermissionsPrompt.PermissiDialog(this, this, prompt);
                        PermissionsPrompt.show();
                    }

                });

        //修改名称点击事件
        RxView.clicks(name)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/user/ChangeNameActivity")
                        .withString("userName", user.getUserName())
                        .navigation(UserInformationActivity.this, 20));

        //修改性别点击事件
        RxView.clicks(sex)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.sex_male));
                    list.add(getString(R.string.sex_female));
                    // Any num other than 2 selects the sex branch of show.
                    show(list, 0);
                });

        //修改地址点击事件
        RxView.clicks(addr)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> ARouter.getInstance()
                        .build("/dmportal/user/AddressActivity")
                        .withString("userDistrict", userDistrict)
                        .withString("userAddress", userAddress)
                        .navigation(UserInformationActivity.this, 30));
    }

    @Override
    public ChangeUserInformationPresenter getPresenter() {
        return new ChangeUserInformationPresenter(UserInformationActivity.this);
    }

    /**
     * 显示底部选项窗口（修改头像或修改性别）
     *
     * @param mList 存放数据的集合
     * @param num   2 为修改头像，其他为修改性别
     */
    private void show(List<String> mList, int num) {
        // Position indexes mList, so the caller's list order fixes the meaning. For num 2,
        // position 1 opens the gallery and any other position opens the camera. For sex, the
        // chosen string itself is sent.
        BottomDialog dialog = new BottomDialog(this, mList);
        if (num == 2) {
            dialog.setOnOptionClickListener(position -> {
                if (position == 1) {
                    // Both routes allow one image, crop it to a square and compress it. They
                    // return to onActivityResult under code 188, which reads the compressed path.
                    PictureSelector.create(UserInformationActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .enableCrop(true)
                            .compress(true)
                            .withAspectRatio(1, 1)
                            .forResult(188);
                } else {
                    PictureSelector.create(UserInformationActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .enableCrop(true)
                            .compress(true)
                            .withAspectRatio(1, 1)
                            .forResult(188);
                }
                dialog.dismiss();
            });
        } else {
            dialog.setOnOptionClickListener(position -> {

                mySex = mList.get(position);
                // Picking the value already shown sends nothing. For example, choosing the male
                // label while it is displayed just closes the dialog.
                if (!mySex.equals(tvSex.getText().toString().trim())) {
                    // Dismissed by the success or error handler for the sex change.
                    progressHUD.show();
                    mPresenter.changeUserSex(mySex);
                }
                dialog.dismiss();
            });
        }

        dialog.setOnCancelButtonClickListener(v -> dialog.dismiss()).show();
    }

    //动态权限申请代码

    //存储和相机的权限代码
    static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Requests storage, then camera. requestEach emits one result per permission, and the picker
     * dialog opens only when the camera result is granted. Either denial, whether or not the
     * system will ask again, shows the same toast.
     */
    private void requestPermissions() {
        new RxPermissions(UserInformationActivity.this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    // will emit 2 Permission objects
                    if (permission.granted) {
                        // `permission.name` is granted !
                        if (permission.name.equals(Manifest.permission.CAMERA)) {
                            List<String> list = new ArrayList<>();
                            list.add(getString(R.string.ui_text_photo));
                            list.add(getString(R.string.ui_text_gallery));
                            show(list, 2);
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        Toast.makeText(this,
                                "您拒绝了相机和存储权限，将无法修改头像", Toast.LENGTH_SHORT).show();
                    } else {
                        // Denied permission with ask never again
                        Toast.makeText(this,
                                "您拒绝了相机和存储权限，将无法修改头像", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 更新用户的地址信息
     */
    public void updateAddress() {
        // Reads the stored user again instead of using the cached one, so values saved while
        // another screen was open appear here.
        user = SharedPreferencesUtil.getInstance().getUser();
        userDistrict = user.getUserAddress();
        userAddress = user.getUserDetailAddress();
        // If both parts are empty, the label is cleared. If only one is set, the joining space is
        // still added: district "X" with an empty detail address shows "X ".
        if ("".equals(userDistrict) && "".equals(userAddress)) {
            tvAddr.setText("");
        } else {
            tvAddr.setText(userDistrict + " " + userAddress);
        }
    }

    /**
     * 更新用户的名称
     */
    public void updateName() {
        // Reloads the stored user so the name saved by the name screen is shown.
        user = SharedPreferencesUtil.getInstance().getUser();

        tvName.setText(user.getUserName());
    }

    /**
     * RxBus 更换性别成功的返回结果
     *
     * @param notSpecific 没有参数
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_CHANGE_SEX")}, thread = EventThread.MAIN_THREAD)
    public void successfulChangeSex(String notSpecific) {
        // Storage and label change only after confirmation, so a failed change leaves both
        // untouched.
        SharedPreferencesUtil.getInstance().setUserSex(mySex);
        tvSex.setText(mySex);
        setResult(RESULT_OK);
        progressHUD.dismiss();
    }

    /**
     * RxBus 更换性别失败的返回信息
     *
     * @param errorMsg 错误信息
     */
    @Subscribe(tags = {@Tag("ERROR_CHANGE_SEX")}, thread = EventThread.MAIN_THREAD)
    public void errorChangeSex(String errorMsg) {
        onMsgReceived(errorMsg);
    }

    /**
     * RxBus 更换用户图片成功的返回结果
     *
     * @param pathName 图片的名称
     */
    @Subscribe(tags = {@Tag("SUCCESSFUL_UPLOAD_USER_IMAGE")}, thread = EventThread.MAIN_THREAD)
    public void successfulUploadUserImage(String pathName) {
        // The parameter shadows the field. The field's local compressed path is displayed and
        // saved as the local image, while the parameter from the result is saved as the user
        // image.
        Glide.with(this).load(this.pathName).into(imgUser);
        SharedPreferencesUtil.getInstance()
                .setUserImage(pathName)
                .setUserLocal(this.pathName);

        // Tells the caller the profile changed.
        setResult(RESULT_OK);
        progressHUD.dismiss();
    }

    /**
     * RxBus 更换用户图片失败的返回结果
     *
     * @param errorMsg 错误信息
     */
    @Subscribe(tags = {@Tag("ERROR_UPLOAD_USER_IMAGE")}, thread = EventThread.MAIN_THREAD)
    public void errorUploadUserImage(String errorMsg) {
        onMsgReceived(errorMsg);
    }

    /**
     * 错误信息返回结果
     *
     * @param msg 错误信息
     */
    private void onMsgReceived(String msg) {
        // Shared by the error handlers of both presenters.
        progressHUD.dismiss();
        Toast.makeText(UserInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as leaving the picker without choosing, is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 20 is the request code used for the name screen and 30 the one used for the
                // address screen.
                case 20:
                    updateName();
                    setResult(RESULT_OK);
                    break;
                case 30:
                    updateAddress();
                    setResult(RESULT_OK);
                    break;
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // The compressed path exists because the picker was opened with
                    // compress(true). Only the first item is read, matching maxSelectNum(1).
                    pathName = selectList.get(0).getCompressPath();
                    File mFile = new File(pathName);
                    progressHUD.show();
                    // The outcome arrives as SUCCESSFUL_UPLOAD_USER_IMAGE or
                    // ERROR_UPLOAD_USER_IMAGE, and both handlers dismiss the HUD.
                    changeUserImagePresenter.uploadUserImage(mFile);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both presenters, including the image presenter created in initView.
        changeUserImagePresenter.unsubscribe();
        mPresenter.unsubscribe();
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Only storage is checked. If it is missing, storage and write-settings are requested
        // together under request code 1, which onRequestPermissionsResult handles.
        if (ContextCompat.checkSelfPermission(UserInformationActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(UserInformationActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // grantResults[0] is the storage result, matching the first permission requested.
            // After a grant, checkPermissions finds storage granted and requests nothing more.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPermissions();
            }
        }
    }

    /**
     * 提示框的点击事件
     */
    @Override
    public void onAllow(String text) {
        // Confirming the prompt closes it and starts the runtime request; the picker then opens
        // from requestPermissions once camera access is granted.
        PermissionsPrompt.dismiss();
        requestPermissions();
    }

    //提示框的点击事件
    @Override
    public void onDeny(String text) {
        // Declining asks for nothing, so the avatar stays unchangeable until the prompt is
        // accepted on a later tap.
        PermissionsPrompt.dismiss();
        Toast.makeText(this,
                "您拒绝了相机和存储权限，将无法修改头像", Toast.LENGTH_SHORT).show();
    }

}
