/*
 * Holds one list row. It inflates the row layout once, stores itself as the root view's tag, and
 * caches child views by id in a SparseArray. Adapters call get with the recycled convertView and
 * then use the setters to bind data. Images load through Glide, and star ratings go through a
 * StarLinearLayout.
 */
package com.dravevel.android.quanyu.base.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.view.starbar.StarLayoutParams;
import com.dravevel.android.quanyu.view.starbar.StarLinearLayout;

/**
 * 列表行的控件缓存
 */
public class ViewHolder {
    /**
     * Maps a view id to its view, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final int mLayoutId;
    private final Context mContext;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        // The parent is passed so the row gets its layout params, but it is not attached, because
        // the ListView attaches rows itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is how get() finds the holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // On reuse, layoutId is ignored; the recycled view's tag must be a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // findViewById runs only on the first request for each id.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setRating(int viewId, float rating) {
        RatingBar bar = getView(viewId);
        bar.setRating(rating);
    }

    public void setImageByUrl(int viewId, String url, int radius) {
        setImageByUrl(viewId, url, radius, 0);
    }

    //radius圆角，placeholder为0时不设占位图
    public void setImageByUrl(int viewId, String url, int radius, int placeholder) {
        // A failed load shows default_list.
        DrawableRequestBuilder<String> builder = Glide.with(mContext).load(url).error(R.mipmap.default_list);
        // The radius is in dp; GlideRoundTransform turns it into pixels.
        if (radius > 0) {
            builder = builder.transform(new GlideRoundTransform(mContext, radius));
        }
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        builder.into((ImageView) getView(viewId));
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibleOrInvisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /**
     * The rating is truncated, so 3.7 shows 3 of 5 stars, spaced 2dp apart. Drawables come from
     * the context argument, not mContext.
     */
    public void setStarBar(int viewId, float star, Context context) {
        StarLinearLayout starBar = getView(viewId);
        starBar.setStarParams(new StarLayoutParams().setNormalStar(context.getResources().getDrawable(R.mipmap.ratingbar_nor))
                .setSelectedStar(context.getResources().getDrawable(R.mipmap.ratingbar)).setSelectable(false)
                .setSelectedStarNum((int) star).setTotalStarNum(5).setStarHorizontalSpace(Utils.dip2px(context, 2)));
    }

    public void setLayoutparam(int viewId, int height) {
        View view = getView(viewId);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is in pixels and replaces whatever height the layout set.
        params.height = height;
        view.setLayoutParams(params);
    }

    public void setCheckedTextview(int viewId, boolean checked) {
        CheckedTextView tv = getView(viewId);
        tv.setChecked(checked);
        // A checked item is also disabled, so it cannot be tapped again until it is unchecked.
        tv.setEnabled(!checked);
    }

    public void setCircleImage(int viewId, String url) {
        // Shows a circular crop and falls back to default_my_portrait if loading fails.
        Glide.with(mContext).load(url).error(R.mipmap.default_my_portrait)
                .transform(new GlideCircleTransform(mContext)).into((ImageView) getView(viewId));
    }

    public void setPaddingLeft(int viewId, int left) {
        View view = getView(viewId);
        // Changes only the left padding and keeps the other three sides.
        view.setPadding(left, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }
}
