/*
 * Binds a list of VideoBeanL sections to rows that each show the section name, a "more" header
 * link and up to four cards taken from the section's sub-list. The constructor and refresh both
 * pass the incoming list through doSettleList, which drops the first entry whose view style equals
 * the poster style string. getView reuses rows through a ListViewHolder kept in the row tag, and
 * setContentView first clears every card and then fills one card per available sub-list entry. A
 * header click opens MoreVideosActivity for the whole section. A card click checks the network,
 * builds breadcrumbs, picks a target activity from the video type, runs the StopUtoPlayer callback
 * if one is set, and then starts the target.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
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
import java.util.List;

public class HomeSectionViewAdapterL extends BaseAdapter {

	private final String TAG = "HomeSectionViewAdapterL";
	
	/**
	 * Holds the same list object that was passed in, after doSettleList has removed its poster
	 * entry in place, not a copy.
	 */
	private List<VideoBeanL> videoBeanLList;
	private LayoutInflater mLayoutInflater;
	MainActivity activity;
	
	// 普通视频
	private final String VIDEO_TYPE_ORDINARY = "1";
	// 3D视频
	private final String VIDEO_TYPE_3D = "3";
	// VR视频
	private final String VIDEO_TYPE_VR = "2";
	
	/**
	 * Compared with a section's catid on card clicks to choose which breadcrumb layout to build.
	 */
	private final String CATID_RECOMMONDATION = "854";
	
	private String mStrCatid;
	private String mStrCatname;
	/**
	 * Run just before a card click starts an activity. When null, the click starts the activity
	 * without it.
	 */
	private StopUtoPlayer stopUtPlayer;

	/**
	 * Read at click time, so a callback set after the rows were bound still takes effect on the
	 * next click.
	 */
	public void setStopUtPlayer(StopUtoPlayer sup) {
		stopUtPlayer = sup;
	}

	/**
	 * [停止播放接口]
	 */
	public interface StopUtoPlayer {
		void StopUtPlayer();
	}
	
	/**
	 * The list must be non-null, because doSettleList calls size() on it; its poster entry is
	 * removed from the caller's own list.
	 */
	public void refresh(ArrayList<VideoBeanL> list) {
		videoBeanLList = doSettleList(list);
		notifyDataSetChanged();
	}
	
	public HomeSectionViewAdapterL(MainActivity activity,
			ArrayList<VideoBeanL> videoBeanLList,
			String catid,
			String catname) {
		this.activity = activity;
		this.videoBeanLList = doSettleList(videoBeanLList);
		mStrCatid = catid;
		mStrCatname = catname;
		// Fetched once from the activity here and reused by getView for every row it inflates.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Shared by every card image, including the ones clearCard resets. The default poster
		// shows while loading, for an empty URI and on failure. Decoded bitmaps are cached on disk
		// only, use RGB_565 (2 bytes per pixel) and are downsampled by an integer factor.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.poster_default)
				.showImageForEmptyUri(R.drawable.poster_default)
				.showImageOnFail(R.drawable.poster_default)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}
	
	/**
	 * [处理List，提出海报列表]
	 * @return
	 */
	private ArrayList<VideoBeanL> doSettleList(ArrayList<VideoBeanL> list){
		//清理VIEWSTYLE为poster的item
		int iPosterpos = doFindDataPos(list, R.string.view_style_poster);
		// Only the first match is removed. For view styles [poster, list, poster], doFindDataPos
		// returns 0 and the list becomes [list, poster].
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
		// Scans the list from the start and compares each view style with the resource string
		// resolved through activity. It returns the first matching index, or -1 when there is no
		// match or the list is empty.
		for (int data_pos = 0; data_pos < arrList.size(); data_pos++) {
			if (arrList.get(data_pos).getViewstyle().equals(activity.getString(datatype))) {
				return data_pos;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return (videoBeanLList != null ? videoBeanLList.size() : 0);
	}

	@Override
	public VideoBeanL getItem(int position) {
		return (videoBeanLList != null ? videoBeanLList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.tuijian_listview_item_layout, null);
			viewHolder = getListViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}
		// Runs for both new and recycled rows, so a row always shows the section at its current
		// position.
		setContentView(viewHolder, position);
		return convertView;
	}

	private void setContentView(ListViewHolder viewHolder, int position) {
		Logger.d("HomeSectionViewAdapterL"+"lisbean" + position );
		List<ListBeanL> listbeanList = videoBeanLList.get(position).getList();
		Logger.d("HomeSectionViewAdapterL"+"lisbean" + listbeanList);
		// A recycled row is first emptied, so the cards a section lacks show no entry of the row's
		// previous section. Sections with a null or empty sub-list keep it empty.
		viewHolder.item_header_title.setText("");
		viewHolder.moreText.setOnClickListener(null);
		clearCard(viewHolder.item1_img, viewHolder.item1_cover, viewHolder.item1_text1, viewHolder.item1_text2);
		clearCard(viewHolder.item2_img, viewHolder.item2_cover, viewHolder.item2_text1, viewHolder.item2_text2);
		clearCard(viewHolder.item3_img, viewHolder.item3_cover, viewHolder.item3_text1, viewHolder.item3_text2);
		clearCard(viewHolder.item4_img, viewHolder.item4_cover, viewHolder.item4_text1, viewHolder.item4_text2);
		// Only sections with entries get a title and a "more" link. A section with 2 entries fills
		// cards 1 and 2, and cards 3 and 4 keep the empty state set above.
		if (listbeanList != null && listbeanList.size() > 0) {
			viewHolder.item_header_title.setText(videoBeanLList.get(position)
					.getName());
			viewHolder.moreText
					.setOnClickListener(new JumpTabListener(videoBeanLList.get(position), position));
			if (listbeanList.size() > 0) {
				ListBeanL listBean0 = listbeanList.get(0);
				Logger.d("HomeSectionViewAdapterL"+"listBean0->" + listBean0.toString());
				viewHolder.item1_text1.setText(listBean0.getTitle());
				viewHolder.item1_text2.setText(listBean0.getDescription());
				// The tags record the section row position, not the card index.
				viewHolder.item1_img.setTag(position);
				viewHolder.item1_cover.setTag(position);
				ImageLoader.getInstance().displayImage(listBean0.getThumb(),viewHolder.item1_img,options);
				// The listener keeps the section bean and the card index 0, and looks the entry up
				// in the sub-list again when clicked. Clicks are taken on the cover view, which is
				// separate from the image view.
				viewHolder.item1_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 0));
			}
			if (listbeanList.size() > 1) {
				ListBeanL listBean1 = listbeanList.get(1);
				Logger.d("HomeSectionViewAdapterL"+"listBean1->" + listBean1.toString());
				viewHolder.item2_text1.setText(listBean1.getTitle());
				viewHolder.item2_text2.setText(listBean1.getDescription());
				viewHolder.item2_img.setTag(position);
				viewHolder.item2_cover.setTag(position);
				ImageLoader.getInstance().displayImage(listBean1.getThumb(),viewHolder.item2_img,options);
				viewHolder.item2_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 1));
			}
			if (listbeanList.size() > 2) {
				ListBeanL listBean2 = listbeanList.get(2);
				Logger.d("HomeSectionViewAdapterL"+"listBean2->" + listBean2.toString());
				viewHolder.item3_text1.setText(listBean2.getTitle());
				viewHolder.item3_text2.setText(listBean2.getDescription());
				viewHolder.item3_img.setTag(position);
				viewHolder.item3_cover.setTag(position);
				ImageLoader.getInstance().displayImage(listBean2.getThumb(),viewHolder.item3_img,options);
				viewHolder.item3_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 2));
			}
			// Sub-lists with more than four entries show only the first four here.
			if (listbeanList.size() >= 4) {
				ListBeanL listBean3 = listbeanList.get(3);
				Logger.d("HomeSectionViewAdapterL"+"listBean3->" + listBean3.toString());
				viewHolder.item4_text1.setText(listBean3.getTitle());
				viewHolder.item4_text2.setText(listBean3.getDescription());
				viewHolder.item4_img.setTag(position);
				viewHolder.item4_img.setTag(position);
				ImageLoader.getInstance().displayImage(listBean3.getThumb(),viewHolder.item4_img,options);
				viewHolder.item4_cover.setOnClickListener(new MyItemClickListener(videoBeanLList.get(position), 3));
			}
		}
	}

	/** Puts a card back as inflated: no texts, the default poster and no click. */
	private void clearCard(ImageView img, ImageView cover, TextView title, TextView description) {
		title.setText("");
		description.setText("");
		// A null URI makes the loader fall back to the empty-URI image set in options, so any
		// previous poster is replaced.
		ImageLoader.getInstance().displayImage(null, img, options);
		cover.setOnClickListener(null);
	}

	public class ListViewHolder {
		public ImageView item1_img;
		public ImageView item2_img;
		public ImageView item3_img;
		public ImageView item4_img;
		public ImageView item1_cover;
		public ImageView item2_cover;
		public ImageView item3_cover;
		public ImageView item4_cover;
		public TextView item_header_title;
		public TextView moreText;
		public TextView item1_text1;
		public TextView item2_text1;
		public TextView item3_text1;
		public TextView item4_text1;
		public TextView item1_text2;
		public TextView item2_text2;
		public TextView item3_text2;
		public TextView item4_text2;
		public LinearLayout item_lin1;
		public LinearLayout item_lin2;
	}

	/**
	 * Looks up the child views of a freshly inflated row once, so recycled rows skip findViewById.
	 */
	private ListViewHolder getListViewHolder(View convertView) {
		ListViewHolder holder = new ListViewHolder();
		holder.item1_img = (ImageView) convertView.findViewById(R.id.item1_img);
		holder.item2_img = (ImageView) convertView.findViewById(R.id.item2_img);
		holder.item3_img = (ImageView) convertView.findViewById(R.id.item3_img);
		holder.item4_img = (ImageView) convertView.findViewById(R.id.item4_img);
		holder.item1_cover = (ImageView) convertView.findViewById(R.id.item1_img_cover);
		holder.item2_cover = (ImageView) convertView.findViewById(R.id.item2_img_cover);
		holder.item3_cover = (ImageView) convertView.findViewById(R.id.item3_img_cover);
		holder.item4_cover = (ImageView) convertView.findViewById(R.id.item4_img_cover);
		holder.item_header_title = (TextView) convertView
				.findViewById(R.id.item_header_title);
		holder.moreText = (TextView) convertView
				.findViewById(R.id.item_header_more);
		holder.item1_text1 = (TextView) convertView
				.findViewById(R.id.item1_text1);
		holder.item2_text1 = (TextView) convertView
				.findViewById(R.id.item2_text1);
		holder.item3_text1 = (TextView) convertView
				.findViewById(R.id.item3_text1);
		holder.item4_text1 = (TextView) convertView
				.findViewById(R.id.item4_text1);
		holder.item1_text2 = (TextView) convertView
				.findViewById(R.id.item1_text2);
		holder.item2_text2 = (TextView) convertView
				.findViewById(R.id.item2_text2);
		holder.item3_text2 = (TextView) convertView
				.findViewById(R.id.item3_text2);
		holder.item4_text2 = (TextView) convertView
				.findViewById(R.id.item4_text2);
		holder.item_lin1 = (LinearLayout) convertView
				.findViewById(R.id.lin1);
		holder.item_lin2 = (LinearLayout) convertView
				.findViewById(R.id.lin2);
		return holder;
	}
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public class JumpTabListener implements View.OnClickListener {
		
		VideoBeanL mVideoBeanL;
		int mPosition;
		
		public JumpTabListener(VideoBeanL videoBeanL, int mIntPostion){
			this.mVideoBeanL = videoBeanL;
			this.mPosition = mIntPostion;
		}

		@Override
		public void onClick(View v) {
			// Any exception from building or starting the intent is printed and swallowed, so a
			// failed start leaves the home screen running.
			try{
			
				Intent intentMore = new Intent(activity,
						MoreVideosActivity.class);
				// The whole section bean goes along as "data", with datatype "2" and the
				// adapter-wide catname.
				intentMore.putExtra("data", mVideoBeanL);
				intentMore.putExtra("datatype", "2");
				intentMore.putExtra("catname", mStrCatname);
				activity.startActivity(intentMore);
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	public class MyItemClickListener implements View.OnClickListener {
		
		VideoBeanL mVideoBeanL;
		int mIntSectionPosition;
		
		public MyItemClickListener(VideoBeanL videoBeanL, int sectionPosition){
			this.mVideoBeanL = videoBeanL;
			this.mIntSectionPosition = sectionPosition;
		}

		@Override
		public void onClick(View v) {
			
			// When offline, the click shows only a toast and starts nothing.
			if (NetUtils.CheckNetwork(activity)) {

				// The card index, 0 to 3, picks the entry from the section's sub-list as it is at
				// click time.
				ListBeanL listBean = mVideoBeanL.getList().get(mIntSectionPosition);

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
					// Recommendation sections put the section name second and a dash third. Other
					// sections put the catid second and the name third. The card title comes last
					// in both.
					crumbsEntity = new CrumbsEntity(
							"点播",
							mVideoBeanL.getCatid(),
							mVideoBeanL.getName(),
							listBean.getTitle());
				}

				Logger.d(TAG+"视频类型:"+listBean.getVideotype());
				// The VR type leaves intent null, so the click ends below. Type 3D goes to
				// VRPlayerActivity, and every other type, including the ordinary "1", goes to
				// LocalProgramDetailActivity.
				if(listBean.getVideotype().equals(VIDEO_TYPE_VR)){
					// This branch only logs and starts nothing.
					if(activity == null){
						Logger.e("activity is null");
					}
				}else if (listBean.getVideotype().equals(VIDEO_TYPE_3D)) {
					intent = new Intent(activity,
							VRPlayerActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				} else {
					intent = new Intent(activity,
							LocalProgramDetailActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				}
				
				// VR视频没有详情页
				if (intent == null) {
					return;
				}
				
				// These extras are shared by both targets, so they are added after the target is
				// chosen.
				intent.putExtra("datatype", "1");
				intent.putExtra("data", listBean);
				
				// Called before startActivity, so the callback runs before the new screen opens.
				if(stopUtPlayer != null){
					stopUtPlayer.StopUtPlayer();
				}
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.disconected_net_and_check),
						Toast.LENGTH_LONG).show();
			}
		
		}
		
	}

}
