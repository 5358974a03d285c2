/*
 * Handles a click on a section header. It first asks the JumpTab callback to switch to the tab for
 * the section's jump id. Only when that returns false does it open MoreVideosActivity, passing the
 * whole section as "data" with datatype "2". mContext must be a MainActivity, because the slide
 * transition casts it.
 */
package com.obrevio.weiyu.tv.view.mylistener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.MoreVideosActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.logger.Logger;

public class JumpTabListener implements View.OnClickListener{
	Context mContext;
	VideoBeanL mVideoBeanL;
	JumpTab jumpTab;
	private final String TAG="JumpTabListener";
	
	

	public JumpTabListener(Context context,VideoBeanL videoBeanL,JumpTab jumpTab) {
		super();
		this.mContext = context;
		mVideoBeanL = videoBeanL;
		this.jumpTab = jumpTab;
	}

	@Override
	public void onClick(View v) {
		// Any exception, such as a failed cast or an error from JumpTab, is printed and the click
		// ends there.
		try {
			Logger.d("JumpTabListenerCatid:"+mVideoBeanL.getCatid()+"-Name:"+mVideoBeanL.getName());
			boolean jumpFlag = jumpTab.jumpTab(mVideoBeanL.getJumpid());
			if (!jumpFlag) {
				Intent intentMore = new Intent(mContext, MoreVideosActivity.class);
				intentMore.putExtra("datatype", "2");
				intentMore.putExtra("data", mVideoBeanL);
				intentMore.putExtra("catname", mVideoBeanL.getName());
				mContext.startActivity(intentMore);
				((MainActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
