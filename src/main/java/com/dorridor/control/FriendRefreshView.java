package com.dorridor.control;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridor.comm.Util;

/**
 * List with pull-to-refresh and a "加载更多" footer. Load-more starts from a tap on the footer or
 * when a scroll stops at the end of the list, and only one runs until setLoadMoreCompleted.
 */
public class FriendRefreshView extends SwipeRefreshLayout {

    Context context;
    ListView lvContent;
    TextView txtMore;
    boolean loadMoreEnable = true;
    boolean isLoadingMore = false;

    public FriendRefreshView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FriendRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    void initView() {
        lvContent = new ListView(context);
        addView(lvContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        txtMore = new TextView(context);
        txtMore.setText("加载更多");
        txtMore.setGravity(Gravity.CENTER);
        txtMore.setTextColor(Color.GRAY);
        txtMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        int padding = Util.dip2px(context, 12);
        txtMore.setPadding(padding, padding, padding, padding);
        txtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        lvContent.addFooterView(txtMore, null, false);

        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a scroll the user made and that stopped on the last row loads more.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The user's pull reaches the caller's listener. startRefresh does not come through here.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    void loadMore() {
        if (loadMoreEnable && !isLoadingMore && !isRefreshing() && mOnLoadMoreListener != null) {
            isLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        lvContent.setAdapter(adapter);
    }

    /**
     * Shows the refreshing state only; the caller loads the data itself.
     */
    public void startRefresh() {
        setRefreshing(true);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void setLoadMoreCompleted() {
        isLoadingMore = false;
    }

    /**
     * false hides the footer and stops load-more until it is enabled again.
     */
    public void setLoadMoreEnable(boolean enable) {
        if (enable == loadMoreEnable) {
            return;
        }
        loadMoreEnable = enable;
        if (enable) {
            lvContent.addFooterView(txtMore, null, false);
        } else {
            lvContent.removeFooterView(txtMore);
        }
    }

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
