/*
 * Builds ListView adapters for single screens. The play-item adapter binds each PlayItem's image
 * and name, and sends a row tap through RequestHtmlData.href2Pageapp.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Context;
import android.view.View;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.entity.PlayItem;
import com.dravevel.android.quanyu.http.RequestHtmlData;

import java.util.List;

/**
 * 其他适配器
 */
public class Adapters {

    /**
     * 超好玩栏目adapter
     */
    public static CommonAdapter<PlayItem> getPlayItemAdapter(Context context, List<PlayItem> items) {
        return new CommonAdapter<PlayItem>(context, items, R.layout.item_play) {
            @Override
            public void convert(ViewHolder holder, final PlayItem item) {
                // A radius of 0 means the image is loaded without rounded corners and falls back
                // only to the default error image.
                holder.setImageByUrl(R.id.item_play_iv, item.getImg(), 0);
                holder.setText(R.id.item_play_tv, item.getName());
                holder.setOnClickListener(R.id.item_play_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joins the literal "direct", item.getDirect(), the character "Ú" and
                        // item.getUrl(); for example, direct "1" and url "a.html" give
                        // "direct1Úa.html".
                        RequestHtmlData.href2Pageapp("direct" + item.getDirect() + "Ú" + item.getUrl());
                    }
                });
            }
        };
    }
}
