/*
 * Pages through image URLs passed as imgList, starting at position, and keeps the title in the
 * form current/total. Each page is a bare ImageView created on demand and filled through the base
 * class's glideManager. The pager removes it from the container when it drops the page.
 */
package com.dravevel.android.quanyu.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片浏览：从position开始翻看imgList
 */
@ContentView(R.layout.activity_picture)
public class PictureActivity extends BaseActivity {
    @ViewInject(R.id.vp_picture)
    private ViewPager viewPager;

    private ArrayList<String> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgList = getIntent().getStringArrayListExtra("imgList");
        int position = getIntent().getIntExtra("position", 0);
        // The title is 1-based: position 0 of 5 images shows 1/5.
        initTitle(true, (position + 1) + "/" + imgList.size(), false);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PictureActivity.this);
                glideManager.load(imgList.get(position)).error(R.mipmap.image_default).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before setCurrentItem, so a jump to a position other than 0 also fires
        // onPageSelected and the title follows every swipe.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + imgList.size());
            }
        });
        // The jump comes last, after the adapter exists, so the requested index is valid for the
        // pager.
        viewPager.setCurrentItem(position);
    }
}
