/*
 * Shows the sub-channels of one channel as swipeable tabs, and each tab is backed by a
 * MoreVideoPageFragment. onCreate reads the channel id and title from the launching intent and
 * binds the views. The first onResume then loads the channel list: it uses a locally cached JSON
 * array if one exists, then asks the server. Both loaders parse on an AsyncTask and post message
 * 2817 to the handler, which calls onSetData to build the tabs and select the one matching the
 * intent's jump id. When cached data was already shown, the server result only refreshes the cache
 * and shows a toast.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obrevio.weiyu.tv.adapter.MoreTabLayoutAdapter;
import com.obrevio.weiyu.tv.base.BaseFragmentActivity;
import com.obrevio.weiyu.tv.bean.MoreCategoryBean;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.fragment.MoreVideoPageFragment;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.lanmerix.sharelibrary.Share;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class MoreVideosActivity extends BaseFragmentActivity implements Animation.AnimationListener{

	private static final String TAG="MoreVideosActivity";
	private ViewPager pager;
	private FragmentManager fragmentManager;
	private ArrayList<Fragment> fragments;
	private String mCatid;  //频道Id
	private String mCatname; //标题
	private String mDatatype; //类型
	private TvWallData tvWallData;
	private VideoBeanL mVideoBeanL;
	private List<MoreCategoryBean> mMoreCategoryBeanList; //频道
	private ResponseCommonBean mResponseCommonBean;
	private ImageView img_back_btn;
	private TextView tx_title;
	private SlidingTabLayout mSlidingTabLayout;
	/**
	 * Set in onInitData and cleared on the first load, so showData fetches data once per activity
	 * instance.
	 */
	private boolean isInit;
	/**
	 * Set once the views are bound in onInitView; showData needs both flags.
	 */
	private boolean isCreate=false;
	/**
	 * Becomes "upda" when cached data was shown, which tells the network parser to only update the
	 * cache.
	 */
	private String upda="";
	private String mPosition,mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morevideos);
		onInitData();
		onInitView();
		onInitOnClickListner();
		Logger.d(TAG,"-----------onCreate()");
	}
	@Override
	protected void onStart() {
		super.onStart();
		Logger.d(TAG,"-----------onStart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but the flags in showData let only the first one load.
		showData();
		MobclickAgent.onResume(this);
		Logger.d(TAG,"-----------onResume()");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Logger.d(TAG,"-----------onPause()");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG,"-----------onStop()");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG,"-----------onDestroy()");
	}
	private void onInitView(){
		img_back_btn = (ImageView)findViewById(R.id.id_titlebar_moreVideos_back);
		tx_title = (TextView)findViewById(R.id.id_moreVideosTitle);
		tx_title.setText(mTitle);
		pager = (ViewPager) findViewById(R.id.id_more_activity_pager);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.id_more_activity_sliding_tab);
		mSlidingTabLayout.setVisibility(View.INVISIBLE);
		isCreate =true;
	}

	private void onInitOnClickListner(){
		img_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void showData() {  //懒加载数据
		// Both flags are true only on the first onResume after onCreate; clearing isInit stops
		// later resumes from fetching again.
		if (isInit&&isCreate){
			Logger.d("channel_id:"+mCatname+"可见,请求网络数据");
			isInit=false;
			getDataFromDB();
		}
	}
	//先用缓存数据显示,再请求网络更新
	private void getDataFromDB(){
		// The cache key is the channel id plus a fixed suffix, the same key
		// GetDataAnalysisJsonData writes to; for example, catid 12 reads
		// "12mMoreCategoryBeanList".
		String cachedJson= Share.getString(mCatid + "mMoreCategoryBeanList");
		if (cachedJson!=null){
			JSONArray jsonArray = JSONArray.parseArray(cachedJson);
			new BuildDataFromDB(jsonArray).execute();
			// Set before the request is sent, so its parser keeps the tabs already shown and only
			// stores the new array.
			upda = "upda";
			getChanelID(mCatid);
		}else{
			getChanelID(mCatid);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);  //平滑过渡
	}
	private void onInitData(){
		isInit=true;
		fragments=new ArrayList<Fragment>();
		try {
			fragmentManager=getSupportFragmentManager();
			Intent mIntent=getIntent();
			Log.i(TAG, "onCreate->mIntent="+mIntent.toString());
			// A datatype of "1" means the intent carries a TvWallData; any other non-null value
			// means a VideoBeanL.
			mDatatype = mIntent.getStringExtra("datatype");
			if (mDatatype!=null){
				if (mDatatype.equals("1")){
					tvWallData = mIntent.getParcelableExtra("data");
					mCatid = tvWallData.getFstCateid();
					mTitle =getString(R.string.more);
				}else{
					mVideoBeanL = mIntent.getParcelableExtra("data");
					mCatname = mIntent.getStringExtra("catname");
					// For catid "854", the jump id, not the catid, selects the channel to load.
					if (mVideoBeanL.getCatid().equals("854")){
						mCatid = mVideoBeanL.getJumpid();
					}else{
						mCatid = mVideoBeanL.getCatid();
					}
					// If catname is null, mTitle stays null; an empty name falls back to the
					// generic "more" string.
					if (mCatname != null) { //标题
						mTitle = mCatname.isEmpty()?getString(R.string.more):mCatname;
					}
				}
			}else{
				// Without a datatype the activity finishes, but onCreate still goes on to
				// onInitView.
				Toast.makeText(MoreVideosActivity.this, getString(R.string.data_error), Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private MoreTabLayoutAdapter adapter;
	/**
	 * Called once from onSetData after reverseList, so the tab order is the reverse of the order
	 * received.
	 */
	private void initFragment(){
		fragments.clear();
		int count = mMoreCategoryBeanList.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("catid", mMoreCategoryBeanList.get(i).getCatid());
			data.putString("catname", mMoreCategoryBeanList.get(i).getName());
			// Each fragment gets its catid and name both through the constructor and as arguments.
			MoreVideoPageFragment newfragment=new MoreVideoPageFragment(mMoreCategoryBeanList.get(i).getCatid(),mMoreCategoryBeanList.get(i).getName());
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}

		Log.i(TAG, "fragments=" + fragments.size());
		adapter = new MoreTabLayoutAdapter(fragmentManager, fragments,mMoreCategoryBeanList);
		pager.setAdapter(adapter);
		mSlidingTabLayout.setViewPager(pager);
		mSlidingTabLayout.notifyDataSetChanged();
		pager.addOnPageChangeListener(pageListener);
		// The tab strip stays hidden from onInitView until tabs exist.
		mSlidingTabLayout.setVisibility(View.VISIBLE);
		pager.setVisibility(View.VISIBLE);
	}
	public void getChanelID(String catid){
		if (NetUtils.CheckNetwork(this)) {
			// Sends the common request parameters plus the channel id under "Catid".
			HashMap<String, String> mRequestParamsMap= CommonRequestParams.GetCommonRequestParams(true);
			mRequestParamsMap.put("Catid", catid);
			RequestParams params=new RequestParams(mRequestParamsMap);
			ApiConnector.instance().GetChanelbyIdInterInterface(params, new AsyncHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers,
									  Throwable error, String content) {
					super.onFailure(statusCode, headers, error, content);
					Logger.d(TAG,	"statusCode = "+statusCode);
					if(headers!=null){
						Logger.d(TAG,	"headers="+headers.toString());
					}
					if(error!=null){
						Logger.d(TAG,	"error="+error.toString());
					}
					if(content!=null){
						Logger.d(TAG,	"content="+content);
					}
					// Only status 0, treated as a timeout, reaches the user, through handler
					// message 0; other failures are only logged.
					switch (statusCode) {
						case 0:
							// time out
							Logger.d(TAG,	"网络超时");
							handler.obtainMessage(0).sendToTarget();
							break;
						default:
							break;
					}
				}
				@Override
				public void onFinish() {
					super.onFinish();
				}
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Log.i(TAG, "content = "+content.toString());
					int code = 0;
					try {
						JSONObject mjson=JSONObject.parseObject(content);
						if(code == 0){
							// Parsing and caching continue on a background task, off the main
							// thread.
							GetDataAnalysisJsonData mTask=new GetDataAnalysisJsonData(mjson,10000);
							mTask.execute();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			Toast.makeText(MoreVideosActivity.this, getString(R.string.disconected_net_and_check), Toast.LENGTH_SHORT).show();
		}
	}
	private String tip="";
	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, Boolean>{
		private JSONObject mJsonResponse;
		private int mType;
		public GetDataAnalysisJsonData(JSONObject mjson,int type){
			mJsonResponse=mjson;
			mType=type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if(mJsonResponse!=null){
				try {
					// A result of "0" marks success; any other result, or a parse exception, ends
					// in false.
					mResponseCommonBean=new ResponseCommonBean(mJsonResponse);
					tip = mResponseCommonBean.getMessage();
					Logger.d(TAG,	"mResponseCommonBean="+mResponseCommonBean.toString());
					if (mResponseCommonBean.getResult().equals("0")) {
						JSONArray mJSONArray=mJsonResponse.getJSONArray("data");

						Logger.d(TAG + "mJSONArray=" + mJSONArray.toString());
						// The raw array is cached before deciding what to show, so the next visit
						// starts from this copy.
						Share.putString(mCatid + "mMoreCategoryBeanList", mJSONArray.toString());
						if ("upda".equals(upda)){
							// A toast can only be shown from the UI thread, not from this worker.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MoreVideosActivity.this,getString(R.string.update_database),Toast.LENGTH_SHORT).show();
								}
							});
							// Returning false keeps the list built from the cache; message 2818
							// has no case in handler, so nothing is redrawn.
							return false;
						}else{
							// The list is assigned on the worker thread and read on the main
							// thread only after onPostExecute posts 2817.
							mMoreCategoryBeanList=MoreCategoryBean.build(mJSONArray);
							Logger.d(TAG + "GetDataAnalysisJsonData=" + mMoreCategoryBeanList.toString());
							return true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				handler.obtainMessage(2817).sendToTarget();
			}else {
				handler.obtainMessage(2818).sendToTarget();
			}
			Log.i(TAG,"onPostExecute");
		}
	}
	public ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab strip selection in step with swipes.
			pager.setCurrentItem(position);
			mSlidingTabLayout.setCurrentTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 shows the timeout toast and 2817 builds or extends the tabs; any other
			// code, including 2818, is ignored.
			switch (msg.what) {
				case 0: //连不上服务器
					Toast.makeText(MoreVideosActivity.this, getString(R.string.time_out), Toast.LENGTH_SHORT).show();
					break;
				case 2817: //成功
					onSetData();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	private void onSetData() {
			// The first successful load builds the adapter; later loads only append through
			// addLast and refresh.
			if (adapter == null) {
				reverseList();
				initFragment();
				// The tab to open comes from the intent: the second-level id of TvWallData for
				// datatype "1", otherwise the video's jump id.
				String jmpId = "";
				if (mDatatype.equals("1")){
					jmpId = tvWallData.getSndCateid();
				}else{
					jmpId = mVideoBeanL.getJumpid();
				}
				// The search runs after reversal, so k is the displayed position; if several
				// catids match, the last match stays selected.
				for (int k=0;k<mMoreCategoryBeanList.size();k++){
					Log.d(TAG,mMoreCategoryBeanList.get(k).getCatid() + "----k=" + k);
					if (mMoreCategoryBeanList.get(k).getCatid().equals(jmpId)){
						Log.d(TAG,"当前setCurrentItem----k=" + k);
						try {
							mSlidingTabLayout.setCurrentTab(k);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Runs after initFragment has already handed the same list and fragments to the
				// adapter.
				adapter.addLast(mMoreCategoryBeanList, fragments);
			} else {
				adapter.addLast(mMoreCategoryBeanList, fragments);
				adapter.notifyDataSetChanged();
			}
	}

	/**
	 * Rebuilds the channel list from the cached array off the main thread.
	 */
	class BuildDataFromDB extends AsyncTask<Void, Void, Boolean>{
		private JSONArray mJsonResponse;
		public BuildDataFromDB(JSONArray jsonArray) {
			mJsonResponse = jsonArray;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override 
		protected Boolean doInBackground(Void... params) {
			if(mJsonResponse!=null){
				Logger.d(TAG + "GetDataAnalysisJsonData="+mJsonResponse.toString());
				try {
						Logger.d(TAG + "GetDataAnalysisJsonData->data->"+mJsonResponse.toString());
						mMoreCategoryBeanList=MoreCategoryBean.build(mJsonResponse);
						
						Logger.d("videoBeanLList from to db:::````"+mMoreCategoryBeanList.size());
						return true; 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i(TAG,"onPostExecute  preExcute");
			if (result) {
				// An empty cached list posts no message, so onSetData is not called for it.
				if(mMoreCategoryBeanList!=null&&!mMoreCategoryBeanList.isEmpty()){
					handler.obtainMessage(2817).sendToTarget();
				}
			}else {
				handler.obtainMessage(2818).sendToTarget();
			}
			Log.i(TAG,"onPostExecute");
		}
	}

	/**
	 * Builds a new list in reverse order, so [A, B, C] becomes [C, B, A], then clears the old list
	 * and points the field at the new one.
	 */
	public void reverseList(){
		ArrayList<MoreCategoryBean> reversedList = new ArrayList<MoreCategoryBean>();
		for(int i=mMoreCategoryBeanList.size()-1;i>=0;i--){
			reversedList.add(mMoreCategoryBeanList.get(i));
		}
		mMoreCategoryBeanList.clear();
		mMoreCategoryBeanList = reversedList;
	}
}
