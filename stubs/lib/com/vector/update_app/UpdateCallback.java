package com.vector.update_app;

/**
 * Stand-in for update-app's version-check callback: the app parses the server's answer into an
 * {@link UpdateAppBean}; a newer version goes to {@link #hasNewApp}, otherwise {@link #noNewApp}.
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    /** Default: show the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void noNewApp(String error) {
    }
}
