/*
 * Wraps one list row that is either a banner row carrying Banner items or a resource row carrying
 * a Scenery. Either kind also carries a recommend flag, which is the only value that can change
 * after construction.
 */
package com.dravevel.android.quanyu.entity;

import java.util.ArrayList;

/**
 * 资源列表项：资源行或轮播图行
 */
public class Scenerys {
    private boolean isBanner;
    private boolean isRecommend;
    private Scenery scenery;
    private ArrayList<Banner> banners;

    public Scenerys(boolean isBanner, boolean isRecommend, Scenery scenery, ArrayList<Banner> banners) {
        this.isBanner = isBanner;
        this.isRecommend = isRecommend;
        this.scenery = scenery;
        this.banners = banners;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    /**
     * Returns this so the flag can be set in a chain right after construction, for example new
     * Scenerys(false, false, s, null).setRecommend(true).
     */
    public Scenerys setRecommend(boolean recommend) {
        isRecommend = recommend;
        return this;
    }

    public Scenery getScenery() {
        return scenery;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }
}
