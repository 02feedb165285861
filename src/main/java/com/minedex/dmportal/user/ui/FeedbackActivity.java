/*
 * Collects a feedback text and up to three gallery images, then uploads them through
 * FeedBackPresenter. On start it checks the camera and storage permissions and, if either is
 * missing, shows a prompt whose onAllow and onDeny callbacks either request the permissions or
 * close the screen. The adapter's first slot opens the picker and later slots preview or remove
 * picked images, all working on the selectImages list that onActivityResult refills. Upload results
 * arrive as RxBus events that dismiss the progress indicator; success also clears the picture cache
 * and finishes.
 */
package com.minedex.dmportal.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.minedex.base.BaseActivity;
import com.minedex.dmportal.R;
import com.minedex.dmportal.commontitlebar.CustomTitleBar;
import com.minedex.dmportal.user.adapter.FeedbackRecycleViewImageAdapter;
import com.minedex.dmportal.user.presenter.FeedBackPresenter;
import com.minedex.dmportal.util.OnListener;
import com.minedex.dmportal.util.PermissionsPrompt;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.vise.xsnow.permission.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 反馈模块
 * 申请相机、存储权限
 */
@Route(path = "/dmportal/user/FeedbackActivity")
public class FeedbackActivity extends BaseActivity<FeedBackPresenter> implements OnListener {

    @BindView(R.id.title_bar_att_feedback)
    CustomTitleBar titleBar;

    @BindView(R.id.et_att_feedback)
    EditText content;

    @BindView(R.id.count_word_att_feedback)
    TextView wordCount;

    @BindView(R.id.recycle_view_att_feedback)
    RecyclerView recyclerView;

    @BindView(R.id.count_img_att_feedback)
    TextView imgCount;


    private FeedbackRecycleViewImageAdapter feedbackAdapter;

    /**
     * Picked media; every change to it is followed by notifyDataSetChanged on the adapter, and the
     * click handlers map adapter position p to index p - 1 because position 0 opens the picker.
     */
    private List<LocalMedia> selectImages;


    String prompt = "菱菱用梯需要获取您的相机、存储权限，以便可以通过相机拍摄图片或者通过手机相册获取图片。" +
            "您有权拒绝或者取消授权，取消后不影响您使用其他服务";
    /**
     * Checked by index in initView: index 0 is the camera permission and index 1 is the external
     * storage write permission.
     */
    static String[] permissions;

    static {
        permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        initView();
    }

    @SuppressLint("CheckResult")
    private void initView() {
        // Fetched once and reused by the submit and image click handlers; it may be null, so every
        // use checks it.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        selectImages = new ArrayList<>();

        titleBar.setTitle(R.string.feedback).getPaint().setFakeBoldText(true);

        RxView.clicks(titleBar.addLeftImageButton(R.mipmap.ic_chevron_left_white, R.id.topbar_left_button))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> finish());

