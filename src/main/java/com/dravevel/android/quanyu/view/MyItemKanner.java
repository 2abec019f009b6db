/*
 * Carousel for resource list items built from Banner records. Image paths are used as given, and a
 * tap sends the banner's hotel id to the callback passed in with them.
 */
package com.dravevel.android.quanyu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dravevel.android.quanyu.adapter.ResourceAdapter;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Banner;

import java.util.ArrayList;

/**
 * 资源列表中的轮播图
 */
public class MyItemKanner extends Kanner {
    private ArrayList<Banner> banners;
    private ResourceAdapter.StartActivityforHotel hotel;

    public MyItemKanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagesUrl(ArrayList<Banner> banners, boolean autoPlay, ResourceAdapter.StartActivityforHotel hotel) {
        this.banners = banners;
        this.hotel = hotel;
        // A null list gives zero pages rather than failing.
        String[] urls = new String[banners == null ? 0 : banners.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = banners.get(i).getImg();
        }
        setImages(urls, autoPlay);
    }

    @Override
    protected void onImageClick(int position) {
        // Without a callback, taps do nothing.
        if (hotel != null) {
            hotel.onActivityStart(Constant.HOTEL, Utils.getURLval(banners.get(position).getUrl(), "id"));
        }
    }
}
