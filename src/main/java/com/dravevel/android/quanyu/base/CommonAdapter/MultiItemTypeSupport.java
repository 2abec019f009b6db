/*
 * Chooses the layout and view type for each row of a MultiItemCommonAdapter; types must lie in [0,
 * getViewTypeCount()).
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T item);

    int getViewTypeCount();

    int getItemViewType(int position, T item);
}
