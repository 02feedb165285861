/*
 * Checks for a newer app version with UpdateAppManager. It POSTs to a fixed update URL through
 * ViseUpdateHttpManager, parses the reply's "data" object into an UpdateAppBean, and sets its
 * update flag by comparing the server versionId with the installed version name part by part as
 * integers. When the library reports a new version, empty size and log fields get defaults, a
 * SUCCESSFUL_CHECK_UPDATE event with the has-update string is posted and the update dialog is
 * shown. With no new version the same event carries the no-update string, so subscribers tell the
 * cases apart by the message. isForceUpdateMode is passed through as the constraint flag.
 */
package com.minedex.dmportal.user.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.minedex.base.BasePresenter;
import com.minedex.dmportal.R;
import com.hwangjr.rxbus.SmecRxBus;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.utils.AppUpdateUtils;
import com.vise.utils.assist.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdatePresenter extends BasePresenter {
    public CheckUpdatePresenter(Context context) {
        super(context);
    }

    public void checkUpdate(Activity activity, boolean isForceUpdateMode) {

        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity(activity)
                //更新地址
                .setUpdateUrl("https://update.example/simp/eim/EIMService/updateVersion")
                //实现httpManager接口的对象
                .setHttpManager(new ViseUpdateHttpManager())
                .handleException(e -> Log.e("SMEC", "onException: "))
                .setPost(true)
                .setTopPic(R.mipmap.top_8)
                .setThemeColor(mContext.getResources().getColor(R.color.colorClickBlue))
                .setUpdateDialogFragmentListener(isUpdate -> {
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 解析json,自定义协议
                     *
                     * @param json 服务器返回的json
                     * @return UpdateAppBean
                     */
                    @Override
                    protected UpdateAppBean parseJson(String json) {
                        // Created before the try so parseJson returns a bean even when parsing
                        // stops early; any fields not yet set stay at their defaults.
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The installed version name is read from the activity's package and
                            // is the local side of compareVersion.
                            String localVersion = AppUpdateUtils.getVersionName(activity);
                            // Throws JSONException when "data" is missing or is not an object; the
                            // catch below handles it.
                            JSONObject object = jsonObject.getJSONObject("data");
                            // optString gives "" for a missing key.
                            String versionId = object.optString("versionId");
                            String downloadUrl = object.optString("downloadUrl");
                            Log.d("parseJson: ", downloadUrl);
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(compareVersion(versionId, localVersion) ? "Yes" : "No")
                                    //（必须）新版本号，
                                    .setNewVersion(versionId)
                                    //（必须）下载地址
                                    .setApkFileUrl(downloadUrl)
                                    .setUpdateDefDialogTitle(String.format("菱菱轿厢设置 是否升级到%s版本？", versionId))
                                    //（必须）更新内容
                                    .setUpdateLog(object.optString("versionDetail"))
                                    //文件大小
                                    .setTargetSize(object.optString("appSize"))
                                    //是否强制更新
                                    .setConstraint(isForceUpdateMode);
                        } catch (JSONException e) {
                            // Parse errors are only printed; the bean filled so far is still
                            // returned.
                            e.printStackTrace();
                        }
                        return updateAppBean;
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // An empty size, or the literal text "null", is replaced by "~8M" before
                        // the dialog shows it.
                        updateApp
                                .setTargetSize(StringUtil.isEmpty(updateApp.getTargetSize())||"null".equals(updateApp.getTargetSize()) ? "~8M" : updateApp.getTargetSize());
                        // An empty log, or the literal text "null", falls back to the text 版本更新.
                        updateApp.setUpdateLog(StringUtil.isEmpty(updateApp.getUpdateLog())||"null".equals(updateApp.getUpdateLog()) ? "版本更新" : updateApp.getUpdateLog());
                        // Posted before the dialog is shown, with the has-update string.
                        SmecRxBus.get().post("SUCCESSFUL_CHECK_UPDATE", mContext.getString(R.string.msg_has_update));
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {

                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {

                    }

                    /**
                     * 没有新版本
                     */
                    @Override
                    public void noNewApp(String error) {
                        // Uses the same event name as hasNewApp; only the message string differs.
                        SmecRxBus.get().post("SUCCESSFUL_CHECK_UPDATE", mContext.getString(R.string.msg_no_update));
                    }
                });
    }

    /**
     * Returns true only when newVersionId is strictly higher; every dot-separated part of both
     * strings must be a decimal integer, or Integer.parseInt throws NumberFormatException.
     * Example: "1.2.10" vs "1.2.9" gives 1=1, 2=2, 10>9, so true, whereas a plain string compare
     * would rank "9" higher.
     */
    private boolean compareVersion(String newVersionId, String localVersionId) {
        String[] newVersionIdArrays = newVersionId.split("\\.");
        String[] localVersionIdArrays = localVersionId.split("\\.");
        int newLength = newVersionIdArrays.length;
        int localLength = localVersionIdArrays.length;
        int i = 0, j = 0;
        // i and j always advance together here, so this loop compares parts at the same position
        // until the shorter version runs out.
        while (i < newLength && j < localLength) {
            if (Integer.parseInt(newVersionIdArrays[i]) > Integer.parseInt(localVersionIdArrays[j])) {
                return true;
            } else if (Integer.parseInt(newVersionIdArrays[i]) < Integer.parseInt(localVersionIdArrays[j])) {
                return false;
            }
            i++;
            j++;
        }
        // Extra parts of the new version matter only if nonzero: "1.2.1" vs "1.2" is true, and
        // "1.2.0" vs "1.2" falls through.
        while (i < newLength) {
            if (Integer.parseInt(newVersionIdArrays[i]) != 0) {
                return true;
            }
            i++;
        }
        // A nonzero extra part on the local side means the installed version is higher, e.g. "1.2"
        // vs "1.2.3" gives false.
        while (j < localLength) {
            if (Integer.parseInt(localVersionIdArrays[j]) != 0) {
                return false;
            }
            j++;
        }
        // Reached only when the versions are equal, treating missing parts as 0, so no update is
        // signalled.
        return false;
    }
}
