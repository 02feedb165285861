package com.vector.update_app;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for update-app's network interface: the app supplies the implementation, and
 * {@link UpdateAppManager} checks for a version and downloads the file through it.
 */
public interface HttpManager {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull String url, @NonNull String directory, @NonNull String fileName, @NonNull FileCallback callback);

    /** The answer of a version check. */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    /** The course of a download. */
    interface FileCallback {
        /** @param progress 0..1 */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
