/*
 * Binds a list of VideoBeanL sections to rows that each hold a header and a GridView, with a new
 * HomeSectionGridViewAdapter given to the grid for the row's section. The constructor and refresh
 * both drop the first poster-style section through doSettleList, which needs mContext to resolve
 * the style string. Clicking the header layout opens MoreVideosActivity with a slide transition.
 * Clicking a grid item follows the same network check, breadcrumb and video-type dispatch as the
 * single-row adapter, and runs the StopUtoPlayer callback before starting the target.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.MoreVideosActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;

public class HomeSectionViewAdapterL2 extends BaseAdapter {

	private final String TAG = "HomeSectionViewAdapterL2";
	/**
	 * Used to inflate rows, resolve strings and start activities. The header transition casts it
	 * to MainActivity.
	 */
	private Context mContext;
	private ArrayList<VideoBeanL> videoBeanLList;
	private LayoutInflater inflater;
	// [点播栏目id]
	private String catid;

	// [点播栏目名]
	private String catname;
	
	// 普通视频
	private final String VIDEO_TYPE_ORDINARY = "1";
	// 3D视频
	private final String VIDEO_TYPE_3D = "3";
	// VR视频
	private final String VIDEO_TYPE_VR = "2";

	/**
	 * Run just before a grid click starts an activity; when null it is skipped.
	 */
	private StopUtoPlayer stopUtPlayer;
	
	private final String CATID_RECOMMONDATION = "854";
	
	
	public void setStopUtPlayer(StopUtoPlayer sup) {
		stopUtPlayer = sup;
	}

	public HomeSectionViewAdapterL2(Context context,
			ArrayList<VideoBeanL> videoBeanLList,
			String catid,
			String catname) {
		// Must be assigned before doSettleList runs on the next line, because doFindDataPos
		// resolves the poster style string through mContext.
		mContext = context;
		this.videoBeanLList = doSettleList(videoBeanLList);
		this.catname = catname;
		this.catid = catid;
	}

	@Override
	public int getCount() {
		// Unlike getCount in the single-row adapter, there is no null guard here, so the list
		// given to the constructor and to refresh must be non-null.
		return videoBeanLList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoBeanLList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void refresh(ArrayList<VideoBeanL> videoBeanLList) {
		this.videoBeanLList = doSettleList(videoBeanLList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_section_view_layout, null);
			viewHolder = getListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(ListViewHolder viewHolder, int position) {

		VideoBeanL videoBeanL = videoBeanLList.get(position);

		// Every bind, including a bind on a recycled row, builds a new grid adapter that replaces
		// the one the grid held before.
		HomeSectionGridViewAdapter mGVAdapter = new HomeSectionGridViewAdapter(
				mContext, videoBeanL);

		viewHolder.section_title.setText(videoBeanL.getName());
		// The click target is the whole header layout, not the section_more text inside it.
		viewHolder.section_ll
		.setOnClickListener(new JumpTabListener(videoBeanL, position));
		viewHolder.section_gridView.setAdapter(mGVAdapter);
		// The row position passed here is not stored by the listener; only the section bean is
		// kept.
		viewHolder.section_gridView
				.setOnItemClickListener(new MyItemClickListener(videoBeanL,
						position));
	}
	
	public class JumpTabListener implements View.OnClickListener {
		
		VideoBeanL mVideoBeanL;
		int mPosition;
		
		public JumpTabListener(VideoBeanL videoBeanL, int mIntPostion){
			this.mVideoBeanL = videoBeanL;
			this.mPosition = mIntPostion;
		}

		@Override
		public void onClick(View v) {
			try{
			
				Intent intentMore = new Intent(mContext,
						MoreVideosActivity.class);
				intentMore.putExtra("data", mVideoBeanL);
				intentMore.putExtra("datatype", "2");
				intentMore.putExtra("catname", catname);
				// The slide transition is applied after the start. If mContext is not a
				// MainActivity, the cast fails inside the try, so the activity still opens and the
				// exception is printed.
				mContext.startActivity(intentMore);
				((MainActivity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

	public class ListViewHolder {
		private GridView section_gridView;
		public TextView section_title;
		public TextView section_more;
		public LinearLayout section_ll;
	}

	private ListViewHolder getListViewHolder(View convertView) {
		ListViewHolder holder = new ListViewHolder();
		holder.section_gridView = (GridView) convertView
				.findViewById(R.id.gridview);
		holder.section_title = (TextView) convertView
				.findViewById(R.id.item_header_title);
		holder.section_more = (TextView) convertView
				.findViewById(R.id.item_header_more);
		holder.section_ll = (LinearLayout) convertView
				.findViewById(R.id.item_header_layout);
		return holder;
	}

	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		VideoBeanL mVideoBeanL;
		
		public MyItemClickListener(VideoBeanL videoBeanL, int sectionPosition){
			this.mVideoBeanL = videoBeanL;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			if (NetUtils.CheckNetwork(mContext)) {

				// The grid's item position is used directly as the sub-list index, so the grid
				// adapter must list entries in sub-list order.
				ListBeanL listBean = mVideoBeanL.getList().get(
						position);

				CrumbsEntity crumbsEntity;
				Intent intent = null;
				// 判断是不是推荐位
				if(mVideoBeanL.getCatid().equals(CATID_RECOMMONDATION)){
					// 说明是推荐位
					crumbsEntity = new CrumbsEntity(
							"推荐",
							mVideoBeanL.getName(),
							"-",
							listBean.getTitle());
									
				}else {
					crumbsEntity = new CrumbsEntity(
							"点播",
							mVideoBeanL.getCatid(),
							mVideoBeanL.getName(),
							listBean.getTitle());
				}

				Logger.d(TAG+"视频类型:"+listBean.getVideotype());
				// As in the single-row adapter, VR leaves intent null and starts nothing, 3D opens
				// VRPlayerActivity, and any other type opens LocalProgramDetailActivity.
				if(listBean.getVideotype().equals(VIDEO_TYPE_VR)){
					if(mContext == null){
						Logger.e("mContext is null");
					}
				}else if (listBean.getVideotype().equals(VIDEO_TYPE_3D)) {
					intent = new Intent(mContext,
							VRPlayerActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				} else {
					intent = new Intent(mContext,
							LocalProgramDetailActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				}
				
				// VR视频没有详情页
				if (intent == null) {
					return;
				}
				
				intent.putExtra("datatype", "1");
				intent.putExtra("data", listBean);
				
				// Called before startActivity, so the callback runs before the new screen opens.
				if(stopUtPlayer != null){
					stopUtPlayer.StopUtPlayer();
				}
				
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.disconected_net_and_check),
						Toast.LENGTH_LONG).show();
			}

		}
	}
	
	/**
	 * [处理List，提出海报列表]
	 * @return
	 */
	private ArrayList<VideoBeanL> doSettleList(ArrayList<VideoBeanL> list){
		//清理VIEWSTYLE为poster的item
		int iPosterpos = doFindDataPos(list, R.string.view_style_poster);
		// Removes only the first poster-style section, and changes the caller's list in place.
		if( iPosterpos != -1 )
		{
			list.remove(iPosterpos);
		}
		return list;
	}
	
	/**
	 * [查询特定数据条目位置]
	 * 
	 * @param arrList
	 * @param datatype
	 * @return
	 */
	private int doFindDataPos(ArrayList<VideoBeanL> arrList, int datatype) {
		for (int data_pos = 0; data_pos < arrList.size(); data_pos++) {
			if (arrList.get(data_pos).getViewstyle().equals(mContext.getString(datatype))) {
				return data_pos;
			}
		}
		return -1;
	}

	/**
	 * This is a separate type from the single-row adapter's StopUtoPlayer, so an object that
	 * implements only one of them cannot be set on the other adapter.
	 */
	public interface StopUtoPlayer {
		void StopUtPlayer();
	}
}
