package com.minedex.dmportal.commontitlebar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a centred title (or a view set in its place) with image or text buttons
 * added on the left and right.
 */
public class CustomTitleBar extends RelativeLayout {

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final TextView titleView;
    private View centerView;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftLayout = new LinearLayout(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        addView(titleView, centerParams());
    }

    private LayoutParams centerParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        return params;
    }

    private int buttonSize() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
    }

    public TextView setTitle(String title) {
        titleView.setText(title);
        return titleView;
    }

    public TextView setTitle(@StringRes int title) {
        return setTitle(getContext().getString(title));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void showTitleView(boolean show) {
        titleView.setVisibility(show ? VISIBLE : GONE);
        if (centerView != null) {
            centerView.setVisibility(show ? GONE : VISIBLE);
        }
    }

    /**
     * Puts the view in the middle of the bar in place of the title.
     */
    public void setCenterView(View view) {
        if (centerView != null) {
            removeView(centerView);
        }
        centerView = view;
        if (view.getParent() == null) {
            addView(view, centerParams());
        }
        titleView.setVisibility(GONE);
    }

    public ImageButton addLeftImageButton(@DrawableRes int drawable, @IdRes int id) {
        return addImageButton(leftLayout, drawable, id);
    }

    public ImageButton addRightImageButton(@DrawableRes int drawable, @IdRes int id) {
        return addImageButton(rightLayout, drawable, id);
    }

    public Button addRightTextButton(@StringRes int text, @IdRes int id) {
        return addRightTextButton(getContext().getString(text), id);
    }

    public Button addRightTextButton(String text, @IdRes int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(titleView.getCurrentTextColor());
        button.setBackgroundColor(Color.TRANSPARENT);
        rightLayout.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }

    private ImageButton addImageButton(LinearLayout side, int drawable, int id) {
        ImageButton button = new ImageButton(getContext());
        button.setId(id);
        button.setImageResource(drawable);
        button.setBackgroundColor(Color.TRANSPARENT);
        side.addView(button, new LinearLayout.LayoutParams(buttonSize(), LinearLayout.LayoutParams.MATCH_PARENT));
        return button;
    }
}
