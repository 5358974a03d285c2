/*
 * Shows the default search screen: a list of hot words fetched from the server and, when history
 * exists, a grid of past searches, both backed by adapters rebuilt in onStart. onStart binds the
 * lists and calls getDataFromHotwords, whose onSuccess parses the body into a JSONObject and hands
 * it to GetDataAnalysisJsonData. That task replaces the adapter's hot words in the background, and
 * onPostExecute posts UPDATE_UI to the handler, which refreshes the list on the main thread.
 * Tapping an entry passes its text to the host SearchMainFragmentActivity. mContext and
 * mOnClickListener come from the three-argument constructor or, when null, from the activity in
 * onCreate.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.SearchMainFragmentActivity;
import com.obrevio.weiyu.tv.adapter.SearchHistoryAdapter;
import com.obrevio.weiyu.tv.adapter.SearchHotWordsAdapter;
import com.obrevio.weiyu.tv.bean.SearchHistory;
import com.obrevio.weiyu.tv.bean.SearchHotWords;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：搜索默认界面（热词与搜索历史）
 */
@SuppressLint("ValidFragment")
public class SearchDefaltFragment extends Fragment {
	private final String TAG = "SearchDefaltFragment";
	/**
	 * Holds at most one parse task; each new server response replaces it.
	 */
	private GetDataAnalysisJsonData mTask = null;
	/**
	 * Static, so every instance of this fragment shares the last "Result" value read.
	 */
	private static String result_json;
	private static final int UPDATE_UI = 20000;
	/**
	 * Posted when parsing fails, but the handler has no case for it, so it reaches default and
	 * changes nothing.
	 */
	private static final int GET_DATA_FAILED = 21111;
	
	private View view;
	private Context mContext;
	private ImageView mClearHistoryButton;
	private RelativeLayout mTagHistoryRelativeLayout;
	private View.OnClickListener mOnClickListener;
	private GridView mHistoryGridView;
	private ListView mSearchHotWordsListView;

	private SearchHistoryAdapter mSearchHistoryAdapter;
	private SearchHotWordsAdapter mSearchHotWordsAdapter;
	private ACache mACache;
	/**
	 * Set in onActivityCreated and used by the item click listeners to send the chosen text back.
	 */
	private SearchMainFragmentActivity mMainActivity;
	
	/**
	 * Only the three-argument constructor sets mContext and mOnClickListener; the fragmentManager
	 * argument is not kept. This no-argument form leaves both null until onCreate takes them from
	 * the activity.
	 */
	public SearchDefaltFragment() {

	}
	
	@SuppressLint("ValidFragment")
	public SearchDefaltFragment( FragmentManager fragmentManager, Context context, View.OnClickListener listener) {
		super();
		this.mContext = context;
		this.mOnClickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host activity to implement View.OnClickListener, or it throws
		// ClassCastException.
		if (mContext == null) {
			mContext = getActivity();
			mOnClickListener = (View.OnClickListener) getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.search_default, container, false);
		InitView(view);
		InitListener();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a SearchMainFragmentActivity, or this cast throws.
		mMainActivity = (SearchMainFragmentActivity)getActivity();
	}

