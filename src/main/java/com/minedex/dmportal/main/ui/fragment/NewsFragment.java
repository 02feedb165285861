/*
 * Shows news from the server a page at a time in a pull-to-refresh list. The pull-down and
 * load-more listeners both set requestPage and ask NewsPresenter for that page. The answer comes
 * back on the event bus to successfulGetNews or errorGetNews, which close the spinners and switch
 * the empty-state image and text. page only advances when a page arrives, so a failed load-more
 * leaves it as it was.
 */
package com.minedex.dmportal.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.minedex.base.BaseFragment;
import com.minedex.dmportal.R;
import com.minedex.dmportal.main.bean.DataContent;
import com.minedex.dmportal.user.adapter.NewsRecycleViewAdapter;
import com.minedex.dmportal.user.bean.News;
import com.minedex.dmportal.user.presenter.NewsPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list: pages of five notices, pulled down to reload from the first page and scrolled to
 * the end for the next one.
 */
public class NewsFragment extends BaseFragment<NewsPresenter> {

    /**
     * A page holding fewer items than this is taken as the last one; the number itself is not sent
     * with the request.
     */
    private static final int PAGE_SIZE = 5;

    @BindView(R.id.smart_refresh_fragment_news)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycle_view_fragment_news)
    RecyclerView recyclerView;
    @BindView(R.id.iv_no_news)
    ImageView imgNoMessage;
    @BindView(R.id.tv_no_news)
    TextView tvNoNews;

    private Unbinder unbinder;
    /**
     * Handed to the adapter at creation; only successfulGetNews changes it, and it calls
     * notifyDataSetChanged afterwards.
     */
    private List<News> newsList = new ArrayList<>();
    private NewsRecycleViewAdapter adapter;
    /**
     * The last page shown, and the page asked for by the request under way.
     */
    private int page;
    private int requestPage;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new NewsRecycleViewAdapter(getActivity(), R.layout.item_news, newsList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(v -> {
            // A refresh restarts paging, so the no-more-data state left by a short last page is
            // lifted here, or load-more would stay off.
            refreshLayout.setNoMoreData(false);
            requestPage = 1;
            mPresenter.getNews(requestPage);
        });
        refreshLayout.setOnLoadMoreListener(v -> {
            // Built from page, not requestPage, so after a failed request the next scroll asks for
            // the same page again.
            requestPage = page + 1;
            mPresenter.getNews(requestPage);
        });
        // Starts the first load through the refresh listener, as if the user had pulled down, so
        // it begins at page 1.
        refreshLayout.autoRefresh();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("SUCCESSFUL_GET_NEWS")})
    public void successfulGetNews(DataContent<News> data) {
        // Page 1 replaces the whole list; any later page is appended to it.
        if (requestPage == 1) {
            newsList.clear();
        }
        // A missing content list counts as an empty page: nothing is added, and being shorter than
        // PAGE_SIZE it ends paging.
        List<News> content = data.getContent() == null ? new ArrayList<>() : data.getContent();
        newsList.addAll(content);
        page = requestPage;
        adapter.notifyDataSetChanged();
        // The handler does not track whether a refresh or a load-more asked, so both are finished
        // here.
        refreshLayout.finishRefresh(true);
        // Example: with 12 notices, pages 1 and 2 bring 5 each and page 3 brings 2, so after page
        // 3 load-more is turned off.
        if (content.size() < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(true);
        }
        showEmpty(newsList.isEmpty());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("ERROR_GET_NEWS")})
    public void errorGetNews(String error) {
        // Both spinners stop as failed; the list and page stay unchanged, so what was already
        // shown remains on screen.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        showEmpty(newsList.isEmpty());
    }

    private void showEmpty(boolean empty) {
        imgNoMessage.setVisibility(empty ? View.VISIBLE : View.GONE);
        tvNoNews.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    protected NewsPresenter getPresenter() {
        return new NewsPresenter(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onViewCreated; the bound views must not be used after
        // this.
        unbinder.unbind();
    }
}
