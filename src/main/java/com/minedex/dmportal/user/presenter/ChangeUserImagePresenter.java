/*
 * Uploads an image file as the user's avatar in a multipart POST to "updateAvatar" and reports the
 * outcome on SmecRxBus. A "200" code posts the returned data as a success event; any other code
 * posts the server message, and a transport failure posts a localized network-error string, both
 * under ERROR_UPLOAD_USER_IMAGE. The request carries a tag so unsubscribe can cancel it.
 */
package com.minedex.dmportal.user.presenter;

import android.content.Context;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.ResultBean;
import com.hwangjr.rxbus.SmecRxBus;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChangeUserImagePresenter extends BasePresenter {
    public ChangeUserImagePresenter(Context context) {
        super(context);
    }

    public void uploadUserImage(File file) {
        String fileName = file.getName();
        // Takes the text after the last dot; with no dot lastIndexOf gives -1 and the whole name
        // is kept, e.g. "photo.jpg" gives "jpg" and "photo" gives "photo".
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        // The media type is built from the extension, e.g. "jpg" gives image/jpg.
        MediaType MEDIA_TYPE = MediaType.parse("image/" + fileType);
        // One random uuid is sent both as the "uuid" field and as the uploaded file's name, e.g.
        // "<uuid>.jpg", so the server can pair them.
        String uuid = UUID.randomUUID().toString();
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uuid", uuid)
                .addFormDataPart("file", uuid + "." + fileType, RequestBody.create(MEDIA_TYPE, file));
        ViseHttp.POST("updateAvatar")
                .setRequestBody(builder.build())
                .tag("updateAvatar")
                .request(new ACallback<ResultBean<String>>() {
                    @Override
                    public void onSuccess(ResultBean<String> data) {
                        // The code is compared as a string, so only the exact text "200" counts as
                        // success.
                        switch (data.getCode()) {
                            case "200":
                                SmecRxBus.get().post("SUCCESSFUL_UPLOAD_USER_IMAGE", data.getData());
                                break;
                            default:
                                SmecRxBus.get().post("ERROR_UPLOAD_USER_IMAGE", data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        SmecRxBus.get().post("ERROR_UPLOAD_USER_IMAGE", mContext.getString(R.string.msg_err_network));
                    }
                });
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        // Cancels the request tagged in uploadUserImage after the base cleanup.
        ViseHttp.cancelTag("updateAvatar");
    }
}
