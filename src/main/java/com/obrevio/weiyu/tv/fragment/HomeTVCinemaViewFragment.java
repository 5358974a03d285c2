/*
 * Shows up to five cinema entries from a list handed to the constructor, each as a thumbnail, a
 * title and a styled mark, and opens a detail activity when a slot's cover is tapped. The view is
 * inflated once and kept in rootView, and initView binds the five slots by index from parallel id
 * arrays. showData fills the slots only when isInit (set in onCreate) and isCreate (set after
 * inflation) are both true. It runs when the fragment becomes visible to the user, or on resume
 * while visible, and it clears isInit, so later calls do nothing until onCreate runs again.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.TvCinemaActivity;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.tool.DataTools;
import com.obrevio.weiyu.tv.tool.Options;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.List;

public class HomeTVCinemaViewFragment extends BaseFragment implements View.OnClickListener{
private Context mContext;
private static final String TAG = "HomeTVCinemaViewFragment";
private ImageLoader imageLoader;
private List<ListBeanL> cinemaList;
private FragmentManager fragmentManager;
private DisplayImageOptions options;
/**
 * Slot count; each id array below holds this many ids, and index i in every array refers to the
 * same slot.
 */
private final int VIEW_NUM = 5;
private boolean isInit, isCreate = false;
private View rootView;
/**
 * Parallel id arrays: entry i of each names a view inside slot i of the inflated layout.
 */
private int[] mIntLayoutRid = {R.id.id_header_second_rl_1,
		R.id.id_header_second_rl_2, R.id.id_header_second_rl_3,
		R.id.id_header_second_rl_4, R.id.id_header_second_rl_5};
private int[] mIntIMGCoverRid = { R.id.id_header_second_img_1_cover,
		R.id.id_header_second_img_2_cover, R.id.id_header_second_img_3_cover,
		R.id.id_header_second_img_4_cover, R.id.id_header_second_img_5_cover };
private int[] mIntIMGRid = { R.id.id_header_second_img_1,
		R.id.id_header_second_img_2, R.id.id_header_second_img_3,
		R.id.id_header_second_img_4, R.id.id_header_second_img_5 };
private int[] mIntTVTitleRid = { R.id.id_header_second_tv_title_1,
		R.id.id_header_second_tv_title_2, R.id.id_header_second_tv_title_3,
		R.id.id_header_second_tv_title_4, R.id.id_header_second_tv_title_5 };
private int[] mIntTVMarkRid = { R.id.id_header_second_tv_mark_1,
		R.id.id_header_second_tv_mark_2, R.id.id_header_second_tv_mark_3,
		R.id.id_header_second_tv_mark_4, R.id.id_header_second_tv_mark_5 };

private ImageView[] mIMGArray, mIMGCoverArray;
private TextView[] mTVTitleArray, mTVMarkArray;
private RelativeLayout[] mRLArray;

/**
 * Leaves cinemaList and options null; showData then shows nothing because the size lookup throws
 * and is caught.
 */
public HomeTVCinemaViewFragment() {

}
@SuppressLint("ValidFragment")
public HomeTVCinemaViewFragment(Context context, FragmentManager fm, List<ListBeanL> advertList) {
	mContext = context;
	cinemaList = advertList;
	fragmentManager = fm;
	options = Options.getListOptions();
	Logger.d(TAG);
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	isInit = true;
	Logger.d(TAG + "onCreate");
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	if(rootView == null){
		// The view is inflated only once and reused on later calls, so initView and isCreate run a
		// single time per instance.
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.header_second_layout, null);
		Logger.d(TAG + "onCreateView");
		initView();
		isCreate = true;
	}
	// A view can have only one parent, so the kept view is detached from its old container before
	// being returned again.
	ViewGroup parent = (ViewGroup) rootView.getParent();
	if(parent != null){
		parent.removeView(rootView);
	}
	return rootView;
}

