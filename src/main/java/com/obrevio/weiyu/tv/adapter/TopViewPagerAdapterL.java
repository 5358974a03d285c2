/*
 * Builds the top banner pager from the first entry of a video list, with one header_item page per
 * item of that entry. Each page shows the item's thumbnail and, on tap, opens a player or detail
 * screen. Page views are inflated ahead of time and kept in mPageViewList by index, so
 * instantiateItem and destroyItem add and remove the same view for a position. refresh swaps in a
 * new first entry, and because getItemPosition returns POSITION_NONE the pager binds every page
 * again. The click handler checks the network before starting any screen and needs the context to
 * be a MainActivity.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.Options;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class TopViewPagerAdapterL extends PagerAdapter  {
    /**
     * One page view per item position, reused across refreshes. The list only grows, so it can
     * hold more views than getCount reports.
     */
    private ArrayList<View> mPageViewList;
    private LayoutInflater mInflater;
    private Context mContext;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private List<VideoBeanL> videoBeanLList;
    /**
     * Entry whose items fill the pager. Its name also goes into the breadcrumb of clicked items.
     */
    private VideoBeanL videoBeanL;
    private List<ListBeanL> listBeanLList;
    private final String VIDEO_TYPE_ORDINARY = "1";//普通
    private final String VIDEO_TYPE_VR = "2";//VR 视频
    private final String VIDEO_TYPE_3D = "3";//3D视频

    public TopViewPagerAdapterL(Context context, List<VideoBeanL> videoBeanLList) {
        mContext = context;
        this.videoBeanLList = videoBeanLList;
        // The list must hold at least one entry, since get(0) fails on an empty list and only that
        // first entry is read.
        videoBeanL = videoBeanLList.get(0);
        listBeanLList = videoBeanL.getList();
        mPageViewList = new ArrayList<View>();
        options = Options.getListOptions();
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Views are inflated without a parent so the pager can attach them itself in
        // instantiateItem. For example, an entry with 4 items yields 4 pages.
        for (int i = 0; i < listBeanLList.size(); i++) {
            View view = mInflater.inflate(R.layout.header_item, null);
            mPageViewList.add(view);
        }
    }

    /**
     * The first entry and its items are swapped. The page views inflated in the constructor stay,
     * and a page view is inflated for each item past them.
     */
    public void refresh(List<VideoBeanL> videoBeanLList){
        videoBeanL = videoBeanLList.get(0);
        listBeanLList = videoBeanL.getList();
        for (int i = mPageViewList.size(); i < listBeanLList.size(); i++) {
            mPageViewList.add(mInflater.inflate(R.layout.header_item, null));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listBeanLList != null ? listBeanLList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {

        // Every page is reported gone, so after refresh the pager builds each page again with its
        // new image and click target.
        return POSITION_NONE;
    }

    /**
     * Removes the view kept for that position from the pager. The view stays in mPageViewList so a
     * later instantiateItem can add it again.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mPageViewList.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {

        // With no page views there is nothing to show, and null is returned as the page.
        if (mPageViewList.size() > 0) {
            // A position past the stored views or items throws IndexOutOfBoundsException, which
            // the catch below turns into a null page.
            try {
                ((ViewPager) container).addView(mPageViewList.get(position)); //必须要加

                final ListBeanL listBean = listBeanLList.get(position);

                ImageView imageView = (ImageView) mPageViewList.get(position).findViewById(R.id.image);
                // The thumbnail loads asynchronously with the shared list options. The listener is
                // set again on each instantiation, so it refers to the item currently at this
                // position.
                imageLoader.displayImage(listBean.getThumb(), imageView, options);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network connection no screen opens and a long toast is shown
                        // instead.
                        if (NetUtils.CheckNetwork(mContext)) {
                            Logger.d("========poster", listBean.toString());
                        Intent mIntent;
                        // VR and 3D items both open VRPlayerActivity. Any other type,
                        // including "1", opens LocalProgramDetailActivity.
                        if(listBean.getVideotype().equals(VIDEO_TYPE_VR)){
                            mIntent = new Intent(mContext, VRPlayerActivity.class);
                        }else if(listBean.getVideotype().equals(VIDEO_TYPE_3D)){
                            mIntent = new Intent(mContext, VRPlayerActivity.class);
                        }else{
                            mIntent =new Intent(mContext, LocalProgramDetailActivity.class);
                        }
                            CrumbsEntity crumbsEntity;
                        // An item with content id "854" gets "-" in the breadcrumb's second slot.
                        // Every other item gets the current entry's name there.
                        if(listBean.getContentid().equals("854")){
                                crumbsEntity = new CrumbsEntity("推荐","-","大图推荐",listBean.getTitle());
                        }else{
                                crumbsEntity = new CrumbsEntity("点播",videoBeanL.getName(),"大图推荐",listBean.getTitle());
                            }
                        // Each target screen receives datatype "1", the item itself and the
                        // breadcrumb, so ListBeanL and CrumbsEntity must be storable as intent
                        // extras.
                        mIntent.putExtra("datatype", "1");
                        mIntent.putExtra("data", listBean);
                        mIntent.putExtra("Crumbs", crumbsEntity);
                            // The slide transition that follows casts the context to MainActivity,
                            // so the adapter has to be built with that activity as its context.
                            mContext.startActivity(mIntent);
                            ((MainActivity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Toast.makeText(mContext, "网络无法连接，请查看网络!", Toast.LENGTH_LONG).show();
                    }

                }
            });

            return mPageViewList.get(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    } else {
        return null;
    }
}

/**
 * Pager state is neither saved nor restored. Pages are rebuilt from the current data each time.
 */
@Override
public void restoreState(Parcelable state, ClassLoader loader) {
}

@Override
public Parcelable saveState() {
    return null;
}

@Override
public void startUpdate(View container) {

}

@Override
public void finishUpdate(View container) {

}
}
