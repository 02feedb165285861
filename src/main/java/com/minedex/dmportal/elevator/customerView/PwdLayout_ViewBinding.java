/*
 * Finds the description text, the floor RecyclerView, the confirm text and the animation image of
 * a PwdLayout by resource id, writes them into its fields, and nulls the same four on unbind. Each
 * lookup throws if the id is missing or has the wrong type, and the field name in the message
 * tells which one failed. A binding can be cleared only once: unbind nulls target first and throws
 * if it is already null.
 */
package com.minedex.dmportal.elevator.customerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minedex.dmportal.R;

public class PwdLayout_ViewBinding implements Unbinder {
    private PwdLayout target;

    @UiThread
    public PwdLayout_ViewBinding(PwdLayout target) {
        // The layout searches its own children, which works because PwdLayout inflates its content
        // into itself before it binds.
        this(target, target);
    }

    @UiThread
    public PwdLayout_ViewBinding(PwdLayout target, View source) {
        this.target = target;

        target.tv_des = Utils.findRequiredViewAsType(source, R.id.dia_des, "field 'tv_des'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dia_view, "field 'recyclerView'", RecyclerView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'tv_confirm'", TextView.class);
        target.img_anim = Utils.findRequiredViewAsType(source, R.id.anim_img, "field 'img_anim'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PwdLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_des = null;
        target.recyclerView = null;
        target.tv_confirm = null;
        target.img_anim = null;
    }
}
