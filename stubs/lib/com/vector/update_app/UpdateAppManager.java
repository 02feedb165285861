/*
 * Checks the update URL through the app's HttpManager, lets UpdateCallback.parseJson read the
 * answer, and keeps a bean whose isUpdate() is true so that showDialogFragment can build the
 * update dialog. Unlike the library, which shows a DialogFragment and downloads the package in a
 * background service with a notification, this stub builds a plain Dialog in code. That dialog's
 * own button downloads through HttpManager.download and shows the progress on the dialog.
 */
package com.vector.update_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for update-app's manager: asks the update URL through the app's {@link HttpManager},
 * lets the app's {@link UpdateCallback} parse the answer, and shows an update dialog (title, size,
 * update log, an update button) whose button downloads the new package through
 * {@link HttpManager#download} with the progress shown, then offers to install it.
 */
public class UpdateAppManager {

    private final Activity activity;
    private final String updateUrl;
    private final HttpManager httpManager;
    private final ExceptionHandler exceptionHandler;
    private final boolean post;
    private final int topPic;
    private final int themeColor;
    private final IUpdateDialogFragmentListener dialogListener;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        httpManager = builder.httpManager;
        exceptionHandler = builder.exceptionHandler;
        post = builder.post;
        topPic = builder.topPic;
        themeColor = builder.themeColor;
        dialogListener = builder.dialogListener;
    }

    /**
     * Checks the update URL; onBefore, then onAfter once the answer is in, then hasNewApp or
     * noNewApp.
     */
    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        Map<String, String> params = new HashMap<>();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean;
                try {
                    bean = callback.parseJson(result);
                } catch (Exception e) {
                    if (exceptionHandler != null) {
                        exceptionHandler.onException(e);
                    }
                    callback.noNewApp("版本信息解析失败");
                    return;
                }
                if (bean != null && bean.isUpdate()) {
                    updateApp = bean;
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    /**
     * Shows the update dialog for the version found by the last check.
     */
    public void showDialogFragment() {
        if (updateApp == null || activity == null || activity.isFinishing()) {
            return;
        }
        final UpdateAppBean bean = updateApp;
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(!bean.isConstraint());
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);

        if (topPic != 0) {
            ImageView top = new ImageView(activity);
            top.setImageResource(topPic);
            top.setScaleType(ImageView.ScaleType.CENTER_CROP);
            top.setAdjustViewBounds(true);
            root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(100)));
        }

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        root.addView(body);

        TextView title = new TextView(activity);
        title.setText(TextUtils.isEmpty(bean.getUpdateDefDialogTitle())
                ? "是否升级到" + bean.getNewVersion() + "版本？" : bean.getUpdateDefDialogTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        body.addView(title);

        if (!TextUtils.isEmpty(bean.getTargetSize())) {
            TextView size = new TextView(activity);
            size.setText("新版本大小：" + bean.getTargetSize());
            size.setPadding(0, dp(8), 0, 0);
            body.addView(size);
        }

        ScrollView logScroll = new ScrollView(activity);
        TextView log = new TextView(activity);
        log.setText(bean.getUpdateLog());
        log.setTextColor(Color.DKGRAY);
        log.setPadding(0, dp(8), 0, dp(8));
        logScroll.addView(log);
        body.addView(logScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));

        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setVisibility(android.view.View.GONE);
        body.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(12)));

        final Button update = new Button(activity);
        update.setText("立即升级");
        update.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor != 0 ? themeColor : Color.rgb(0x1E, 0x88, 0xE5));
        background.setCornerRadius(dp(20));
        update.setBackground(background);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44));
        buttonParams.topMargin = dp(8);
        body.addView(update, buttonParams);

        if (!bean.isConstraint()) {
            TextView later = new TextView(activity);
            later.setText("以后再说");
            later.setGravity(Gravity.CENTER);
            later.setPadding(0, dp(12), 0, 0);
            later.setOnClickListener(v -> dialog.cancel());
            body.addView(later);
            dialog.setOnCancelListener(d -> {
                if (dialogListener != null) {
                    dialogListener.onUpdateNotifyDialogCancel(bean);
                }
            });
        }

        update.setOnClickListener(v -> download(bean, dialog, update, progress));

        dialog.setContentView(root);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void download(UpdateAppBean bean, Dialog dialog, Button update, ProgressBar progress) {
        String url = bean.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        File base = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String directory = new File(base, "download").getAbsolutePath();
        update.setEnabled(false);
        // The download is started from the dialog's button with no service or notification behind
        // it. Progress, failure and completion are shown only on this dialog's progress bar and
        // button.
        httpManager.download(url, directory, fileName, new HttpManager.FileCallback() {
            @Override
            public void onProgress(float done, long total) {
                int percent = Math.round(done * 100);
                progress.setProgress(percent);
                update.setText("正在下载 " + percent + "%");
            }

            @Override
            public void onError(String error) {
                progress.setVisibility(android.view.View.GONE);
                update.setText("下载失败，点击重试");
                update.setEnabled(true);
            }

            @Override
            public void onResponse(File file) {
                progress.setProgress(100);
                update.setText("下载完成，点击安装");
                update.setEnabled(true);
                update.setOnClickListener(v -> install(file, dialog, bean));
            }

            @Override
            public void onBefore() {
                progress.setProgress(0);
                progress.setVisibility(android.view.View.VISIBLE);
                update.setText("正在下载");
            }
        });
    }

    private void install(File file, Dialog dialog, UpdateAppBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        if (!bean.isConstraint()) {
            dialog.dismiss();
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private ExceptionHandler exceptionHandler;
        private boolean post;
        private int topPic;
        private int themeColor;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
                throw new IllegalArgumentException("activity, httpManager and updateUrl are required");
            }
            return new UpdateAppManager(this);
        }
    }
}
