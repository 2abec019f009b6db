/*
 * Builds the app's list adapters through static factory methods. Each method wraps a
 * caller-supplied list in a CommonAdapter or MultiItemCommonAdapter and fills one row layout per
 * item in convert. Rows show fields from the entity, distances from a caller-given LatLng computed
 * with AMapUtils, and badges switched on or off by string flags. Each row's click listener builds
 * a Bundle or Intent and opens a detail, web, schedule, picture or video screen through
 * Utils.href2Page or startActivity, or shows a toast instead. Hotel screens get control back
 * through the two nested callback interfaces rather than having screens started here.
 */
package com.dravevel.android.quanyu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.CommonAdapter.CommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemCommonAdapter;
import com.dravevel.android.quanyu.base.CommonAdapter.MultiItemTypeSupport;
import com.dravevel.android.quanyu.base.CommonAdapter.ViewHolder;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.ShowToast;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.common.Utils;
import com.dravevel.android.quanyu.entity.Advertising;
import com.dravevel.android.quanyu.entity.ArticleEntity;
import com.dravevel.android.quanyu.entity.Comment;
import com.dravevel.android.quanyu.entity.FullViewEntity;
import com.dravevel.android.quanyu.entity.GoodsEntity;
import com.dravevel.android.quanyu.entity.ImagesEntity;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.entity.ResourceComment;
import com.dravevel.android.quanyu.entity.Scenery;
import com.dravevel.android.quanyu.entity.SceneryTicket;
import com.dravevel.android.quanyu.entity.Scenerys;
import com.dravevel.android.quanyu.entity.ShareCol;
import com.dravevel.android.quanyu.entity.StrategyEntity;
import com.dravevel.android.quanyu.entity.VideoPlayEntity;
import com.dravevel.android.quanyu.ui.PictureActivity;
import com.dravevel.android.quanyu.ui.SceneryDetailActivity;
import com.dravevel.android.quanyu.ui.ScenerySearchActivity;
import com.dravevel.android.quanyu.ui.ScheduleActivity;
import com.dravevel.android.quanyu.ui.VitamioVideoPlayer;
import com.dravevel.android.quanyu.ui.WebActivityForData;
import com.dravevel.android.quanyu.view.MyItemKanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 各部相同适配器整理
 */
public class ResourceAdapter {

