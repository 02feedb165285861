/*
 * Static helpers for a single alert: the default notification sound through RingtoneManager, and
 * one 500 ms vibration, each skipped when the device cannot give it. remindMode is read from
 * storage once, when the class is first used.
 */
package com.minedex.dmportal.main.config;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.minedex.dmportal.main.util.SharedPreferencesUtil;

/**
 * 提醒方式配置：声音、振动
 */
public class MyCongfig {

    /**
     * 提醒方式：1 振动，2 声音，3 声音和振动，0 都不提醒。Starts from the stored user setting.
     */
    public static int remindMode = SharedPreferencesUtil.getInstance().getUserSetting();

    /**
     * 播放系统通知提示音
     *
     * @param open false plays nothing
     */
    public static void musicOpen(Context context, boolean open) {
        if (!open) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The application context keeps the ringtone from holding on to the caller's activity.
        Ringtone ringtone = RingtoneManager.getRingtone(context.getApplicationContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * 振动一次
     */
    public static void vibratorOpen(Context context) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // A missing service or a device without a vibrator does nothing.
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(500);
        }
    }
}
