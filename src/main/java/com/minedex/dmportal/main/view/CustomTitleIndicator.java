/*
 * A two-tab header. Tapping a title reports its index, 0 or 1, to the listener, and the owner
 * drives the rest. setIndicatorFeatures slides the underline during a swipe, while setFocus snaps
 * it into place and restyles the titles once a page is chosen. selectItem is only stored and
 * returned for callers; nothing in this class reads it.
 */
package com.minedex.dmportal.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minedex.dmportal.R;

/**
 * Two titles side by side with an underline that follows the messages pager: the underline moves
 * by the scrolled distance, and the focused title is drawn bold and white.
 */
public class CustomTitleIndicator extends LinearLayout {

    @BindView(R.id.title1_view_ti)
    TextView title1;
    @BindView(R.id.title2_view_ti)
    TextView title2;
    @BindView(R.id.indicator_view_ti)
    View indicator;

    private int selectItem;
    private OnTitleClickListener onTitleClickListener;

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }

    public CustomTitleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_title_indicator, this, true);
        // Binding must follow the inflate, since the bound views live in the inflated layout.
        ButterKnife.bind(this);
        title1.setOnClickListener(v -> titleClicked(0));
        title2.setOnClickListener(v -> titleClicked(1));
        setFocus(0);
    }

    private void titleClicked(int position) {
        if (onTitleClickListener != null) {
            onTitleClickListener.onTitleClick(position);
        }
    }

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    /**
     * moveDistance is the pager's position plus its scroll offset, 0 under the first title and 1
     * under the second.
     */
    public void setIndicatorFeatures(float moveDistance) {
        // The offset is measured in title widths: with title1 300 px wide and moveDistance 0.5,
        // the underline sits 150 px from its start, halfway between the titles.
        indicator.setTranslationX(moveDistance * title1.getWidth());
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public int getSelectItem() {
        return selectItem;
    }

    public void setFocus(int position) {
        int focused = getResources().getColor(R.color.colorWhite);
        int normal = getResources().getColor(R.color.colorTitleIndicatorNormal);
        title1.setTextColor(position == 0 ? focused : normal);
        // Fake bold changes only the title's paint, which is why both titles are invalidated below
        // so they redraw.
        title1.getPaint().setFakeBoldText(position == 0);
        title2.setTextColor(position == 1 ? focused : normal);
        title2.getPaint().setFakeBoldText(position == 1);
        title1.invalidate();
        title2.invalidate();
        // Jumps to 0 or one title width, the same end points setIndicatorFeatures reaches at 0 and
        // 1.
        indicator.setTranslationX(position * title1.getWidth());
    }
}
