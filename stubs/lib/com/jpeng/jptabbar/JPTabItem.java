package com.jpeng.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for JPTabBar's {@code JPTabItem}: one tab of a {@link JPTabBar}, an icon over a title,
 * with a red point badge at the icon's top right corner.
 */
public class JPTabItem extends FrameLayout {

    private final ImageView icon;
    private final TextView title;
    private final View badge;
    private final int normalIcon;
    private final int selectedIcon;

    JPTabItem(Context context, String text, int normalIcon, int selectedIcon, int margin) {
        super(context);
        this.normalIcon = normalIcon;
        this.selectedIcon = selectedIcon;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        int iconSize = dp(24);
        column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        title = new TextView(context);
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(margin);
        column.addView(title, titleParams);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        badge = new View(context);
        badge.setTag("badge");
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        point.setColor(Color.RED);
        badge.setBackground(point);
        LayoutParams badgeParams = new LayoutParams(dp(8), dp(8), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeParams.leftMargin = dp(14);
        badgeParams.topMargin = dp(4);
        addView(badge, badgeParams);
        badge.setVisibility(GONE);
    }

    public void showCirclePointBadge() {
        badge.setVisibility(VISIBLE);
    }

    public void hiddenBadge() {
        badge.setVisibility(GONE);
    }

    void setSelect(boolean selected, int color) {
        setSelected(selected);
        icon.setImageResource(selected && selectedIcon != 0 ? selectedIcon : normalIcon);
        title.setTextColor(color);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
