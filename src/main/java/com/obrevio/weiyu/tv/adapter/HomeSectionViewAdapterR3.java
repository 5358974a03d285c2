/*
 * Adapts a list of VideoBeanL sections for a list view, picking one of three row layouts per item
 * from its viewstyle string. getItemViewType turns viewstyle into 0, 1 or 2, and getView uses that
 * to build a banner row, a normal section row or a TV-cinema row, each bound through its own view
 * holder. Banner and normal rows reuse a recycled view and the holder stored in its tag. Cinema
 * rows are inflated on every call and hand their holder the page fragment's child FragmentManager.
 * Normal and cinema holders receive whatever JumpTab is set when the row is bound.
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
import com.obrevio.weiyu.tv.fragment.HomeRecommendationPageFragment2;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.minterface.VisibleToShow;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.viewholder.HomeSectionViewRHolder;
import com.obrevio.weiyu.tv.view.viewholder.ScrollBannerViewHolder;
import com.obrevio.weiyu.tv.view.viewholder.TVCinemaViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionViewAdapterR3 extends BaseAdapter implements VisibleToShow{
	private final String TAG="HomeSectionViewAdapterL";
	private Context mContext;
	private List<VideoBeanL> videoBeanLList;
	
	private LayoutInflater inflater;
	private ImageLoader loader;
	private JumpTab myJumpTab;
	
	DisplayImageOptions options;
	private HomeRecommendationPageFragment2 pageFragment;
    /**
     * These are the row types getItemViewType returns; each is the item's numeric viewstyle minus
     * one.
     */
    public final static int VIEW_STYLE_POST=0;
    public final static int VIEW_STYLE_NORMAL=1;
    public final static int VIEW_STYLE_TV_CINEMA=2;
    private final String VIDEO_TYPE_ORDINARY="1";
    private final String VIDEO_TYPE_3D="3";
    private final String VIDEO_TYPE_VR="2";
    
    private final String CATID_RECOMMONDATION="854";
    private String mStrCatid,mStrCatname;
	
	/**
	 * pageFragment is kept only for its child FragmentManager, which cinema rows need.
	 */
	public HomeSectionViewAdapterR3(Context context,HomeRecommendationPageFragment2 pageFragment,ArrayList<VideoBeanL> videoBeanLList,String catid,String catname)
    {
        this.mContext=context;
        this.pageFragment=pageFragment;
        this.videoBeanLList=videoBeanLList;
        mStrCatid=catid;
        mStrCatname=catname;
        // Poster images show poster_default while loading, for an empty URI and on failure. They
        // are cached on disc but not in memory, and decoded as RGB_565 with integer subsampling.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.poster_default)
		.showImageForEmptyUri(R.drawable.poster_default)
		.showImageOnFail(R.drawable.poster_default)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
    }
	
	public void setMyJumpTab(JumpTab myJumpTab)
	{
		this.myJumpTab=myJumpTab;
	}
	
	/**
	 * Swaps in the new list and notifies, so the list view asks again for the count and the rows.
	 * The list is stored by reference.
	 */
	public void refresh(ArrayList<VideoBeanL> videoBeanLList)
	{
		this.videoBeanLList=videoBeanLList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return videoBeanLList!=null?videoBeanLList.size():0;
	}

	@Override
	public VideoBeanL getItem(int position) {
		// A null list gives null, and a position past the end throws from the list.
		return videoBeanLList!=null?videoBeanLList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		VideoBeanL videoBeanL=videoBeanLList.get(position);
		// A viewstyle of "2" parses to 2 and gives type 1, VIEW_STYLE_NORMAL. A non-numeric
		// viewstyle throws NumberFormatException, and the result must fall in 0 to 2 to match
		// getViewTypeCount.
		int type=Integer.parseInt(videoBeanL.getViewstyle())-1;
		Logger.d("TYPE:", type+"");
		return type;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// There is one type per VIEW_STYLE constant, and the list view recycles views only within
		// a type.
		return 3;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView!=null){
			Logger.d("getview:::::"+position+"convertView:::::"+convertView.getTag());
		}
		Logger.d("getview:::::"+position);
		// Each holder stays null unless it is created here or read from a matching tag, and a null
		// holder skips binding.
		ScrollBannerViewHolder scrollBannerViewHolder=null;
		HomeSectionViewRHolder homeSectionViewRHolder=null;
		switch (getItemViewType(position)) {
		case VIEW_STYLE_POST:
			if(convertView==null)
			{
				convertView=LayoutInflater.from(mContext).inflate(R.layout.active_header, null);
				scrollBannerViewHolder=new ScrollBannerViewHolder(mContext, convertView);
				convertView.setTag(scrollBannerViewHolder);
			}
			else
			{
				// A recycled view with a different tag leaves the holder null, so the row is
				// returned unbound.
				if(convertView.getTag() instanceof ScrollBannerViewHolder)
				{
					scrollBannerViewHolder=(ScrollBannerViewHolder) convertView.getTag();
				}
			}
			if(scrollBannerViewHolder!=null)
			{
				// The row is bound on every call, since a recycled banner still shows its previous
				// item.
				scrollBannerViewHolder.setViewPager(convertView,getItem(position));
			}
			
			break;
		case VIEW_STYLE_NORMAL:
			if(convertView==null)
			{
				convertView=LayoutInflater.from(mContext).inflate(R.layout.home_section_view_layout, null);
				homeSectionViewRHolder=new HomeSectionViewRHolder(mContext,convertView);
				convertView.setTag(homeSectionViewRHolder);
			}
			else
			{
				if(convertView.getTag() instanceof HomeSectionViewRHolder)
				{
					homeSectionViewRHolder=(HomeSectionViewRHolder) convertView.getTag();
				}
			}
			if(homeSectionViewRHolder!=null)
			{
				homeSectionViewRHolder.setContentView(getItem(position),myJumpTab);
			}
			
			break;
		case VIEW_STYLE_TV_CINEMA:
			// 每次都重新创建视图，不复用convertView
			convertView=LayoutInflater.from(mContext).inflate(R.layout.active_header_second, null);
			// The holder gets the fragment's child FragmentManager, so its nested pager fragments
			// belong to pageFragment rather than the activity.
			TVCinemaViewHolder tvCinemaViewHolder=new TVCinemaViewHolder(mContext,pageFragment.getChildFragmentManager(),convertView);
			convertView.setTag(tvCinemaViewHolder);
			// The new holder is bound at once, because no recycled view carries over.
			tvCinemaViewHolder.setContentView(getItem(position),myJumpTab);
	    	break;

		// For any other type the convertView is returned as given, which may be null.
		default:
			break;
		}
		return convertView;
	}
	/**
	 * Returns the index of the first entry whose viewstyle equals the string resource datatype, or
	 * -1 if none does. An empty list gives -1.
	 */
	private int doFindDataPos(ArrayList<VideoBeanL> arrList,int datatype)
	{
		int data_pos;
		
		for(data_pos=0;data_pos<arrList.size();data_pos++)
		{
			if(arrList.get(data_pos).getViewstyle().equals(mContext.getString(datatype)))
			{
				return data_pos;
			}
		}
		return -1;
	}

	@Override
	public void toShow(boolean b) {
		
	};
	
}