    /**
     * 景区 购物 美食 乡村旅游 娱乐 资源adapter
     */
    public static MultiItemCommonAdapter getSceneryAdapter(final LatLng mlocation, final String type, final Activity mActivity, List<Scenerys> scenerys) {
        // Mixes banner rows and resource rows in one list. The caller's type string decides the
        // price display and tap behavior of resource rows, and mlocation is the point each row's
        // distance is measured from.
        MultiItemCommonAdapter<Scenerys> adapter = new MultiItemCommonAdapter<Scenerys>(mActivity, scenerys,
                new MultiItemTypeSupport<Scenerys>() {
                    // Banner items get the carousel layout and every other item gets the shared
                    // resource row layout; convert later tells them apart by this layout id.
                    @Override
                    public int getLayoutId(int position, Scenerys item) {
                        return item.isBanner() ? R.layout.item_myitemkanner : R.layout.item_scenery;
                    }

                    @Override
                    public int getViewTypeCount() {
                        // Must equal the number of distinct values getItemViewType returns, here 0
                        // for banners and 1 for resources.
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int postion, Scenerys item) {
                        // Separate view types 0 and 1 keep banner rows and resource rows from
                        // being recycled into each other.
                        return item.isBanner() ? 0 : 1;
                    }
                }
        ) {
            @Override
            public void convert(final ViewHolder holder, final Scenerys item) {
                // Branches on the holder's inflated layout rather than calling item.isBanner()
                // again, so the code always matches the view that was actually built for this
                // position.
                if (holder.getLayoutId() == R.layout.item_scenery) {
                    final Scenery scenery = item.getScenery();
                    holder.setText(R.id.item_scenery_tv_addr, scenery.getAddress());
                    holder.setText(R.id.item_scenery_tv_name, scenery.getName());
                    // One score feeds both the text and the rating bar; a rating of 4.5 from
                    // Utils.getRating shows as "4.5分".
                    float score = Utils.getRating(scenery.getExponent());
                    holder.setText(R.id.item_scenery_tv_score, score + "分");
                    String sdistance;
                    // Items without a location show "-km". Otherwise AMapUtils returns the
                    // straight-line distance in meters and dividing by 1000f gives kilometers, so
                    // 1534 m becomes 1.534 before it passes through Utils.get2FloatNum.
                    if (!Utils.isnotNull(scenery.getCurrrentLocation())) {
                        sdistance = "-km";
                    } else {
                        float distance = Utils.get2FloatNum(AMapUtils
                                .calculateLineDistance(mlocation, scenery.getCurrrentLocation()) / 1000f);
                        sdistance = distance + "km";
                    }
                    holder.setText(R.id.item_scenery_tv_distance, sdistance);
                    holder.setRating(R.id.item_scenery_ratingbar, score);
                    holder.setText(R.id.item_scenery_tv_level, scenery.getResourcelevelName());
                    holder.setImageByUrl(R.id.item_scenery_iv_logo, scenery.getLogosmall(), 8);
                    // A missing price is written as "0". Whether the price row is visible at all
                    // is decided separately below.
                    holder.setText(R.id.item_scenery_iv_price, (Utils.isnotNull(scenery.getPrice()) ? scenery.getPrice() : "0"));
                    holder.setVisible(R.id.item_scenery_iv_recommend, item.isRecommend());
                    holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(scenery.getAddress720()));
                    // Shopping, recreation and rural tourism rows reuse the price row to show a
                    // phone number. The row stays visible, the price sign and amount are hidden,
                    // and the phone goes into the second sign text.
                    if (type.equals(Constant.SHOPPING) || type.equals(Constant.RECREATION) || type.equals(Constant.RURALTOURISM)) {
                        holder.setVisibleOrInvisible(R.id.layout_price, true);
                        holder.setVisible(R.id.item_scenery_tv_price_sign, false);
                        holder.setVisible(R.id.item_scenery_iv_price, false);
                        holder.setText(R.id.item_scenery_tv_price_sign2, scenery.getPhone());
                    } else {
                        // For every other type the price row keeps its space but shows only when a
                        // price is present.
                        holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNull(scenery.getPrice()));
                    }
                    //有无产品显示购买标志
                    if (Utils.isnotNull(scenery.getExistproduct())) {
                        // Only the exact string "1" shows the buy badge; any other value, or a
                        // missing one, hides it.
                        holder.setVisible(R.id.item_scenery_iv_buy, scenery.getExistproduct().equals("1"));
                    } else {
                        holder.setVisible(R.id.item_scenery_iv_buy, false);
                    }
                    // The level tag is hidden when the level name is missing or equals "其他".
                    holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, Utils.isnotNull(scenery.getResourcelevelName()) && !scenery.getResourcelevelName().equals("其他"));
                    holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same three types have no detail screen, so a tap shows a toast.
                            // Any other type opens SceneryDetailActivity with the adapter's type
                            // and the scenery id.
                            if (type.equals(Constant.SHOPPING) || type.equals(Constant.RECREATION) || type.equals(Constant.RURALTOURISM)) {
                                ShowToast.showText("暂无详情");
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", type);
                                bundle.putString("id", scenery.getId());
                                Utils.href2Page(SceneryDetailActivity.class, bundle);
                            }
                        }
                    });
                } else {
                    // Banner rows hand the item's banner list to the carousel with a null
                    // callback, unlike getHotelAdapter which passes its hotel callback.
                    MyItemKanner kanner = holder.getView(R.id.item_resource_banner);
                    kanner.setImagesUrl(item.getBanners(), true, null);
                }
            }
        };
        return adapter;
    }


    /**
     * 住宿 资源adapter
     */
    public static MultiItemCommonAdapter getHotelAdapter(final LatLng mlocation, final Activity
            mActivity, List<Scenerys> scenerys, final StartActivityforHotel startActivityforHotel) {
        // Hotel variant of getSceneryAdapter with the same banner/resource split. It shows the
        // grade name instead of the resource level, uses full360 instead of address720 for the 720
        // badge, and routes taps through startActivityforHotel instead of starting a screen
        // itself.
        MultiItemCommonAdapter<Scenerys> adapter = new MultiItemCommonAdapter<Scenerys>(mActivity, scenerys,
                new MultiItemTypeSupport<Scenerys>() {
                    @Override
                    public int getLayoutId(int position, Scenerys item) {
                        return item.isBanner() ? R.layout.item_myitemkanner : R.layout.item_scenery;
                    }

                    @Override
                    public int getViewTypeCount() {
                        return 2;
                    }

                    @Override
                    public int getItemViewType(int postion, Scenerys item) {
                        return item.isBanner() ? 0 : 1;
                    }
                }
        ) {
            @Override
            public void convert(final ViewHolder holder, final Scenerys item) {
                // As in getSceneryAdapter, the inflated layout decides which branch fills the row.
                if (holder.getLayoutId() == R.layout.item_scenery) {
                    final Scenery scenery = item.getScenery();
                    holder.setText(R.id.item_scenery_tv_addr, scenery.getAddress());
                    holder.setText(R.id.item_scenery_tv_name, scenery.getName());
                    float score = Utils.getRating(scenery.getExponent());
                    holder.setText(R.id.item_scenery_tv_score, score + "分");
                    holder.setRating(R.id.item_scenery_ratingbar, score);
                    String sdistance;
                    // Distance follows the same rule as the scenery list: "-km" without a
                    // location, otherwise meters divided by 1000.
                    if (!Utils.isnotNull(scenery.getCurrrentLocation())) {
                        sdistance = "-km";
                    } else {
                        float distance = Utils.get2FloatNum(AMapUtils
                                .calculateLineDistance(mlocation, scenery.getCurrrentLocation()) / 1000f);
                        sdistance = distance + "km";
                    }
                    holder.setText(R.id.item_scenery_tv_distance, sdistance);
                    holder.setText(R.id.item_scenery_tv_level, scenery.getGradeName());
                    // The grade tag is hidden when the grade name is missing or equals "其他".
                    holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, Utils.isnotNull(scenery.getGradeName()) && !scenery.getGradeName().equals("其他"));
                    holder.setImageByUrl(R.id.item_scenery_iv_logo, scenery.getLogosmall(), 8);
                    holder.setText(R.id.item_scenery_iv_price, (Utils.isnotNull(scenery.getPrice()) ? scenery.getPrice() : "0"));
                    // A missing existproduct is written back into the entity as "0". This lets the
                    // equals calls below run without a null, and later binds of the same item see
                    // "0".
                    if (!Utils.isnotNull(scenery.getExistproduct())) {
                        scenery.setExistproduct("0");
                    }
                    holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNull(scenery.getPrice()));
                    // This check sets the final price row visibility, replacing the value set on
                    // the line above. The price shows only when existproduct is "1" and a price
                    // exists, so existproduct "0" with price "199" stays hidden.
                    if (scenery.getExistproduct().equals("1") && Utils.isnotNull(scenery.getPrice())) {
                        holder.setVisibleOrInvisible(R.id.layout_price, true);
                    } else {
                        holder.setVisibleOrInvisible(R.id.layout_price, false);
                    }
                    holder.setVisible(R.id.item_scenery_iv_recommend, item.isRecommend());
                    holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(scenery.getFull360()));
                    holder.setVisible(R.id.item_scenery_iv_buy, scenery.getExistproduct().equals("1"));
                    holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller decides what to open; it receives Constant.HOTEL and the
                            // hotel id.
                            startActivityforHotel.onActivityStart(Constant.HOTEL, scenery.getId());
                        }
                    });
                } else {
                    MyItemKanner kanner = holder.getView(R.id.item_resource_banner);
                    // The carousel receives the same hotel callback, whereas the scenery list
                    // passes null here.
                    kanner.setImagesUrl(item.getBanners(), true, startActivityforHotel);
                }
            }
        };
        return adapter;
    }


    /**
     * 首页推荐部 分享列表
     */
    public static CommonAdapter getShareColAdapter(final Activity mActivity, final LatLng mlocation, List<ShareCol> items) {
        // Recommended share entries reuse the resource row layout. Each ShareCol carries its own
        // type, which is forwarded to the detail screen on tap.
        CommonAdapter<ShareCol> commonAdapter = new CommonAdapter<ShareCol>(mActivity,
                items, R.layout.item_scenery) {
            @Override
            public void convert(ViewHolder holder, final ShareCol item) {
                holder.setText(R.id.item_scenery_tv_name, item.getName());
                holder.setText(R.id.item_scenery_tv_addr, item.getAddress());
                //资源级别默认隐藏 有值并不是“其他”才显示
                if (Utils.isnotNull(item.getResourcelevelName()) && !item.getResourcelevelName().equals("其他")) {
                    holder.setVisible(R.id.item_scenery_tv_level, true);
                    holder.setText(R.id.item_scenery_tv_level, item.getResourcelevelName());
                } else {
                    holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, false);
                }
                String sdistance;
                // Uses the same meters-to-kilometers conversion as the resource lists, with "-km"
                // when the share has no location.
                if (!Utils.isnotNull(item.getLocation())) {
                    sdistance = "-km";
                } else {
                    float distance = Utils.get2FloatNum(AMapUtils
                            .calculateLineDistance(mlocation, item.getLocation()) / 1000f);
                    sdistance = distance + "km";
                }
                holder.setText(R.id.item_scenery_tv_distance, sdistance);
                holder.setImageByUrl(R.id.item_scenery_iv_logo, item.getLogosmall(), 8);
                holder.setVisible(R.id.item_scenery_iv_recommend, false);//recommend暂无
                holder.setVisible(R.id.item_scenery_iv_720, Utils.isnotNull(item.getAddress720()));
                //有无产品
                if (Utils.isnotNull(item.getExistProduct())) {
                    holder.setVisible(R.id.item_scenery_iv_buy, item.getExistProduct().equals("1"));
                } else {
                    holder.setVisible(R.id.item_scenery_iv_buy, false);
                }
                // Visibility uses Utils.isnotNullForPrice rather than isnotNull. The text below
                // turns a null price into empty text, so the text view never receives null.
                holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNullForPrice(item.getPrice()));
                holder.setText(R.id.item_scenery_iv_price, item.getPrice() == null ? "" : item.getPrice());
                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Sends the item's own type instead of a fixed one, so a single list can
                        // open detail pages for different resource kinds.
                        bundle.putString("type", item.getType());
                        bundle.putString("id", item.getId());
                        Utils.href2Page(SceneryDetailActivity.class, bundle);

                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 首页 活动 详情 所有评论adapter
     */
    public static CommonAdapter getCommentAdapter(final Activity mActivity, List<Comment> items) {
        // Comments from several sources share one row layout. The comment's type decides whether
        // the star bar is shown and which screen a tap opens.
        CommonAdapter<Comment> commonAdapter = new CommonAdapter<Comment>(mActivity,
                items, R.layout.item_comment) {
            @Override
            public void convert(ViewHolder holder, final Comment item) {
                holder.setText(R.id.item_comment_tv_name, item.getName());
                holder.setText(R.id.item_comment_tv_content, item.getInfo());
                holder.setText(R.id.item_comment_tv_time, item.getTime());
                //攻略/视频隐藏ratingbar
                holder.setGone(R.id.item_comment_ratingbar, (item.getType().equals(Constant.MainGongLue) || item.getType().equals(Constant.VIDEO)));
                //设置星级
                float star = 0;
                // Star stays 0 when missing. A present value is parsed as a whole number, so text
                // such as "4.5" or any non-numeric value throws NumberFormatException during
                // binding.
                if (Utils.isnotNull(item.getStar())) {
                    star = Integer.parseInt(item.getStar());
                }
                holder.setStarBar(R.id.item_comment_ratingbar, star, mContext);
                // The listener sits on item_scenery_ll inside item_comment. A "video" comment
                // opens the search screen, a Constant.MainGongLue comment opens WebActivityForData
                // with the did, and any other type opens SceneryDetailActivity with its type and
                // did.
                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        //跳转
                        if (item.getType().equals("video")) {
                            Utils.href2Page(ScenerySearchActivity.class);
                        } else if (item.getType().equals(Constant.MainGongLue)) {
                            bundle.putString("id", item.getDid());
                            Utils.href2Page(WebActivityForData.class, bundle);
                        } else {
                            bundle.putString("type", item.getType());
                            bundle.putString("id", item.getDid());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    }
                });

            }
        };
        return commonAdapter;
    }


    /**
     * 广告图adapter
     */
    public static CommonAdapter getAdvertisingAdapter(final Activity mActivity, List<Advertising> items, final int hight) {
        // Advertising images get a caller-given height, and taps are routed by the ad's direct
        // field.
        CommonAdapter<Advertising> commonAdapter = new CommonAdapter<Advertising>(mActivity,
                items, R.layout.item_adversiting_image) {
            @Override
            public void convert(ViewHolder holder, final Advertising item) {
                // The caller's hight value is applied through setLayoutparam on every bind, before
                // the image is requested.
                holder.setLayoutparam(R.id.image_adversiting, hight);
                holder.setImageByUrl(R.id.image_adversiting, item.getImg(), 0, 0);
                holder.setOnClickListener(R.id.image_adversiting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // A direct value of "web" opens the ad url in WebActivity.
                        // Constant.SCENERY and Constant.MainHotel open SceneryDetailActivity, and
                        // any other value makes the tap do nothing.
                        if (item.getDirect().equals("web")) {
                            bundle.putString("htmlUrl", item.getUrl());
                            Utils.href2Page(WebActivity.class, bundle);
                        } else if (item.getDirect().equals(Constant.SCENERY)) {
                            bundle.putString("type", Constant.SCENERY);
                            // The scenery id comes from Utils.getURLval applied to the ad url with
                            // the key "id", not from item.getId().
                            bundle.putString("id", Utils.getURLval(item.getUrl(), "id"));
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        } else if (item.getDirect().equals(Constant.MainHotel)) {
                            bundle.putString("type", Constant.MainHotel);
                            // Arrival is DateUtil's current timestamp. Departure adds 86400000 ms,
                            // which is 24 × 60 × 60 × 1000.
                            long arrivalDate = DateUtil.getNowTimeStamp();
                            // 离店日期为到店后一天
                            long departureDate = arrivalDate + 86400000L;
                            bundle.putLong("arrivalDate", arrivalDate);
                            bundle.putLong("departureDate", departureDate);
                            bundle.putString("id", item.getId());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 全景list图adapter
     */
    public static CommonAdapter getFullViewListAdapter(final Activity mActivity, List<FullViewEntity> items, final int hight) {
        // Panorama entries show one cover image at a caller-given height with the name below it. A
        // tap on the image opens the entry's app url in WebActivity, titled with its name.
        CommonAdapter<FullViewEntity> commonAdapter = new CommonAdapter<FullViewEntity>(mActivity,
                items, R.layout.item_fullviewlist_image) {
            @Override
            public void convert(ViewHolder holder, final FullViewEntity item) {
                // hight is applied through setLayoutparam on each bind, as in the advertising
                // list.
                holder.setLayoutparam(R.id.image_adversiting, hight);
                // Cover may hold several urls separated by commas, and only the first is shown:
                // "a.jpg,b.jpg" loads a.jpg through Utils.getImageUrl. Without a cover the image
                // view is hidden, and the tap listener is attached to that same view.
                if (Utils.isnotNull(item.getCover())) {
                    String url;
                    if (item.getCover().contains(",")) {
                        url = item.getCover().split(",")[0];
                    } else {
                        url = item.getCover();
                    }
                    holder.setVisible(R.id.image_adversiting, true);
                    holder.setImageByUrl(R.id.image_adversiting, Utils.getImageUrl(url), 8, 0);
                } else if (Utils.isnotNull(item.getCover())) {
                    String url;
                    if (item.getCover().contains(",")) {
                        url = item.getCover().split(",")[0];
                    } else {
                        url = item.getCover();
                    }
                    holder.setVisible(R.id.image_adversiting, true);
                    holder.setImageByUrl(R.id.image_adversiting, Utils.getImageUrl(url), 8);
                } else {
                    holder.setVisible(R.id.image_adversiting, false);
                }

                holder.setText(R.id.tv_fullviewlist_name, item.getName());
                holder.setOnClickListener(R.id.image_adversiting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("htmlUrl", item.getAppurl());
                        bundle.putString("title", item.getName());
                        Utils.href2Page(WebActivity.class, bundle);
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 商城list图adapter
     */
    public static CommonAdapter getGoodsListAdapter(final Activity mActivity, List<GoodsEntity> items) {
        // Goods rows join Constant.IMAGEMSGURL with the logo path and show the name and info. No
        // click listener is set in this adapter.
        CommonAdapter<GoodsEntity> commonAdapter = new CommonAdapter<GoodsEntity>(mActivity,
                items, R.layout.item_goodslist_image) {
            @Override
            public void convert(ViewHolder holder, final GoodsEntity item) {
                holder.setImageByUrl(R.id.image_adversiting, Constant.IMAGEMSGURL + item.getLogo(), 0);
                holder.setText(R.id.textview_goodslist_title, item.getName());
                holder.setText(R.id.textview_goodslist_content, item.getInfo());
            }
        };
        return commonAdapter;
    }


    /**
     * 附近资源adapter
     */
    public static CommonAdapter getNearSourceAdapter(final Activity mActivity, final LatLng mlocation, List<NearResource> items) {
        // Nearby resources reuse the resource row with the level, recommend, 720 and buy badges
        // all hidden. Only name, address, location, logo, score and price come from the item.
        CommonAdapter<NearResource> commonAdapter = new CommonAdapter<NearResource>(mActivity,
                items, R.layout.item_scenery) {
            @Override
            public void convert(ViewHolder holder, final NearResource item) {
                holder.setText(R.id.item_scenery_tv_name, Utils.tr(item.getName()));
                holder.setText(R.id.item_scenery_tv_addr, Utils.tr(item.getAddress()));
                String sdistance;
                // Uses the same distance rule as the other resource rows: "-km" without a
                // location, otherwise kilometers from AMapUtils meters.
                if (!Utils.isnotNull(item.getLocation())) {
                    sdistance = "-km";
                } else {
                    float distance = Utils.get2FloatNum(AMapUtils
                            .calculateLineDistance(mlocation, item.getLocation()) / 1000f);
                    sdistance = distance + "km";
                }
                holder.setText(R.id.item_scenery_tv_distance, sdistance);
                //等级资源无
                holder.setVisibleOrInvisible(R.id.item_scenery_tv_level, false);
                holder.setImageByUrl(R.id.item_scenery_iv_logo, item.getLogosmall(), 8);
                float score = Utils.getRating(item.getExponent());
                holder.setText(R.id.item_scenery_tv_score, score + "分");
                holder.setRating(R.id.item_scenery_ratingbar, score);
                holder.setVisible(R.id.item_scenery_iv_recommend, false);//recommend暂无
                holder.setVisible(R.id.item_scenery_iv_720, false);//720暂无
                //有无产品
                holder.setVisible(R.id.item_scenery_iv_buy, false);
                //价格
                holder.setVisibleOrInvisible(R.id.layout_price, Utils.isnotNullForPrice(item.getPrice()));
                // A null price becomes empty text, and the line above decides visibility with
                // isnotNullForPrice.
                holder.setText(R.id.item_scenery_iv_price, item.getPrice() == null ? "" : item.getPrice());
                holder.setOnClickListener(R.id.item_scenery_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getType() here resolves to the enclosing adapter, not the item. Only
                        // "scenery", "dining" and "hotel" open SceneryDetailActivity; anything
                        // else shows a toast on mActivity.
                        if (getType().equals("scenery") || getType().equals("dining")
                                || getType().equals("hotel")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", getType());
                            bundle.putString("id", item.getId());
                            Utils.href2Page(SceneryDetailActivity.class, bundle);
                        } else {
                            Toast.makeText(mActivity, "暂无详情", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 景点门票 酒店房型adapter
     */
    public static CommonAdapter getTicketAdapter(final Activity mActivity, List<SceneryTicket> items, final String type, final long arrivalDate, final long departureDate, final StartScheduleforHotel hotel) {
        // Serves both scenery tickets and hotel room types. type decides the full-room label and
        // where booking goes, and arrivalDate and departureDate reach ScheduleActivity only on the
        // non-hotel path.
        CommonAdapter<SceneryTicket> commonAdapter = new CommonAdapter<SceneryTicket>(mActivity,
                items, R.layout.item_ticket_price) {
            @Override
            public void convert(ViewHolder holder, final SceneryTicket item) {
                holder.setText(R.id.item_ticket_tv_name, item.getProductsName());
                //价格和预订
                holder.setText(R.id.item_ticket_tv_price, "¥" + Utils.keep2Float(item.getPrices()));

                holder.setImageByUrl(R.id.item_ticket_iv_logo, item.getImg(), 8);
                //酒店房态-roomNum-存在0则房间满
                if (Utils.isnotNull(item.getRoomNum()) && item.getRoomNum().equals("0") && type.equals(Constant.HOTEL)) {
                    holder.setText(R.id.item_ticket_tv_schedule, "满房");
                    holder.setCheckedTextview(R.id.item_ticket_tv_schedule, true);
                } else {
                    holder.setText(R.id.item_ticket_tv_schedule, "预订");
                    holder.setCheckedTextview(R.id.item_ticket_tv_schedule, false);
                }
                holder.setOnClickListener(R.id.item_ticket_tv_schedule, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Booking needs an openid stored under Constant.WECHAT_OPENID; otherwise
                        // the user is asked to log in. After that check, a full hotel room ignores
                        // the tap and every other row continues.
                        if (SpFile.getString(Constant.WECHAT_OPENID).equals("")) {
                            ShowToast.showText("请先登录");
                        } else if (!"0".equals(item.getRoomNum()) || !type.equals(Constant.HOTEL)) {
                            //酒店==>跳转选择日期
                            if (type.equals(Constant.HOTEL)) {
                                //回调外部开启scheduleact
                                if (hotel != null) {
                                    // For hotels the caller receives the tapped ticket and handles
                                    // the next step. If no callback was given, the tap does
                                    // nothing.
                                    hotel.onScheduleStart(item);
                                }
                            } else {
                                // Non-hotel products go straight to ScheduleActivity with the
                                // product fields and the dates given to the adapter.
                                Bundle bundle = new Bundle();
                                bundle.putString("id", item.getId());
                                bundle.putString("img", item.getImg());
                                bundle.putString("name", item.getProductsName());
                                bundle.putString("star", item.getStarCode());
                                bundle.putFloat("price", item.getPrices());
                                bundle.putLong("arrivalDate", arrivalDate);
                                bundle.putLong("departureDate", departureDate);
                                bundle.putString("roomNum", item.getRoomNum());
                                // chargeType is Constant.ChargeTicket for scenery and
                                // Constant.ChargeHotel for any other non-hotel type that reaches
                                // this branch.
                                bundle.putInt("chargeType", type.equals(Constant.SCENERY) ? Constant.ChargeTicket : Constant.ChargeHotel);
                                Utils.href2Page(ScheduleActivity.class, bundle);
                            }
                        }

                    }
                });

            }

        };
        return commonAdapter;
    }


    /**
     * 旅游攻略list adapter
     */
    public static CommonAdapter getStrategyAdapter(final Activity mActivity, List<
            StrategyEntity> items, final int height) {
        // Strategy rows show column, subtitle, title, like, collection and message counts and
        // time, with the cover at a caller-given height.
        CommonAdapter<StrategyEntity> commonAdapter = new CommonAdapter<StrategyEntity>(mActivity,
                items, R.layout.item_strategy_list) {
            @Override
            public void convert(ViewHolder holder, final StrategyEntity item) {
                holder.setText(R.id.tv_strategy_1, item.getColumn());
                holder.setText(R.id.tv_strategy_2, item.getStitle());
                holder.setText(R.id.tv_strategy_3, item.getTitle());
                holder.setText(R.id.tv_strategy_like, item.getZan());
                holder.setText(R.id.tv_strategy_collection, item.getCol());
                holder.setText(R.id.tv_strategy_xiaoxi, item.getVal());
                holder.setText(R.id.tv_strategy_time, item.getTime());
                holder.setLayoutparam(R.id.iv_strategy_logo, height);
                // Image paths are joined to Constant.IMAGEROOTURL, both for display here and for
                // the imageUrl passed on tap.
                holder.setImageByUrl(R.id.iv_strategy_logo, Constant.IMAGEROOTURL + item.getImg(), 3, 0);
                holder.setOnClickListener(R.id.iv_strategy_logo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening a strategy requires a stored openid, tested with
                        // Utils.isnotNull. The detail page receives the strategy id and the full
                        // image url.
                        if (!(Utils.isnotNull(SpFile.getString(Constant.WECHAT_OPENID)))) {
                            ShowToast.showText("请先登录");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", item.getId());
                            bundle.putString("imageUrl", Constant.IMAGEROOTURL + item.getImg());
                            Utils.href2Page(WebActivityForData.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 所有评论adapter
     */
    public static CommonAdapter getResComment(final Activity mActivity, List<ResourceComment> items) {
        // Resource comments show nickname, time, text and a circular avatar, plus a star bar
        // filled from Utils.getRating of the star value.
        CommonAdapter<ResourceComment> commonAdapter = new CommonAdapter<ResourceComment>(mActivity,
                items, R.layout.item_resource_comment) {
            @Override
            public void convert(ViewHolder holder, final ResourceComment item) {
                holder.setText(R.id.item_res_comment_tv_name, item.getNick());
                holder.setText(R.id.item_res_comment_tv_time, item.getTime());
                holder.setText(R.id.item_res_comment_tv_content, item.getInfo());
                holder.setCircleImage(R.id.item_res_comment_iv_logo, item.getImg());
                //设置星级
                holder.setStarBar(R.id.item_res_comment_ratingbar, Utils.getRating(item.getStar()), mContext);

            }
        };
        return commonAdapter;
    }

    /**
     * comment search adapter
     */
    public static CommonAdapter getResCommentSearch(final Activity mActivity, List<ResourceComment> items) {
        // Search variant of getResComment on the same layout. The star bar is hidden and the time
        // text's left padding is set to 0.
        CommonAdapter<ResourceComment> commonAdapter = new CommonAdapter<ResourceComment>(mActivity,
                items, R.layout.item_resource_comment) {
            @Override
            public void convert(ViewHolder holder, final ResourceComment item) {
                holder.setText(R.id.item_res_comment_tv_name, item.getNick());
                holder.setText(R.id.item_res_comment_tv_time, item.getTime());
                holder.setText(R.id.item_res_comment_tv_content, item.getInfo());
                holder.setCircleImage(R.id.item_res_comment_iv_logo, item.getImg());
                holder.setVisible(R.id.item_res_comment_ratingbar, false);
                holder.setPaddingLeft(R.id.item_res_comment_tv_time, 0);
            }
        };
        return commonAdapter;
    }


    /**
     * 所有评论中图片list adapter - 两列
     */
    public static CommonAdapter getImagesListComment(final Activity mActivity, List<ImagesEntity> items, final ArrayList<String> imageList) {
        // Each ImagesEntity fills one row of two thumbnails. A tap opens PictureActivity with the
        // whole imageList and the position the entity stores for the tapped side.
        CommonAdapter<ImagesEntity> commonAdapter = new CommonAdapter<ImagesEntity>(mActivity,
                items, R.layout.item_resource_images) {
            @Override
            public void convert(ViewHolder holder, final ImagesEntity item) {
                //左
                holder.setImageByUrl(R.id.imageview_left, item.getImageUrlLeft(), 8);
                holder.setOnClickListener(R.id.imageview_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转图片activity
                        Intent intent = new Intent(mActivity, PictureActivity.class);
                        intent.putExtra("position", item.getPostionLeft());
                        intent.putStringArrayListExtra("imgList", imageList);
                        mActivity.startActivity(intent);
                    }
                });
                //右
                if (Utils.isnotNull(item.getImageUrlRight())) {
                    holder.setImageByUrl(R.id.imageview_right, item.getImageUrlRight(), 8);
                    holder.setVisibleOrInvisible(R.id.imageview_right, true);
                    holder.setOnClickListener(R.id.imageview_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转图片activity
                            Intent intent = new Intent(mActivity, PictureActivity.class);
                            intent.putExtra("position", item.getPostionRight());
                            intent.putStringArrayListExtra("imgList", imageList);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    holder.setImageByUrl(R.id.imageview_right, "", 8);
                    holder.setVisibleOrInvisible(R.id.imageview_right, false);
                }

            }
        };
        return commonAdapter;
    }


    /**
     * 生态岛新闻listadapter
     */
    public static CommonAdapter getArticleListAdapter(final Activity mActivity, List<ArticleEntity> items) {
        // News rows take their picture from imgs first, then from cover, using only the first
        // comma-separated url. The picture is hidden when neither field is set.
        CommonAdapter<ArticleEntity> commonAdapter = new CommonAdapter<ArticleEntity>(mActivity,
                items, R.layout.layout_item_articlelist) {
            @Override
            public void convert(ViewHolder holder, final ArticleEntity item) {
                if (Utils.isnotNull(item.getImgs())) {
                    String url;
                    if (item.getImgs().contains(",")) {
                        url = item.getImgs().split(",")[0];
                    } else {
                        url = item.getImgs();
                    }
                    holder.setVisible(R.id.iv_article_photo, true);
                    holder.setImageByUrl(R.id.iv_article_photo, Utils.getImageUrl(url), 8);
                } else if (Utils.isnotNull(item.getCover())) {
                    String url;
                    if (item.getCover().contains(",")) {
                        url = item.getCover().split(",")[0];
                    } else {
                        url = item.getCover();
                    }
                    holder.setVisible(R.id.iv_article_photo, true);
                    holder.setImageByUrl(R.id.iv_article_photo, Utils.getImageUrl(url), 8);
                } else {
                    holder.setVisible(R.id.iv_article_photo, false);
                }
                holder.setText(R.id.tv_article_name, item.getTitle());
                holder.setText(R.id.tv_article_time, item.getTime());
                holder.setText(R.id.tv_article_content, item.getContent());
                // Only the details text is clickable here; it opens WebActivityForData with the
                // article id through an Intent.
                holder.setOnClickListener(R.id.tv_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, WebActivityForData.class);
                        intent.putExtra("id", item.getId());
                        mActivity.startActivity(intent);
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 生态岛攻略listadapter
     */
    public static CommonAdapter getArticleGonglueListAdapter(final Activity mActivity, List<ArticleEntity> items) {
        // Same image choice as getArticleListAdapter, but on layout_item_articlelistgonglue with
        // the whole layout_articlelistgong area clickable.
        CommonAdapter<ArticleEntity> commonAdapter = new CommonAdapter<ArticleEntity>(mActivity,
                items, R.layout.layout_item_articlelistgonglue) {
            @Override
            public void convert(ViewHolder holder, final ArticleEntity item) {
                if (Utils.isnotNull(item.getImgs())) {
                    String url;
                    if (item.getImgs().contains(",")) {
                        url = item.getImgs().split(",")[0];
                    } else {
                        url = item.getImgs();
                    }
                    holder.setVisible(R.id.image_adversiting, true);
                    holder.setImageByUrl(R.id.image_adversiting, Utils.getImageUrl(url), 8);
                } else if (Utils.isnotNull(item.getCover())) {
                    String url;
                    if (item.getCover().contains(",")) {
                        url = item.getCover().split(",")[0];
                    } else {
                        url = item.getCover();
                    }
                    holder.setVisible(R.id.image_adversiting, true);
                    holder.setImageByUrl(R.id.image_adversiting, Utils.getImageUrl(url), 8);
                } else {
                    holder.setVisible(R.id.image_adversiting, false);
                }
                holder.setText(R.id.textview_goodslist_title, item.getTitle());
                holder.setText(R.id.textview_goodslist_content, item.getContent());
                holder.setOnClickListener(R.id.layout_articlelistgong, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, WebActivityForData.class);
                        intent.putExtra("id", item.getId());
                        mActivity.startActivity(intent);
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 视频列表adapter
     */
    public static CommonAdapter getVideoAdapter(final Activity mActivity, List<VideoPlayEntity> items) {
        // Video rows wrap the type name in # marks, so a type name of "abc" shows as "#abc#".
        // Tapping the play icon opens VitamioVideoPlayer with the title and mp4 url, or shows a
        // toast when no mp4 url exists.
        CommonAdapter<VideoPlayEntity> commonAdapter = new CommonAdapter<VideoPlayEntity>(mActivity,
                items, R.layout.item_video_list) {

            @Override
            public void convert(ViewHolder holder, final VideoPlayEntity item) {
                holder.setText(R.id.tv_Title, "#" + item.getTypename() + "#");
                holder.setText(R.id.tv_Content, item.getTitle());
                holder.setImageByUrl(R.id.iv_video_logo, item.getImg(), 8, 0);
                holder.setOnClickListener(R.id.iv_icon_openvideo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Utils.isnotNull(item.getMp4Url())) {
                            ShowToast.showText("暂无视频");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", item.getTitle());
                            bundle.putString("videoPath", item.getMp4Url());
                            Utils.href2Page(VitamioVideoPlayer.class, bundle);
                        }
                    }
                });
            }
        };
        return commonAdapter;
    }


    /**
     * 酒店listener
     */
    public interface StartScheduleforHotel {
        /**
         * Called from getTicketAdapter's booking tap for the hotel type when the user is logged in
         * and the room is not full. The implementer receives the tapped SceneryTicket.
         */
        public void onScheduleStart(SceneryTicket item);

    }
    /**
     * Passed to getHotelAdapter. Row taps call onActivityStart with Constant.HOTEL and the hotel
     * id, and the same object is handed to the banner carousel.
     */
    public interface StartActivityforHotel {
        public void onActivityStart(String type, String id);
    }
}
