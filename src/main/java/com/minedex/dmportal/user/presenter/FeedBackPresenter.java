/*
 * Sends a feedback text and any number of image files in one multipart POST to "feedback". The
 * body is wrapped in UploadProgressRequestBody with a callback whose methods do nothing. A "200"
 * code posts SUCCESSFUL_UPLOAD_FEEDBACK with the server message; another code, or the
 * network-error string on transport failure, is posted as ERROR_UPLOAD_FEEDBACK.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.body.UploadProgressRequestBody;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackPresenter extends BasePresenter {
    public FeedBackPresenter(Context context) {
        super(context);
    }

    /**
     * filePathList must not be null, since the for-each loop would throw; an empty list sends only
     * the content field.
     */
    public void uploadFeedback(String content, List<File> filePathList) {
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("content", content);
        for (File imageFile : filePathList) {
            String fileName = imageFile.getName();
            // Extension after the last dot; a name without a dot is used whole.
            String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
            String uuid = UUID.randomUUID().toString();
            MediaType MEDIA_TYPE = MediaType.parse("image/" + fileType);
            // Each image adds one "uuids" field and one "files" part named after that uuid, so the
            // nth uuid pairs with the nth file, e.g. "<uuid>.png".
            builder.addFormDataPart("uuids", uuid);
            builder.addFormDataPart("files", uuid + "." + fileType, RequestBody.create(MEDIA_TYPE, imageFile));
        }
        // Both callback methods are empty, so upload progress and progress-callback failures are
        // ignored.
        UCallback progressCallback = new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        };
        // build() fixes the parts added so far; parts added to builder later would not be sent.
        UploadProgressRequestBody progressRequestBody = new UploadProgressRequestBody(builder.build(), progressCallback);
        ViseHttp.POST("feedback")
                .setRequestBody(progressRequestBody)
                .tag("feedback")
                .request(new ACallback<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean data) {
                        // Compares the code as a string, so it must be non-null and exactly "200"
                        // for success.
                        if (data.getCode().equals("200")) {
                            SmecRxBus.get().post("SUCCESSFUL_UPLOAD_FEEDBACK", data.getMsg());
                        } else {
                            SmecRxBus.get().post("ERROR_UPLOAD_FEEDBACK", data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_UPLOAD_FEEDBACK", mContext.getString(R.string.msg_err_network));
                    }
                });

    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels the request tagged "feedback" after the base cleanup.
        ViseHttp.cancelTag("feedback");
    }
}
