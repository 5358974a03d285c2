/*
 * Shows one channel's videos in a pull-to-refresh grid, loads them a page at a time from the
 * channel list API and opens a detail screen when an item is tapped. getChanelDetails sends the
 * request, and its success handler passes the parsed JSON to GetDataAnalysisJsonData. That task
 * builds VodItemC objects off the main thread, appends them to mDataC, then posts a message to
 * handler. handler creates the adapter on the first non-empty page, appends only the new items,
 * advances mPage and ends the refresh spinner. The first load waits until onCreate and
 * onCreateView have both run and the fragment is visible; later pages come from pulling up.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.CollectProgramDetailActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.MoreVideosCGridViewAdapter;
import com.obrevio.weiyu.tv.bean.VodItemC;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionMoreVideoFragment extends Fragment implements AdapterView.OnItemClickListener {

	private final static String TAG = "CollectionMoreVideoFragment";
	
	private View rootView;
	
	/**
	 * Read from the "name" argument in initData; stays null when there are no arguments, since the
	 * exception is caught there.
	 */
	private String type;
	
	/**
	 * Every item loaded so far, in response order; filled by GetDataAnalysisJsonData on its
	 * background thread and read by handler and onItemClick.
	 */
	private List<VodItemC> mDataC = new ArrayList<VodItemC>();
	private PullToRefreshGridView pull_refresh_grid;
	private GridView mGridView;
	private Activity activity;
	/**
	 * Result code of the latest response; doInBackground treats "0" as success.
	 */
	private static String result_json;
	/**
	 * Message codes posted from GetDataAnalysisJsonData.onPostExecute and handled by handler.
	 */
	private static final int UPDATE_UI_C = 20000;
	private static final int UPDATE_UI_NO_MORE = 20001;
	private MoreVideosCGridViewAdapter mAdapterC;
	private static final int UPDATE_UI_DATA_ERROR = 20003;
	/**
	 * Set in onCreate and cleared by showData, so page 1 is requested once per onCreate; with
	 * isCreate it waits for both onCreate and onCreateView.
	 */
	private boolean isInit;
	/**
	 * Next page for pull-up; after the first load of page 1 handler raises it to 2.
	 */
	private int mPage = 1;
	private boolean isCreate = false;
	
	/**
	 * Program type codes for source type "1"; formatSourceType maps typeid "1", "2", "3" to these
	 * by position.
	 */
	private String[] localType ={"01", "02", "04"};
	/**
	 * Program type codes for source type "2", picked by the typeid groups in formatSourceType.
	 */
	private String[] collectType ={"11", "12", "14"};
	/**
	 * Only its length is read, as the loop bound in formatSourceType for source types other than
	 * "1".
	 */
	private int[] typeID ={1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 ,13,14};
	
	/**
	 * Sent as Catid in every request.
	 */
	private int mChanelID = 0 ;
	/**
	 * Title from the constructor, copied into each parsed item.
	 */
	private String mCurrentPage;
	/**
	 * Copied into each parsed item and read back by formatSourceType to choose the code table.
	 */
	private String mSourceTypes;
	/**
	 * Items per page, sent as Limit.
	 */
	private String REQUEST_NUM= "21";
	
	/**
	 * Value of data.total from the latest response.
	 */
	private static String mTotalPageStr;
	  @SuppressLint("HandlerLeak") 
	  Handler handler = new Handler(){  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) { 
	            case UPDATE_UI_C:	
					// The adapter and the click listener are set up on the first non-empty page
					// only.
					if(mAdapterC==null){
						mAdapterC = new MoreVideosCGridViewAdapter(activity, new ArrayList<VodItemC>(), R.layout.morevideos_gridview_item);
						mAdapterC.notifyDataSetChanged();
						mGridView.setAdapter(mAdapterC);
						mGridView.setOnItemClickListener(CollectionMoreVideoFragment.this);
					}
					// mDataC holds every page loaded; the grid takes only the items it does not show yet,
					// so grid positions match mDataC in onItemClick.
					mAdapterC.addLast(mDataC.subList(mAdapterC.getCount(), mDataC.size()));
					mAdapterC.notifyDataSetChanged();
					// Only non-empty pages advance mPage, so after an empty or failed page the
					// next pull-up asks for the same page again.
					mPage ++;
					break;
	            case UPDATE_UI_NO_MORE:
	            	Toast.makeText(activity, "没有更多了", Toast.LENGTH_SHORT).show();
					break;
	            case UPDATE_UI_DATA_ERROR:
	            	Toast.makeText(activity, "获取数据出错", Toast.LENGTH_SHORT).show();
	            	break;
	            default:  
	                break;  
	            }  
	            pull_refresh_grid.onRefreshComplete();
	            super.handleMessage(msg);  
	        }        
	    };
	
	/**
	 * Leaves mSourceTypes and mCurrentPage null and mChanelID 0.
	 */
	public CollectionMoreVideoFragment(){ }
	
	/**
	 * Sets the source type, channel and page title; mDataC and mPage start empty and at 1 with
	 * either constructor.
	 */
	@SuppressLint("ValidFragment")
	public CollectionMoreVideoFragment(String type, int chanelId,String title){
		this.mSourceTypes = type;
		this.mDataC = new ArrayList<VodItemC>();
		this.mChanelID = chanelId;
		this.mCurrentPage = title;
		this.mPage = 1;
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept for toasts, the adapter and starting the detail activity.
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
		// The view is inflated once and reused whenever the fragment's view is rebuilt; the
		// listeners and isCreate are set only on that first pass.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.morevideos_item_fragment, container, false);
			pull_refresh_grid = (PullToRefreshGridView) rootView.findViewById(R.id.id_pull_refresh_grid_moreVideos);
			mGridView = pull_refresh_grid.getRefreshableView();
			pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					Log.i("CollectionMoreVideoFragment"+"我的ID", Integer.toString(mChanelID));
					// Reloads page 1 only when an adapter exists and holds no items; otherwise it
					// shows an "already latest" toast and ends the refresh at once without a
					// request.
					if(mAdapterC!=null && mAdapterC.getCount()<=0){
						getChanelDetails(Integer.toString(mChanelID), "1", REQUEST_NUM);
					}else{
						Toast.makeText(activity, "已是最新数据", Toast.LENGTH_SHORT).show();
						pull_refresh_grid.onRefreshComplete();
					}
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					getChanelDetails(Integer.toString(mChanelID), Integer.toString(mPage), REQUEST_NUM);
				}
			});
			isCreate = true;
		}
		// A reused rootView may still be attached to its old container, and returning a view that
		// has a parent would fail when it is added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint can fire before onCreateView, when showData does nothing, so the
		// first load is retried here.
		if (getUserVisibleHint()) {
            showData();
        }
	}

	private void initData() {
		try {
			// getArguments() can be null with either constructor; the catch then leaves type null.
			type = getArguments().getString("name");
			Log.i(TAG, "type="+type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This may run before onCreate or onCreateView; showData then does nothing until a later
		// call.
		if(isVisibleToUser){
			showData();		
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showData() {
		// isInit is cleared before the request, so repeated visibility changes do not load page 1
		// again.
		if (isInit  && isCreate) {
			isInit = false;
			getChanelDetails(Integer.toString(mChanelID), "1", REQUEST_NUM);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  try {
	        	Intent intent = new Intent(activity,CollectProgramDetailActivity.class);
	        	// position indexes mDataC directly, which relies on the grid holding mDataC's
	        	// items in the same order; any exception, such as a non-numeric typeid, ends in a
	        	// toast.
	        	setIntent(intent, formatSourceType(mDataC.get(position)), mDataC.get(position).getContentid(),"2");
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	        } catch (Exception e) {
	        	Toast.makeText(activity, "前方正在施工...",Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
	}
	
	/**
	 * Maps an item's source type and typeid to a program type code, or "00" when nothing matches.
	 * With source type "2", typeid 1, 5, 10, 11 or 12 gives "11", 2 or 3 gives "12", 4 gives "14".
	 * With source type "1", typeid "3" matches at j = 2 and gives localType[2], "04".
	 */
	private String formatSourceType(VodItemC videoItem){
		String sourceType = "";
		String type ="";
		int lenght = 0;
		String retType = "00";
		sourceType = videoItem.getSource_types();
		type = videoItem.getTypeid();
		Log.d("CCCCCCCC", sourceType+"=="+type);
		
		// An empty source type or typeid gives "00", which setIntent treats as not openable.
		if("".equals(sourceType)||"".equals(type)){
			return retType;
		}
		
		lenght = sourceType.equals("1") ? localType.length : typeID.length;
		
		Log.d("DDDDDDDD", sourceType+"=="+lenght);
		
		for(int j = 0;j<lenght;j++){
			// The switch does not depend on j, so each pass sets the same value.
			if(sourceType.equals("2")){
				switch (Integer.parseInt(type)) {
				case 1:
				case 5:
				case 10:
				case 11:
				case 12:
					retType = collectType[0];
					Log.d("EEEEEE", retType+"==");
					break;
				case 2:
				case 3:
					retType = collectType[1];
					Log.d("FFFFFF", retType+"==");
					break;
				case 4:
					retType = collectType[2];
					Log.d("GGGGGG", retType+"==");
					break;

				default:
					break;
				}
				
			}else{
				// typeid equal to j+1 selects localType[j]; no match leaves "00".
				if(type.equals(Integer.toString(j+1))){
					retType = localType[j];
					Log.d("HHHHHH", retType+"==");
				}
			}	
		}
		return retType;
	}
	
	/**
	 * The last argument is stored as Sourcetypes unchanged. A programType of "00" shows a toast
	 * instead of starting the activity, even though the extras are already set.
	 */
	private void setIntent(Intent intent,String programType,String contentId, String sourceTypes) {
		intent.putExtra("ProgramType", programType);	
		intent.putExtra("Contentid", contentId);
		intent.putExtra("Sourcetypes", sourceTypes);
		if(!"00".equals(programType)){
			activity.startActivity(intent);
		}else{
			Toast.makeText(activity, "抱歉,前方施工中...", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Adds Catid, Page and Limit to the common parameters and fetches one page; on failure only
	 * the spinner is stopped, so mPage keeps its value.
	 */
	public void getChanelDetails(String mCatid,String pageNum,String requestNum) {
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		mRequestParamsMap.put("Catid", mCatid);
		mRequestParamsMap.put("Page", pageNum);
		mRequestParamsMap.put("Limit", requestNum);
		RequestParams params = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().GetChanelListDetailsInterInterface(params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						pull_refresh_grid.onRefreshComplete();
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
						GetDataAnalysisJsonData mTask ;
						JSONObject mjson;
						try {
							mjson = new JSONObject(content);
							boolean isLoad = false;
							if (false == isLoad) {
								// 10001 is the only type for which doInBackground builds items.
								mTask = new GetDataAnalysisJsonData(mjson, 10001);
								mTask.execute();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Returns "" for a missing or null key, so each VodItemC field is a non-null string; any other
	 * error is logged and also gives "".
	 */
	private String getDataFromJsonObject(JSONObject json, String key) throws JSONException {
		String value = "";
		try {
			value = json.isNull(key) ? "" : json.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Parses one page response off the main thread and reports the outcome to handler from
	 * onPostExecute.
	 */
	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, Boolean> {
		private JSONObject mJsonResponse;
		private int mType;

		private JSONObject mJsonData = null;
		/**
		 * Count of items in this page's list; it stays 0 when nothing was parsed, which
		 * onPostExecute reports as no more data.
		 */
		private int mPageSize = 0;

		public GetDataAnalysisJsonData(JSONObject mJsonResponse,int type) {
			this.mJsonResponse = mJsonResponse;
			this.mType = type;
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
			if (mJsonResponse != null) {
				Log.i(TAG, "GetDataAnalysisJsonData="+mJsonResponse.toString());
				try {
					result_json = mJsonResponse.getString("Result");
					Log.i(TAG, "result_json="+result_json);
					// Any Result other than "0" falls through to return false and shows the data
					// error toast.
					if (result_json.equals("0")) {
						if (this.mType == 10001) {
							JSONObject jsonObject = mJsonResponse.getJSONObject("data");
							// getString throws when total is missing, so such a response counts as
							// an error even when list is present.
							mTotalPageStr = jsonObject.getString("total");
							Log.i(TAG, "jsonObject="+jsonObject.toString());
							JSONArray jsonObject_list = jsonObject.getJSONArray("list");
							Log.i(TAG, "list="+jsonObject_list.length()+"##"+jsonObject_list.toString());
							mPageSize = jsonObject_list.length();
							for (int i = 0; i < jsonObject_list.length(); i++) {
								JSONObject listObject = jsonObject_list.getJSONObject(i);
								VodItemC mVodItemC = new VodItemC();
								// Source type and title come from the fragment, not from the
								// response.
								mVodItemC.setSource_types(mSourceTypes);
								mVodItemC.setCurrent_page(mCurrentPage);
								mVodItemC.setContentid(getDataFromJsonObject(listObject,"contentid"));
								mVodItemC.setTitle(getDataFromJsonObject(listObject, "title"));
								mVodItemC.setThumb_h(getDataFromJsonObject(listObject, "thumb_h"));
								mVodItemC.setThumb_w(getDataFromJsonObject(listObject, "thumb_w"));
								mVodItemC.setYear(getDataFromJsonObject(listObject, "year"));
								mVodItemC.setPubdate(getDataFromJsonObject(listObject, "pubdate"));
								mVodItemC.setArea(getDataFromJsonObject(listObject, "area"));
								mVodItemC.setAreaid(getDataFromJsonObject(listObject, "areaid"));
								mVodItemC.setCount(getDataFromJsonObject(listObject, "count"));
								mVodItemC.setTypeid(getDataFromJsonObject(listObject, "TypeID"));
								mVodItemC.setPlaytime(getDataFromJsonObject(listObject, "playtime"));
								mVodItemC.setStation(getDataFromJsonObject(listObject, "station"));
								mVodItemC.setHost(getDataFromJsonObject(listObject, "host"));
								mVodItemC.setMark(getDataFromJsonObject(listObject, "mark"));
								mVodItemC.setDescription(getDataFromJsonObject(listObject, "description"));
								mVodItemC.setActors(getDataFromJsonObject(listObject, "actors"));
								mVodItemC.setViews(getDataFromJsonObject(listObject, "views"));
								mVodItemC.setDirector(getDataFromJsonObject(listObject, "director"));
								mVodItemC.setAuthor(getDataFromJsonObject(listObject, "author"));
								mDataC.add(mVodItemC);
							}
							Log.i(TAG, "mData###+ mJsonResponse.toString()" + mDataC.size() + "mData=" + mDataC.toString());
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} 
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i(TAG, "onPostExecute  preExcute");
			if (result) {
				// A page with no items means there are no more, whatever earlier pages brought.
				if (mPageSize == 0){
					handler.obtainMessage(UPDATE_UI_NO_MORE).sendToTarget();
				}else{
					handler.obtainMessage(UPDATE_UI_C).sendToTarget();
				}
				Log.i(TAG, "onPostExecute");
			} else {
				handler.obtainMessage(UPDATE_UI_DATA_ERROR).sendToTarget();
			}
		}
	}
	
}
