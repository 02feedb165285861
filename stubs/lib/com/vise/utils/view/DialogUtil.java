package com.vise.utils.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for ViseUtils' DialogUtil: an alert dialog builder with a title and a message set.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    public static AlertDialog.Builder dialogBuilder(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        return builder;
    }
}