	@Override
	public void onStart() {
		// Both adapters are built again on every onStart, and item views get the shared click
		// listener.
		mSearchHistoryAdapter = new SearchHistoryAdapter(mContext, -1, mOnClickListener);
		mSearchHotWordsAdapter = new SearchHotWordsAdapter(mContext, -1, mOnClickListener);
		// 没有热词时先放入10个空占位
		if(mSearchHotWordsAdapter.isHotWordsEmpity()){
			for (int i = 0; i < 10; i++) {	
				mSearchHotWordsAdapter.saveSearchHotWords("");
			}
		}
		mSearchHotWordsListView.setAdapter(mSearchHotWordsAdapter);
		// The adapter is created first because the background task writes the fetched titles into
		// it.
		getDataFromHotwords();
		if(!mSearchHistoryAdapter.isHistoryEmpity()){
			try {
				mTagHistoryRelativeLayout.setVisibility(View.VISIBLE);
				mHistoryGridView.setVisibility(View.VISIBLE);
				mHistoryGridView.setAdapter(mSearchHistoryAdapter);
				// This replaces the listener set in InitListener, because onStart runs after
				// onCreateView; a history tap then calls setString instead of setEditText. When
				// history is empty, the grid is hidden and the earlier listener stays.
				mHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						SearchHistory mHistory = (SearchHistory) mSearchHistoryAdapter.getItem(position);
						mMainActivity.setString(mHistory.getHistory());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mTagHistoryRelativeLayout.setVisibility(View.GONE);
			mHistoryGridView.setVisibility(View.GONE);
		}
		try {
			mSearchHotWordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {
					SearchHotWords mHotword = (SearchHotWords)mSearchHotWordsAdapter.getItem(position);
					mMainActivity.setString(mHotword.getmHotwords());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}
	
	private void InitView( View view) {
		mHistoryGridView = (GridView) view.findViewById(R.id.search_history_gridview);
		mSearchHotWordsListView = (ListView) view.findViewById(R.id.hot_words_listview);
		mTagHistoryRelativeLayout = (RelativeLayout)view.findViewById(R.id.tag_historyrelativelayout);
		mClearHistoryButton = (ImageView) view.findViewById(R.id.btn_clear_search_history);
	}
	
	private void InitListener() {
		// The clear button shares the listener with the adapters' views, so that listener must
		// tell the views apart.
		mClearHistoryButton.setOnClickListener(mOnClickListener);
		mHistoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchHistory history = (SearchHistory)mSearchHistoryAdapter.getItem(position);
				mMainActivity.setEditText(mContext, history.getHistory());
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				try {
					mSearchHotWordsAdapter.initSearchHotWords();
					mSearchHotWordsAdapter.notifyDataSetChanged();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Parses a hot-word response off the main thread and reports success through the handler; one
	 * instance is built per response.
	 */
	private class GetDataAnalysisJsonData extends
			AsyncTask<Void, Void, Boolean> {

		private JSONObject mJsonResponse; // json数据
		/**
		 * 10003 is the only type doInBackground handles; any other type returns false.
		 */
		private int mType; // 10003：热词数据
		private JSONArray mJsonList; // 定一个json数组做一个缓存
		private JSONObject mJsonListItem; // 临时变量 定一个json
		private String mString;

		public GetDataAnalysisJsonData(JSONObject response, int type) {
			this.mJsonResponse = response;
			this.mType = type;
			mJsonList = null;
			mJsonListItem = null;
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
				Log.i(TAG, "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					result_json = mJsonResponse.getString("Result");
					Log.i(TAG, "result_json=" + result_json);
					if (result_json.equals("0")) {
						if (mType == 10003) {
							mJsonList = mJsonResponse.getJSONArray("data");
							// This also removes the ten blank placeholders added in onStart.
							if(!mSearchHotWordsAdapter.isHotWordsEmpity()){
								mSearchHotWordsAdapter.clearHotWords();
							}
							for (int i = 0; i < mJsonList.length(); i++) {
								mString = null;
								// optJSONObject gives null for an entry that is not an object;
								// isNull then throws, the loop stops, and titles already saved
								// stay in the adapter.
								mJsonListItem = mJsonList.optJSONObject(i);
								mString = mJsonListItem.isNull("title") ? "" : mJsonListItem.getString("title");
								mSearchHotWordsAdapter.saveSearchHotWords(mString);
								Log.i(TAG, "mString=" + mString);
							}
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
			Log.i(TAG, "onPostExecute  preExcute");
			// Only a true result triggers a refresh of the hot-word list.
			if (result) {
				handler.obtainMessage(UPDATE_UI).sendToTarget();
				Log.i(TAG, "onPostExecute");
			} else {
				handler.obtainMessage(GET_DATA_FAILED).sendToTarget();
			}
		}
	}
	
	private void getDataFromHotwords() {

		HashMap<String, String> mRequestParamsMap = CommonRequestParams
				.GetCommonRequestParams(true);
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);

		ApiConnector.instance().GetDataFromHotwords(mRequestParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);

						JSONObject mjson;
						try {
							// If the body is not valid JSON, the exception is caught and no task
							// starts.
							mjson = new JSONObject(content);
							System.out.println("datajson" + content);
							if (mTask == null) {
								mTask = new GetDataAnalysisJsonData(mjson,
										10003);
								mTask.execute();
							} else {
								if (mTask != null) {
									// A cancelled AsyncTask runs onCancelled instead of
									// onPostExecute, so only the newest task posts UPDATE_UI.
									mTask.cancel(true);
									mTask = new GetDataAnalysisJsonData(mjson,
											10003);
									mTask.execute();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