        //提交按钮被点击，上传反馈信息语句
        RxView.clicks(titleBar.addRightTextButton(R.string.submit, R.id.topbar_right_button))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(content.getWindowToken(), 0);
                        }
                        // The text is sent as typed; only an exactly empty string is refused, so
                        // text of only spaces still passes.
                        String feedbackContent = content.getText().toString();

                        //判断内容是否为空，为空则前台提示
                        if ("".equals(feedbackContent)) {
                            Toast.makeText(this, R.string.feedback_word_hint, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //获取反馈图片
                        List<File> images = new ArrayList<>();
                        for (LocalMedia image : selectImages) {
                            // Uses the compressed file when the picker produced one, and the
                            // original path otherwise.
                            images.add(new File(image.isCompressed() ? image.getCompressPath() : image.getPath()));
                        }

                        progressHUD.show();
                        // The indicator shown just before stays up until a
                        // SUCCESSFUL_UPLOAD_FEEDBACK or ERROR_UPLOAD_FEEDBACK event dismisses it.
                        mPresenter.uploadFeedback(feedbackContent, images);
                    });

        // Both counters start at zero; the word counter then follows textChanges, and the image
        // counter is updated on every pick or removal.
        wordCount.setText(getString(R.string.feedback_word_count, 0));
        imgCount.setText(getString(R.string.feedback_img_count, 0));

        //初始化RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        feedbackAdapter = new FeedbackRecycleViewImageAdapter(this, R.layout.view_feedback_img, selectImages);
        recyclerView.setAdapter(feedbackAdapter);

        //添加反馈图片点击事件
        feedbackAdapter.setOnBackgroundClick(position -> {
            //第一个打开相册选择图片，其余预览已选图片
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(content.getWindowToken(), 0);
            }

            // Position 0 opens the image gallery with at most three picks and compression on,
            // preselecting the current list; the result comes back under request code 188.
            if (position == 0) {
                PictureSelector.create(FeedbackActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(3)
                        .compress(true)
                        .selectionMedia(selectImages)
                        .forResult(188);
            } else {
                // Other positions preview the picked images starting at index position - 1, so
                // position 2 opens on the second image.
                PictureSelector.create(FeedbackActivity.this).externalPicturePreview(position - 1, selectImages);
            }

        });

        //删除反馈图片点击事件
        feedbackAdapter.setOnForegroundClick(position -> {
            // Removes the image behind the tapped delete button, for example position 1 removes
            // index 0, then refreshes the list and the count.
            selectImages.remove(position - 1);
            feedbackAdapter.notifyDataSetChanged();
            imgCount.setText(getString(R.string.feedback_img_count, selectImages.size()));
        });


        //反馈详情输入监听
        RxTextView.textChanges(content).observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> wordCount.setText(getString(R.string.feedback_word_count, content.length())));


        // The prompt appears only when either permission is missing; if both are already granted,
        // nothing is asked.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            PermissionsPrompt.PermissiDialog(this, this, prompt);
            PermissionsPrompt.show();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The returned selection replaces the list instead of being appended to it;
                    // other request codes and results that are not OK are ignored.
                    selectImages.clear();
                    selectImages.addAll(PictureSelector.obtainMultipleResult(data));
                    imgCount.setText(getString(R.string.feedback_img_count, selectImages.size()));
                    feedbackAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    //意见反馈上传成功，提示信息并删除压缩图片缓存
    @Subscribe(tags = {@Tag("SUCCESSFUL_UPLOAD_FEEDBACK")}, thread = EventThread.MAIN_THREAD)
    public void successfulUpLoadFeedback(String msg) {
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        //延迟500毫秒后清除缓存并关闭页面
        new Handler().postDelayed(() -> {
            // Runs 500 ms after the toast: deletes the picture cache, then closes the screen.
            PictureFileUtils.deleteCacheDirFile(this);
            finish();
        }, 500);

    }


    //意见反馈上传失败
    @Subscribe(tags = {@Tag("ERROR_UPLOAD_FEEDBACK")}, thread = EventThread.MAIN_THREAD)
    public void errorUpLoadFeedback(String msg) {
        // Failure keeps the screen and the picked images, so the user can submit again.
        progressHUD.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's subscriptions and deletes the picture cache again, which also
        // covers leaving the screen without a successful upload.
        mPresenter.unsubscribe();
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public FeedBackPresenter getPresenter() {
        // Returns a new presenter bound to this activity on every call.
        return new FeedBackPresenter(this);
    }


    //动态申请存储和相机权限
    private void requestPermissions() {

        RxPermissions rxPermissions = new RxPermissions(FeedbackActivity.this);

        // requestEach emits one result per permission; any single denial, whether or not the
        // rationale flag is set, shows the same toast and finishes the screen, while a grant does
        // nothing.
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(permission -> {
                    if (permission.granted) {

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Toast.makeText(FeedbackActivity.this, "你拒绝了该权限,将无法使用该功能", Toast.LENGTH_SHORT).show();
                        finish();


                    } else {
                        Toast.makeText(FeedbackActivity.this, "你拒绝了该权限,将无法使用该功能", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });


    }

    @Override
    public void onAllow(String msg) {
        PermissionsPrompt.dismiss();
        requestPermissions();
    }

    @Override
    public void onDeny(String msg) {
        PermissionsPrompt.dismiss();
        Toast.makeText(this, "你拒绝了该权限,将无法使用该功能", Toast.LENGTH_SHORT).show();
        finish();


    }
}
