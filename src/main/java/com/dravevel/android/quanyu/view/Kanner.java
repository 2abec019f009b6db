/*
 * Image carousel: a ViewPager made in code fills this frame with one Glide-loaded image per URL.
 * Each setImages call installs a fresh adapter. With autoPlay and more than one image, it also
 * starts a self-reposting runnable that moves one page every 3 seconds. setImagesEntity derives
 * the URLs from FocusEntity records and keeps them for tap lookups, and subclasses override
 * onImageClick.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.entity.FocusEntity;
import com.dravevel.android.quanyu.http.RequestHtmlData;

import java.util.ArrayList;

/**
 * 轮播图，多于一张时每3秒切换
 */
public class Kanner extends FrameLayout {
    private final ViewPager pager;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page back to the first: with 3 pages, page 2 goes to 0.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            // Reposts itself, so the cycle runs until the handler's callbacks are removed.
            handler.postDelayed(this, 3000);
        }
    };
    private ArrayList<FocusEntity> entities;

    public Kanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
    }

    public void setImagesEntity(ArrayList<FocusEntity> entities, boolean autoPlay) {
        this.entities = entities;
        String[] urls = new String[entities.size()];
        for (int i = 0; i < urls.length; i++) {
            // Each image path gets the image root URL in front. The list keeps the same order, so
            // a page position indexes it directly.
            urls[i] = Constant.IMAGEROOTURL + entities.get(i).getImg();
        }
        setImages(urls, autoPlay);
    }

    /**
     * 显示图片，autoPlay为true时开启轮播
     */
    protected void setImages(final String[] urls, boolean autoPlay) {
        // Clears any running cycle first, so repeated calls never stack two timers.
        removeCallbacksAndMessages();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // If the load fails, the default image is shown instead.
                Glide.with(getContext()).load(urls[position]).error(R.mipmap.image_default).into(iv);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onImageClick(position);
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A single image never advances on its own.
        if (autoPlay && urls.length > 1) {
            handler.postDelayed(next, 3000);
        }
    }

    protected void onImageClick(int position) {
        FocusEntity e = entities.get(position);
        // This default handling relies on entities set by setImagesEntity. It joins the tapped
        // entity's direct and url values into one string and passes it to href2Pageapp.
        RequestHtmlData.href2Pageapp("direct" + e.getDirect() + "Ú" + e.getUrl());
    }

    public void removeCallbacksAndMessages() {
        handler.removeCallbacksAndMessages(null);
    }
}
