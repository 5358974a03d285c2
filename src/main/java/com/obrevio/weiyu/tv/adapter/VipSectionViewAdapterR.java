/*
 * Feeds a vertical list of home sections. Each VideoBeanL becomes one of three row kinds chosen by
 * its viewstyle: a scrolling banner, a normal section, or a cinema row. getItemViewType maps the
 * 1-based viewstyle to a 0-based type. getView inflates the matching layout once, keeps a view
 * holder in the row's tag and binds the entry through that holder on every call. The JumpTab from
 * setMyJumpTab is handed to normal and cinema rows, the page fragment supplies a child fragment
 * manager for cinema rows, and refresh replaces the whole list.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.fragment.VipRecommendationPageFragment;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.viewholder.HomeSectionViewRHolder;
import com.obrevio.weiyu.tv.view.viewholder.ScrollBannerViewHolder;
import com.obrevio.weiyu.tv.view.viewholder.TVCinemaViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VipSectionViewAdapterR extends BaseAdapter {
    private final String TAG = getClass().getName();
    /**
     * Row types returned by getItemViewType. The values must stay within 0 to 2 to match
     * getViewTypeCount.
     */
    public static final int VIEW_STYLE_POST = 0;
    public static final int VIEW_STYLE_NORMAL = 1;
    public static final int VIEW_STYLE_TV_CINEMA = 2;
    private Context mContext;
    private List<VideoBeanL> videoBeanLList;
    /**
     * Stays null until setMyJumpTab is called, so rows bound before then receive null.
     */
    private JumpTab myJumpTab;
    private LayoutInflater inflater;
    private ImageLoader loader;
    DisplayImageOptions options;
    private final String VIDEO_TYPE_ORDINARY = "1";//普通
    private final String VIDEO_TYPE_3D = "3";//3D视频
    private final String VIDEO_TYPE_VR = "2";//VR 视频
    private final String CATID_RECOMMONDATION = "854";
    private String mStrCatid,mStrCatname;

    /**
     * pageFragment must be non-null whenever a cinema row is inflated, because its child fragment manager
     * is handed to TVCinemaViewHolder.
     */
    public VipSectionViewAdapterR(Context context, VipRecommendationPageFragment pageFragment,ArrayList<VideoBeanL>videoBeanLList, String catid,String catname){
        mContext = context;
        this.pageFragment = pageFragment;
        this.videoBeanLList = videoBeanLList;
        mStrCatid = catid;
        mStrCatname = catname;
        // Posters show poster_default while loading, for an empty URI and on failure. They are
        // cached on disk but not in memory, decoded as RGB_565 and downsampled by an integer
        // factor.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.poster_default).showImageForEmptyUri(R.drawable.poster_default)
                .showImageOnFail(R.drawable.poster_default).cacheInMemory(false).cacheOnDisc(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * The tab is read at bind time, so rows bound by any later getView receive it.
     */
    public void setMyJumpTab(JumpTab jumpTab){
        myJumpTab = jumpTab;
    }

    /**
     * The new list replaces the old one by reference. A null list makes getCount return 0.
     */
    public void refresh(ArrayList<VideoBeanL>videoBeanLList){
        this.videoBeanLList = videoBeanLList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoBeanLList != null ? videoBeanLList.size() : 0;
    }

    @Override
    public VideoBeanL getItem(int position) {
        // The position must lie between 0 and getCount()-1. When the list is null, the result is
        // null.
        return videoBeanLList != null ? videoBeanLList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // viewstyle must be a decimal string from "1" to "3". For example, "3" parses to 3 and
        // becomes type 2, the cinema row. A non-number throws NumberFormatException, and a value
        // outside that range gives a type beyond getViewTypeCount.
        VideoBeanL data = videoBeanLList.get(position);
        int viewStyle = Integer.parseInt(data.getViewstyle());
        viewStyle = viewStyle - 1;//viewstyle从1开始，视图类型从0开始
        Logger.d("TYPE:",""+viewStyle);
        return viewStyle;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycling pool per type, so a convertView handed to getView comes
        // from a row of the same type and carries that type's holder.
        return 3;
    }

    private VipRecommendationPageFragment pageFragment;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView!=null) {
            Logger.d("getview:::::" + position + "convertView:::::" + convertView.getTag());
        }
        Logger.d("getview:::::" + position);
        // Each holder starts null and is set only when a view is inflated or when the view's tag
        // holds the expected holder class. Otherwise binding is skipped and the view is returned
        // as it is.
        int type = getItemViewType(position);
        HomeSectionViewRHolder homeSectionViewRHolder = null;
        ScrollBannerViewHolder scrollBannerViewHolder = null;
        TVCinemaViewHolder cinemaViewHolder = null;
        switch (type) {
            //banner
            case VIEW_STYLE_POST:
                if (convertView == null) {
                    // The row is inflated without a parent, so layout params on the layout's root
                    // are not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.active_header, null);
                    scrollBannerViewHolder = new ScrollBannerViewHolder(mContext, convertView);
                    convertView.setTag(scrollBannerViewHolder);
                } else {
                    if (convertView.getTag() instanceof ScrollBannerViewHolder){
                        scrollBannerViewHolder = (ScrollBannerViewHolder)convertView.getTag();
                    }
                }

                if (scrollBannerViewHolder != null) {
                    // The banner holder receives both the row view and the entry it builds its
                    // pager from.
                    scrollBannerViewHolder.setViewPager(convertView, getItem(position));
                }
                break;
            //普通列表
            case VIEW_STYLE_NORMAL:

                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.home_section_view_layout, null);
                    homeSectionViewRHolder = new HomeSectionViewRHolder(mContext, convertView);
                    convertView.setTag(homeSectionViewRHolder);
                } else {
                    if (convertView.getTag() instanceof HomeSectionViewRHolder){
                        homeSectionViewRHolder = (HomeSectionViewRHolder)convertView.getTag();
                    }
                }
                if (homeSectionViewRHolder != null){
                    homeSectionViewRHolder.setContentView(getItem(position),myJumpTab);
                }
                break;
            //影院
            case VIEW_STYLE_TV_CINEMA:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.active_header_second,null);
                    // Only a cinema row that is being inflated reads pageFragment. A reused row
                    // keeps the child fragment manager it was built with.
                    cinemaViewHolder = new TVCinemaViewHolder(mContext, pageFragment.getChildFragmentManager(), convertView);
                    convertView.setTag(cinemaViewHolder);
                } else {
                    if (convertView.getTag() instanceof TVCinemaViewHolder
                            ){
                        cinemaViewHolder = (TVCinemaViewHolder)convertView.getTag();
                    }
                }
                if (cinemaViewHolder != null){
                    cinemaViewHolder.setContentView(getItem(position),myJumpTab);
                }
                break;
        }
        // For a type outside 0 to 2 no case matches, and convertView is returned unchanged,
        // possibly null.
        return convertView;
    }

}
