/*
 * Builds and controls one bottom-anchored first-run dialog that shows a message and two buttons.
 * PermissiDialog must run first, since show and dismiss act on the dialog it stored in a static
 * field. Each button records that the prompt was displayed and then reports to the OnListener.
 */
package com.minedex.dmportal.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.minedex.dmportal.R;

/**
 * 首次安装运行 弹框
 */
public class PermissionsPrompt {

    /**
     * Static, so each PermissiDialog call replaces the previous view and dialog, and show and
     * dismiss act only on the latest one.
     */
    private static View view;
    private static Dialog dialog;

    public static void PermissiDialog(Activity activity, OnListener listener, String type) {
        view =  LayoutInflater.from(activity).inflate(R.layout.prompt_dialog, null);
        dialog= new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部显示
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1920 by 1080 display gives a height of 480 and a width of 972.
        p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的25%
        p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的90%
        dialog.getWindow().setBackgroundDrawable(null);
        // This later call overrides the earlier setCancelable(true), so back presses do not close
        // the dialog.
        dialog.setCancelable(false);//不可取消
        TextView content =  view.findViewById(R.id.content);
        Button byx =  view.findViewById(R.id.byx);
        Button yx =  view.findViewById(R.id.yx);
        content.setText(type);
        // The buttons do not close the dialog themselves; the listener must call dismiss. Both
        // buttons save whetherToDisplay as true before calling back.
        byx.setOnClickListener(v -> {
                    SpUtils.putBoolean(activity,"whetherToDisplay",true);
                    listener.onDeny("");
                }
        );
        yx.setOnClickListener(v ->   {
                    SpUtils.putBoolean(activity,"whetherToDisplay",true);
                    listener.onAllow("");
                }
        );

    }



    public static void show() {
          // Calling show or dismiss before PermissiDialog throws NullPointerException, because
          // dialog is still null.
          if(!dialog.isShowing()){
              dialog.show();
          }
     }

     public static void  dismiss() {
         if(dialog.isShowing()){
              dialog.dismiss();
       }
     }


}
