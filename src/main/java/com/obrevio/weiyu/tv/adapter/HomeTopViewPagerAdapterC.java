/*
 * Shows a banner pager with one image page per ListBeanC entry of the first VideoBeanC in the list
 * it is given. Page views are inflated from header_item up front and kept by position in
 * mPageViewList. instantiateItem attaches the view for a position, loads the entry's thumb with
 * ImageLoader and wires a click. The click opens LocalProgramDetailActivity with the entry when
 * NetUtils reports a network, and shows a toast otherwise. Because getItemPosition reports every
 * page gone, notifyDataSetChanged after refresh rebuilds all pages.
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
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.ListBeanC;
import com.obrevio.weiyu.tv.bean.VideoBeanC;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.Options;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeTopViewPagerAdapterC extends PagerAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<View> mPageViewList;
    private List<VideoBeanC> videoBeanCList;
    private List<ListBeanC> listBeanCList;
    private VideoBeanC videoBeanC;
    
    DisplayImageOptions options;

	public HomeTopViewPagerAdapterC(Context context,List<VideoBeanC> list)
    {
        mContext=context;
        videoBeanCList=list;
        // Only the first VideoBeanC is shown. An empty list throws here, since get(0) has no
        // element.
        videoBeanC= videoBeanCList.get(0);
        listBeanCList=videoBeanCList.get(0).getList();
        mPageViewList=new ArrayList<View>();

        options = Options.getListOptions();
        
        if(mInflater==null)
        {
            mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // One view is inflated per entry, in entry order, so a page's view and its entry share an
        // index.
        for(int i=0;i<listBeanCList.size();i++)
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
	public void refresh(List<VideoBeanC> list) {
		// The pages come from the new first VideoBeanC; the views inflated in the constructor stay,
		// and a view is inflated for each entry past them.
		videoBeanCList = list;
		videoBeanC = videoBeanCList.get(0);
		listBeanCList = videoBeanC.getList();
		for (int i = mPageViewList.size(); i < listBeanCList.size(); i++)
		{
			mPageViewList.add(mInflater.inflate(R.layout.header_item, null));
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return listBeanCList!=null?listBeanCList.size():0;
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
		// Every page is reported gone, so notifyDataSetChanged builds each page again from the
		// current list.
		return POSITION_NONE;
	}

	/**
	 * The view leaves the pager but stays in mPageViewList, and is added again when the page comes
	 * back.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager)container).removeView(mPageViewList.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) 
	{
		// With no views there is no page, and null is returned.
		if(mPageViewList.size()>0)
		{
			try
			{
				
				((ViewPager)container).addView(mPageViewList.get(position));//根据position添加对应的子View
				
				final ListBeanC listBean=listBeanCList.get(position);
				
				ImageView imageView=(ImageView) mPageViewList.get(position).findViewById(R.id.image);
				
				// The options come from Options.getListOptions, set once in the constructor.
				imageLoader.displayImage(listBean.getThumb(), imageView, options);
				
				// A new listener is set on each instantiation, capturing this position's entry.
				imageView.setOnClickListener(new View.OnClickListener() 
				{
		            @Override
		            public void onClick(View v) 
		            {
		            	if(NetUtils.CheckNetwork(mContext))
		            	{
		            		Logger.d("========poster",listBean.toString());
		            		Intent mIntent = new Intent(mContext,LocalProgramDetailActivity.class);
		    		      	// The entry travels as the "data" extra, which putExtra accepts only
		    		      	// as a Serializable or Parcelable.
		    		      	mIntent.putExtra("data",listBean);
		    		      	mContext.startActivity(mIntent);
		            	}
		            	else
		            	{
		            		Toast.makeText(mContext, "网络无法连接，请查看网络!",
		            				Toast.LENGTH_LONG).show();
		            	}
		              	
		            }
		        });
			}
			catch(IndexOutOfBoundsException e)
			{
				// A position with no view or no entry is printed and yields null.
				e.printStackTrace();
				return null;
			}
			// The view is returned as the page key that isViewFromObject compares against.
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
		return null;
		
	}
	@Override
	public void startUpdate(View container)
	{
	}

}
