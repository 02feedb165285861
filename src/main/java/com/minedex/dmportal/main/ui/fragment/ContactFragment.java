/*
 * Hosts two child fragments in a two-page pager and relays the pager's movement over SmecRxBus.
 * The child fragments are created in onViewCreated, so refresh does nothing before the view
 * exists. onPageSelected goes through setCurrentItem, so a swipe and a call from outside post the
 * same event.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.SmecRxBus;
import com.minedex.dmportal.R;

/**
 * The messages tab: the message centre and the news list in a pager. Scrolling and page changes
 * are posted as "scrolling" and "selected" so that the title indicator in Main follows them.
 */
public class ContactFragment extends Fragment {

    @BindView(R.id.viewpager_fragment_ctc)
    ViewPager mViewpager;

    private Unbinder unbinder;
    private MsgFragment msgFragment;
    private NewsFragment newsFragment;

    public static ContactFragment newInstance() {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        msgFragment = MsgFragment.newInstance();
        newsFragment = NewsFragment.newInstance();
        // getChildFragmentManager makes this fragment own the pages. Position 0 is the message
        // centre, and every other position is the news list.
        mViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? msgFragment : newsFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset gives one number, sent as a string: for example 0.4 when
                // the pager is 40% of the way from page 0 to page 1.
                SmecRxBus.get().post("scrolling", String.valueOf(position + positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Exposes the pager so the host can switch pages; it is null before onViewCreated and after
     * unbind.
     */
    public ViewPager getmViewpager() {
        return mViewpager;
    }

    /**
     * Tells the title indicator to focus the given page.
     */
    public void setCurrentItem(int position) {
        SmecRxBus.get().post("selected", String.valueOf(position));
    }

    /**
     * Reloads the message centre from its first page.
     */
    public void refresh() {
        // msgFragment is null until onViewCreated has run.
        if (msgFragment != null) {
            msgFragment.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
