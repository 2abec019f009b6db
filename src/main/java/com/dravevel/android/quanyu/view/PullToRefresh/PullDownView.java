/*
 * Vertical layout with a status header above a list and a tap-to-load footer inside the list,
 * giving pull-to-refresh and load-more. Releasing after a pull of over 60 dp with the first row
 * visible marks the view refreshing and calls onRefresh. A footer tap, or scrolling near the end
 * once enableAutoFetchMore is set, calls onMore. The refreshing and loadingMore flags block repeat
 * calls until the owner reports back through RefreshComplete and notifyDidMore. The listener must
 * be set before either can fire.
 */
package com.dravevel.android.quanyu.view.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表
 */
public class PullDownView extends LinearLayout {
    private final TextView header;
    private final TextView footer;
    private final ScrollOverListView listView;
    private OnPullDownListener listener;
    private boolean showHeader;
    private boolean refreshing;
    private boolean enableMore = true;
    private boolean loadingMore;
    private float downY;

    public interface OnPullDownListener {
        void onRefresh();

        void onMore();
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = newText("下拉刷新");
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listView = new ScrollOverListView(context);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        footer = newText("更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
        LinearLayout box = new LinearLayout(context);
        box.addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The footer is wrapped in a box and added as a non-selectable row before any adapter can
        // be set. Its text can then be shown or hidden by visibility while the row stays in the
        // list.
        listView.addFooterView(box, null, false);
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setVisibility(GONE);
        return tv;
    }

    private void more() {
        // Ignored while a load is running or while more is disabled; notifyDidMore clears
        // loadingMore.
        if (enableMore && !loadingMore) {
            loadingMore = true;
            footer.setText("加载中...");
            listener.onMore();
        }
    }

    // 列表在顶部时下拉松手即刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is passed on, so scrolling is unaffected. A release more than 60 dp below
        // the down point, with the first row visible and no refresh running, triggers a refresh;
        // at density 2 that means more than 120 px.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listView.getFirstVisiblePosition() == 0
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            // autoRefresh only sets the flag and shows the header, so the listener is called
            // separately here.
            autoRefresh();
            listener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.listener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    public void autoRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
    }

    public void RefreshComplete() {
        refreshing = false;
        header.setText("下拉刷新");
        // The header stays shown after a refresh only if setShowHeader was called.
        header.setVisibility(showHeader ? VISIBLE : GONE);
    }

    public void notifyDidMore() {
        loadingMore = false;
        footer.setText("更多");
    }

    public void setShowHeader() {
        showHeader = true;
        header.setVisibility(VISIBLE);
    }

    public void setHideFooter() {
        footer.setVisibility(GONE);
    }

    public void setShowFooter() {
        footer.setVisibility(VISIBLE);
    }

    public void setFootviewNoData() {
        // Changes only the text; more() keeps firing unless setEnableMore(false) is also called.
        footer.setText("没有更多了");
    }

    public void setEnableMore(boolean enableMore) {
        this.enableMore = enableMore;
    }

    public void enableAutoFetchMore(final boolean enable, final int count) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires while the footer is shown and the last visible row is within count rows of
                // the end. For example, total 20, count 2, first 10 and visible 8 give 18 ≥ 18.
                if (enable && footer.getVisibility() == VISIBLE && first + visible >= total - count) {
                    more();
                }
            }
        });
    }
}
