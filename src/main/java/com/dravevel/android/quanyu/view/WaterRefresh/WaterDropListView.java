/*
 * List with a refresh-status header row and a tap-to-load footer row, both added in the
 * constructor before any adapter. Releasing after a pull of over 60 dp from the top shows the
 * header and calls onRefresh. The header's visibility serves as the refreshing flag, so no second
 * refresh starts until stopRefresh hides it. Tapping the footer disables it and calls onLoadMore
 * until stopLoadMore re-enables it. The listener must be set before either can fire.
 */
package com.dravevel.android.quanyu.view.WaterRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表
 */
public class WaterDropListView extends ListView {
    private final TextView header;
    private final TextView footer;
    private IWaterDropListViewListener listener;
    private float downY;

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = newItem("正在刷新...", true);
        footer = newItem("加载更多", false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the footer blocks repeat taps while a load runs.
                footer.setEnabled(false);
                footer.setText("正在加载...");
                listener.onLoadMore();
            }
        });
    }

    private TextView newItem(String text, boolean isHeader) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setVisibility(GONE);
        LinearLayout box = new LinearLayout(getContext());
        box.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (isHeader) {
            // Added as a non-selectable row. The box lets the text be hidden while the row stays
            // in the list.
            addHeaderView(box, null, false);
        } else {
            addFooterView(box, null, false);
        }
        return tv;
    }

    // 列表在顶部时下拉松手即刷新
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is passed on to the list; at density 3 the pull must exceed 180 px.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && header.getVisibility() != VISIBLE && getFirstVisiblePosition() == 0
                && ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            header.setVisibility(VISIBLE);
            listener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        // The footer starts hidden, so this is also how it is shown at all.
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void hideFooter() {
        footer.setVisibility(GONE);
    }

    public void stopRefresh() {
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        footer.setEnabled(true);
        footer.setText("加载更多");
    }
}
