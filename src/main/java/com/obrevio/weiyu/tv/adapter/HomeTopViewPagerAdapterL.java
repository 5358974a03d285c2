/*
 * Shows a banner pager with one image page per ListBeanL entry of a single VideoBeanL. Page views
 * are inflated from header_item up front and kept by position. instantiateItem attaches a page,
 * loads its thumb and wires a click. When NetUtils reports a network, the click opens a player or
 * detail screen chosen by videotype, passes the entry and a breadcrumb, then plays a slide
 * transition. refresh swaps in a new VideoBeanL and inflates views for any extra entries. Because
 * getItemPosition reports every page gone, the pager then rebuilds all pages.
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

public class HomeTopViewPagerAdapterL extends PagerAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<View> mPageViewList;
    private VideoBeanL videoBeanL;
    private List<ListBeanL> listBeanLList;
    private int dataPos;
    /**
     * These are the videotype codes the click handler compares against.
     */
    private final String VIDEO_TYPE_ORDINARY="1";
    private final String VIDEO_TYPE_VR="2";
    private final String VIDEO_TYPE_3D="3";
    
    DisplayImageOptions options;

	public HomeTopViewPagerAdapterL(Context context,VideoBeanL videoBeanL)
    {
        mContext=context;
        // The VideoBeanL is kept because its name later fills the breadcrumb.
        this.videoBeanL=videoBeanL;
        listBeanLList=videoBeanL.getList();
        mPageViewList=new ArrayList<View>();

        options = Options.getListOptions();
        
        if(mInflater==null)
        {
            mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // One view is inflated per entry, so a page's view and its entry share an index.
        for(int i=0;i<listBeanLList.size();i++)
        {
            View view=mInflater.inflate(R.layout.header_item, null);
            mPageViewList.add(view);
        }
    }
	/**
	 * 刷新数据
	 * 
	 * @param list
	 */
	public void refresh(VideoBeanL list) {
		// getCount follows the new list; mPageViewList keeps the views inflated in the
		// constructor and gets one for each entry past them.
		videoBeanL = list;
		listBeanLList = list.getList();
		for (int i = mPageViewList.size(); i < listBeanLList.size(); i++)
		{
			mPageViewList.add(mInflater.inflate(R.layout.header_item, null));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero pages.
		return listBeanLList!=null?listBeanLList.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Pages are keyed by the view itself, which is what instantiateItem returns.
		return view==object;
	}
	@Override
	public int getItemPosition(Object object) 
	{
		// Every page is reported gone, so after refresh each page is built again from the new list.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		// Removing a position outside mPageViewList is printed and ignored, so the pager carries
		// on.
		try
		{
			((ViewPager)container).removeView(mPageViewList.get(position));
		}
		catch(IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		
	}

	@Override
	public Object instantiateItem(View container, int position) 
	{
		// With no views there is no page, and null is returned.
		if(mPageViewList.size()>0)
		{
			try
			{
				((ViewPager)container).addView(mPageViewList.get(position));
				
				// The entry is captured as final so the click handler opens the item shown on this
				// page.
				final ListBeanL listBean=listBeanLList.get(position);
				
				ImageView imageView=(ImageView) mPageViewList.get(position).findViewById(R.id.image);
				imageLoader.displayImage(listBean.getThumb(), imageView, options);
				imageView.setOnClickListener(new View.OnClickListener() 
				{
		            @Override
		            public void onClick(View v) 
		            {
		            	if(NetUtils.CheckNetwork(mContext))
		            	{
		            		// The title is read first because it becomes the last part of the
		            		// breadcrumb.
		            		String videoTitle=listBean.getTitle();
		            		Logger.d("========poster",listBean.toString());
		            		Intent mIntent = null;
		            		// VR and 3D items both open VRPlayerActivity. Every other
		            		// videotype opens LocalProgramDetailActivity.
		            		if(listBean.getVideotype().equals(VIDEO_TYPE_VR)){
		            			mIntent = new Intent(mContext,VRPlayerActivity.class);
		            		}
		            		else if(listBean.getVideotype().equals(VIDEO_TYPE_3D)){
		            			mIntent = new Intent(mContext,VRPlayerActivity.class);
		            		}
		            		else{
		            			mIntent = new Intent(mContext,LocalProgramDetailActivity.class);
		            		}
		    		      			            		
		            		CrumbsEntity ce = null;
		            		
		            		// An entry whose contentid is "854" gets "推荐" and "-" as its first two
		            		// crumbs. Any other entry gets "点播" and the section's name.
		            		if(listBean.getContentid().equals("854")){
		            			ce = new CrumbsEntity("推荐","-","大图推荐", videoTitle);
		            		}
		            		else{
		            			ce = new CrumbsEntity("点播",videoBeanL.getName(),"大图推荐", videoTitle);
		            		}
		    		      	// The detail activity receives the fixed datatype "1", the clicked
		    		      	// entry under "data" and its path under "Crumbs".
		    		      	mIntent.putExtra("datatype","1");
		    		      	mIntent.putExtra("data",listBean);
		    		      	mIntent.putExtra("Crumbs",ce);
		    		    	// The intent is built and filled only after the network check passes.
		    		    	mContext.startActivity(mIntent);
		    		    	
		    		    	((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		            	}
		            	else
		            	{
		            		// Without a network nothing is launched, and only a long toast is
		            		// shown.
		            		Toast.makeText(mContext, "网络无法连接，请查看网络!",
		            				Toast.LENGTH_LONG).show();
		            	}
		              	
		            }
		        });
			}
			catch(IndexOutOfBoundsException e)
			{
				// An out-of-range position is printed and yields null.
				e.printStackTrace();
				return null;
			}
			return mPageViewList.get(position);
		}
		return null;
	}
	@Override
	public void finishUpdate(View container)
	{
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
		
	}
	@Override
	public Parcelable saveState()
	{
		// No pager state is saved, and restoreState ignores what it receives.
		return null;
		
	}
	@Override
	public void startUpdate(View container)
	{
	}

}
