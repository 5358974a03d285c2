/*
 * Opens the grid item the user tapped in a section. The tap position picks an entry from the
 * section's list, the crumbs record where the item came from, and the item's video type chooses
 * the target screen. With no network, only a toast is shown.
 */
package com.obrevio.weiyu.tv.view.mylistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

public class MyItemClickListener implements AdapterView.OnItemClickListener {
	Context mContext;
	VideoBeanL mVideoBeanL;
	private final String TAG="MyItemClickListener";
	/**
	 * A section with this catid gets crumbs that begin with "推荐" and carry "-" in place of the
	 * catid.
	 */
	private final String CATID_RECOMMONDATION = "854";
	private final String VIDEO_TYPE_ORDINARY = "1";
	private final String VIDEO_TYPE_3D = "3";
	private final String VIDEO_TYPE_VR = "2";
	
	
	
	public MyItemClickListener(Context context, VideoBeanL videoBeanL) {
		super();
		this.mContext = context;
		mVideoBeanL = videoBeanL;
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			if (NetUtils.CheckNetwork(mContext)) {
				// pos indexes the section's list directly, so the grid's adapter must show that
				// same list in the same order.
				ListBeanL listBean= mVideoBeanL.getList().get(pos);
				Intent intent = null;
				CrumbsEntity crumbsEntity;
				// For catid "854", the crumbs are ("推荐", name, "-", title); for any other catid
				// they are ("点播", catid, name, title).
				if (mVideoBeanL.getCatid().equals(CATID_RECOMMONDATION)) {
					crumbsEntity = new CrumbsEntity("推荐", mVideoBeanL.getName(), "-", listBean.getTitle());
				}else {
					crumbsEntity = new CrumbsEntity("点播", mVideoBeanL.getCatid(), mVideoBeanL.getName(), listBean.getTitle());
				}
				Logger.d(TAG+"视频类型:"+listBean.getVideotype());

				// Type "2" leaves intent null, so the check below returns and nothing opens. Type
				// "3" goes to VRPlayerActivity, and any other type, such as "1", goes to
				// LocalProgramDetailActivity.
				if (listBean.getVideotype().equals(VIDEO_TYPE_VR)) {
					// VR videos have no detail page to open here
				}else if(listBean.getVideotype().equals(VIDEO_TYPE_3D)){
					intent = new Intent(mContext, VRPlayerActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				}else {
					intent = new Intent(mContext, LocalProgramDetailActivity.class);
					intent.putExtra("Crumbs", crumbsEntity);
				}
				if (intent == null) {
					return;
				}
				// Both targets receive datatype "1" with a single ListBeanL. The header click
				// instead sends datatype "2" with the whole VideoBeanL.
				intent.putExtra("datatype", "1");
				intent.putExtra("data", listBean);
				mContext.startActivity(intent);
				((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} else {
				Toast.makeText(mContext, mContext.getString(R.string.disconected_net_and_check), Toast.LENGTH_LONG).show();
			}
		
	}
}
