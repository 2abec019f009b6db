/*
 * Adapter for lists with several row layouts. The MultiItemTypeSupport chooses each row's layout
 * and view type, and convert still binds the data. The -1 layout passed to the parent is never
 * inflated, because getView is overridden here.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多布局适配器
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    protected MultiItemTypeSupport<T> mSupport;

    public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> support) {
        super(context, datas, -1);
        mSupport = support;
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles rows by view type. getItemViewType must therefore stay in [0, count),
        // and rows of one type must share a layout, because ViewHolder.get ignores layoutId when
        // it reuses a row.
        return mSupport.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mSupport.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mSupport.getLayoutId(position, item));
        convert(holder, item);
        return holder.getConvertView();
    }
}
