package com.jpeng.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's JPTabBar bottom bar ({@code com.jpeng.jptabbar.JPTabBar}): a row of
 * {@link JPTabItem}s made by {@link #generate()} from the titles and icons, one selected at a
 * time. A tap asks the listener's {@code onInterruptSelect} first; selecting a tab, by tap or by
 * {@link #setSelectTab(int)}, tells its {@code onTabSelect}.
 */
public class JPTabBar extends LinearLayout {

    private static final int NORMAL_COLOR = 0xFF8A8A8A;

    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private int tabMargin = 2;
    private int selectedColor = 0xFF1E88E5;
    private int selectedIndex;
    private OnTabSelectListener listener;
    private final List<JPTabItem> tabs = new ArrayList<>();

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Gap in dp between a tab's icon and its title; applies to tabs generated afterwards.
     */
    public void setTabMargin(int margin) {
        tabMargin = margin;
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        selectedIcons = icons;
        return this;
    }

    /**
     * Builds one tab for each title, each taking an equal share of the width.
     */
    public void generate() {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            int normal = i < normalIcons.length ? normalIcons[i] : 0;
            int selected = i < selectedIcons.length ? selectedIcons[i] : 0;
            JPTabItem tab = new JPTabItem(getContext(), titles[i], normal, selected, tabMargin);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (listener != null && listener.onInterruptSelect(index)) {
                    return;
                }
                setSelectTab(index);
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabs();
    }

    public void setSelectTab(int index) {
        selectedIndex = index;
        updateTabs();
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateTabs();
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public JPTabItem getTabAtPosition(int position) {
        return tabs.get(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == selectedIndex;
            tabs.get(i).setSelect(selected, selected ? selectedColor : NORMAL_COLOR);
        }
    }
}