private void showData() {
	if(isInit && isCreate){
		int vieNum = 0;
		try {
			// Clamps the slot count to the list size, e.g. 8 entries give 5 and 3 entries give 3;
			// a null list throws here and leaves 0.
			vieNum = ((cinemaList.size() > VIEW_NUM) ? VIEW_NUM : cinemaList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < vieNum; i++) {
			try {
				ListBeanL listBeanL = cinemaList.get(i);
				// A null entry stops the whole pass, so with a null at index 2, slots 2 to 4 keep
				// their earlier content.
				if(listBeanL == null){
					return;
				}
				String title = listBeanL.getTitle();
				String mark = listBeanL.getFilmmark();
				ImageLoader.getInstance().displayImage(listBeanL.getThumb(), mIMGArray[i], options);
				Logger.d(TAG + "advertList.get(i)=" + String.valueOf(cinemaList.get(i)));
				mTVTitleArray[i].setText(title);
				Logger.d(TAG
						+ "advertList.get(i).getTitle()="
						+ cinemaList.get(i).getTitle());
				// Character 0 is drawn at 16dp, character 2 at 12dp, and the first three are
				// italic; a mark shorter than three characters throws, which is caught, leaving
				// this slot with its image and title set.
				SpannableStringBuilder style = new SpannableStringBuilder(mark);
				style.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(getActivity(), 16)), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(getActivity(), 12)), 2, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(new StyleSpan(Typeface.ITALIC), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTVMarkArray[i].setText(style);
				// Cleared inside the loop, but the guard is checked only once per call, so every
				// slot in this pass is still filled.
				isInit = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

private void initView(){
	mIMGArray = new ImageView[VIEW_NUM];
	mIMGCoverArray = new ImageView[VIEW_NUM];
	mTVTitleArray = new TextView[VIEW_NUM];
	mTVMarkArray = new TextView[VIEW_NUM];
	mRLArray = new RelativeLayout[VIEW_NUM];
	// Placeholder mark styled like real marks, shown until showData replaces it.
	SpannableStringBuilder style = new SpannableStringBuilder("0.0");
	style.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(getActivity(), 16)), 0, 1,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	style.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(getActivity(), 12)), 2, 3,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	style.setSpan(new StyleSpan(Typeface.ITALIC), 0, 3,
			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	for(int i = 0; i < VIEW_NUM; i ++){

		mIMGArray[i] = (ImageView) rootView.findViewById(mIntIMGRid[i]);
		mIMGCoverArray[i] = (ImageView) rootView.findViewById(mIntIMGCoverRid[i]);
		mTVTitleArray[i] = (TextView) rootView.findViewById(mIntTVTitleRid[i]);
		mTVMarkArray[i] = (TextView) rootView.findViewById(mIntTVMarkRid[i]);
		mRLArray[i] = (RelativeLayout) rootView.findViewById(mIntLayoutRid[i]);
		
		// Only the cover view of each slot takes clicks.
		mIMGCoverArray[i].setOnClickListener(this);
		mTVMarkArray[i].setText(style);
	}
	
}
@Override
public void onClick(View view) {
	// A cover whose slot has no entry (a list of fewer than five, or none after recreation) opens
	// nothing.
	int slot = 0;
	// Finds the index of the tapped cover; it ends at VIEW_NUM when no cover id matches.
	while (slot < VIEW_NUM && mIntIMGCoverRid[slot] != view.getId()) {
		slot++;
	}
	if (cinemaList == null || slot >= cinemaList.size()) {
		return;
	}
	Intent mIntent = new Intent(getActivity(), TvCinemaActivity.class);
	ListBeanL listBeanL = null;
	// Picks the entry at the same index the slot search found.
	switch (view.getId()) {
	case R.id.id_header_second_img_1_cover:
		listBeanL = cinemaList.get(0);
		break;
	case R.id.id_header_second_img_2_cover:
		listBeanL = cinemaList.get(1);
		break;
	case R.id.id_header_second_img_3_cover:
		listBeanL = cinemaList.get(2);
		break;
	case R.id.id_header_second_img_4_cover:
		listBeanL = cinemaList.get(3);
		break;
	case R.id.id_header_second_img_5_cover:
		listBeanL = cinemaList.get(4);
		break;
	default:
		break;
	}
	CrumbsEntity crumbsEntity = new CrumbsEntity("推荐", "电视院线", "-", listBeanL.getTitle());
	// Sends a fixed data type, the chosen entry and the crumbs under the keys the detail activity
	// reads.
	mIntent.putExtra("datatype", "1");
	mIntent.putExtra("data", listBeanL);
	mIntent.putExtra("Crumbs", crumbsEntity);
	getActivity().startActivity(mIntent);
	getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
}
@Override
public void setUserVisibleHint(boolean isVisibleToUser) {
	// showData runs before super so it sees the state as it was when visibility changed.
	if(isVisibleToUser){
		showData();
	}
	super.setUserVisibleHint(isVisibleToUser);
}
@Override
public void onResume() {
	super.onResume();
	// Covers the case where visibility was set before the view existed, when showData returned
	// early because isCreate was still false.
	if(getUserVisibleHint()){
		showData();
	}
}
}
