/*
 * Runs a search screen where typing fetches suggestion tips from the server and lists them, the
 * search button swaps the container to a result fragment and saves the query to history, and an
 * empty box brings back the default fragment. Each text change goes through the TextWatcher, which
 * toggles the default fragment and the tip list and calls getDataFromTip. Its response starts a
 * GetDataAnalysisJsonData task that parses titles off the main thread and hands them to
 * mTipAdapter in onPostExecute. mTipStrList is the adapter's backing list, so a tip click reads
 * the same entry the row shows.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.obrevio.weiyu.tv.adapter.SearchHistoryAdapter;
import com.obrevio.weiyu.tv.adapter.SearchTipAdapter;
import com.obrevio.weiyu.tv.fragment.SearchDefaltFragment;
import com.obrevio.weiyu.tv.fragment.SearchResultFragment_two;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMainFragmentActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "SearchMainFragmentActivity1";
	/**
	 * Static, so it holds whichever activity onStart or init last set; default fragments and
	 * history adapters are built with it.
	 */
	private static Context mContext;
	private FragmentManager fragmentManager;
	private EditText mAutoEdit;
	private ImageButton mSearchButton;
	private ListView mAutoTipListView;
	private SearchTipAdapter mSearchTipAdapter;// 搜索提示的适配器
	private ArrayAdapter<String> mTipAdapter;
	/**
	 * Given to mTipAdapter as its storage, so the adapter's clear and addAll change this same list
	 * and onItemClick's get(position) matches the tapped row.
	 */
	private List<String> mTipStrList = null;
	/**
	 * Holds the latest parse task so a newer tip response can cancel it, and a cancelled AsyncTask
	 * skips onPostExecute.
	 */
	private GetDataAnalysisJsonData mTask = null;
	private SearchResultFragment_two mResultSrf;
	private SearchDefaltFragment mSearchDefaltFragment;
	/**
	 * Message code the handler reacts to; it is posted after each parse task that returns true.
	 */
	private static final int UPDATE_UI = 20000;
	private String mSearchText;
	private ImageView mDeletImageView;
	/**
	 * Static and written from the background thread with the last response's Result code.
	 */
	private static String result_json;
	public static String temp = "weesdf";
	private ImageView button_back;
	public static Context getmContext() {
		return mContext;
	}

	public static void setmContext(Context mContext) {
		SearchMainFragmentActivity.mContext = mContext;
	}

	public static String getTemp() {
		return temp;
	}

	public static void setTemp(String temp) {
		SearchMainFragmentActivity.temp = temp;
	}

	// 一些标志
	public static final String HOT_WORDS = "hot_words";
	public static final String SEARCH_TIPS = "search_tips";
	public static final String SEARCH_HISTORY = "search_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		fragmentManager = getSupportFragmentManager();
		mTipStrList = new ArrayList<String>();
		mTipAdapter = new ArrayAdapter<String>(this, R.layout.search_word_item, R.id.search_result_maintitle_textview, mTipStrList);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The box keeps its text across stop and start, so the transaction is committed only when
		// the box is empty; with text, it is never committed and the container keeps what it
		// shows, such as results.
		mSearchText = mAutoEdit.getText().toString();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		setmContext(SearchMainFragmentActivity.this);
		if (mSearchDefaltFragment == null) {
			mSearchDefaltFragment = new SearchDefaltFragment(fragmentManager, mContext, SearchMainFragmentActivity.this);
			ft.add(R.id.container, mSearchDefaltFragment);
		} else {
			ft.replace(R.id.container, mSearchDefaltFragment);
		}
		if (mSearchText.isEmpty()) {
			// 如果输入框里面没有字符串，就显示默认的fragment，将hot_word 和search_history 显示出来
			ft.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
	}

	/**
	 * Hides whichever of the two fragments exist inside the caller's transaction; the caller still
	 * has to commit it.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mResultSrf != null) {
			transaction.hide(mResultSrf);
		}
		if (mSearchDefaltFragment != null) {
			transaction.hide(mSearchDefaltFragment);
		}
	}

	private void init() {
		mSearchTipAdapter = new SearchTipAdapter(this, -1, this);
		mAutoTipListView = (ListView) findViewById(R.id.acticity_search_list);
		mSearchButton = (ImageButton) findViewById(R.id.btn_search);
		mSearchButton.setOnClickListener(this);
		mDeletImageView = (ImageView) findViewById(R.id.search_clear);
		mDeletImageView.setOnClickListener(this);
		// 加载默认的fragment，使得将热门词和搜索历史显示出来
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// The static context must be set before the fragment constructor reads it.
		setmContext(SearchMainFragmentActivity.this);
		mSearchDefaltFragment = new SearchDefaltFragment(fragmentManager, mContext, SearchMainFragmentActivity.this);
		mAutoTipListView.setAdapter(mTipAdapter);
		// A tip tap fills the box and runs the search, the same path setString takes.
		mAutoTipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				mAutoEdit.setText(mTipStrList.get(position));
				mSearchButton.performClick();
			}
		});
		ft.replace(R.id.container, mSearchDefaltFragment);
		ft.commit();

		// The item listener above reads mAutoEdit only at click time, so looking it up here, after
		// that listener is set, is early enough.
		mAutoEdit = (EditText) findViewById(R.id.search_edit);
		mAutoEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				FragmentTransaction ft1 = fragmentManager.beginTransaction();
				// A new default fragment is built on every keystroke and replaces whatever the
				// container holds.
				mSearchDefaltFragment = new SearchDefaltFragment(fragmentManager, mContext, SearchMainFragmentActivity.this);
				// Re-enables the button that a finished search disabled, so any edit allows a new
				// search.
				if (mSearchButton.isClickable() == false) {
					mSearchButton.setClickable(true);
				}
				// Empty box shows the defaults, hides tips and clears the tip adapter; otherwise
				// defaults are hidden and tips are requested for the whole current text, e.g.
				// typing "ab" sends "a" then "ab".
				if (s.length() == 0) {
					ft1.replace(R.id.container, mSearchDefaltFragment);
					ft1.show(mSearchDefaltFragment);
					ft1.commit();
					mAutoTipListView.setVisibility(View.GONE);
					mSearchTipAdapter.clearSearchTips();

				} else {

					ft1.replace(R.id.container, mSearchDefaltFragment);
					ft1.hide(mSearchDefaltFragment);
					ft1.commit();
					mAutoTipListView.setVisibility(View.VISIBLE);
					getDataFromTip(s.toString());

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (s.length() == 0) {

				}
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() == 0) {
					mDeletImageView.setVisibility(View.GONE);
				} else {
					mDeletImageView.setVisibility(View.VISIBLE);
					// Keeps the cursor at the end, also after setText from a tip or from
					// setString.
					mAutoEdit.setSelection(s.length());
				}
			}
		});

		button_back = (ImageView) findViewById(R.id.titlebar_search_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves with slide animations opposite to the ones onBackPressed uses.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		FragmentTransaction ft;
		mSearchText = mAutoEdit.getText().toString();
		// A fresh history adapter per click, used only to save or clear stored history.
		SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(mContext, -1, this);
		FragmentTransaction mResultFt = fragmentManager.beginTransaction();
		switch (id) {
			case R.id.titlebar_search_back:
				mAutoEdit.setText(null);
				break;
			case R.id.btn_search:
				// An empty box does nothing here, so the button stays enabled.
				if (!mSearchText.isEmpty()) {

					// 新建一个Fragment，但是不会顶替掉默认的那个fragment
					if (mResultSrf == null) {
						// The result fragment is created once and reused; later searches only
						// update its query before it replaces the container.
						mResultSrf = new SearchResultFragment_two(fragmentManager, mSearchText);
						mResultFt.add(R.id.container, mResultSrf);
					} else {
						mResultSrf.setString(mSearchText);
						mResultFt.replace(R.id.container, mResultSrf);
					}
					// The fragment gets the untrimmed mSearchText while history gets the trimmed
					// text, e.g. " tv " is searched as " tv " but stored as "tv".
					historyAdapter.saveSearchHistory(mAutoEdit.getText().toString().trim());
					mAutoTipListView.setVisibility(View.GONE);
					mResultFt.commit();
					// 设置搜索按钮不可点击
					mSearchButton.setClickable(false);
				}
				break;
			case R.id.search_clear:
				// Clearing the text fires the TextWatcher, which puts back the default fragment;
				// the removed result fragment stays in mResultSrf, so the next search reuses it
				// through replace.
				mAutoEdit.setText(null);
				if (mResultSrf != null) {
					mResultFt.remove(mResultSrf);
				}
				mResultFt.commit();
				break;
			case R.id.btn_clear_search_history:
				ft = fragmentManager.beginTransaction();
				// Clears stored history, then shows a freshly built default fragment in place of
				// the current one.
				SearchDefaltFragment first = new SearchDefaltFragment(fragmentManager, this, this);
				historyAdapter.clearSearchHistory();
				ft.replace(R.id.container, first);
				ft.commit();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * mContex is not used. setText fires the TextWatcher, which enables the button, shows tips and
	 * requests them; performClick then hides the tips, shows results and disables the button, and
	 * a tip reply that comes later only refreshes the hidden list.
	 */
	public void setEditText(Context mContex, String mContent) {
		mAutoEdit.setText(mContent);
		mSearchButton.performClick();
	}

	/**
	 * Same flow as setEditText.
	 */
	public void setString(String str) {
		mAutoEdit.setText(str);
		mSearchButton.performClick();
	}

	public String getString() {
		return mAutoEdit.getText().toString();
	}

	/**
	 * Created with the activity, so it runs on the main thread; it refreshes the tip list when a
	 * parse task posts UPDATE_UI.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_UI:
					try {
						mTipAdapter.notifyDataSetChanged();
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

	private void getDataFromTip(String str) {

		// Common parameters plus the typed text under Search_key; each keystroke sends one
		// request, and a failed request leaves the list as it was.
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		mRequestParamsMap.put("Search_key", str);
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);

		ApiConnector.instance().GetDataFromTip(mRequestParams, new AsyncHttpResponseHandler() {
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
				try {
					JSONObject mjson = new JSONObject(content);
					System.out.println("datajson" + content);
					// 首先检测mtask是否已经实例化，若已经实例化，则先cancel，再重新实例化
					if (mTask == null) {
						mTask = new GetDataAnalysisJsonData(mjson, 10003);
						mTask.execute();
					} else {
						if (mTask != null) {
							// cancel(true) interrupts the older task's 1500 ms sleep, so when two
							// replies arrive within 1.5 s only the second one's tips are shown.
							mTask.cancel(true);
							mTask = new GetDataAnalysisJsonData(mjson, 10003);
							mTask.execute();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}

			}
		});
	}

	/**
	 * Parses one tip response in the background into mTips; type 10003 is the only kind it reads.
	 */
	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, Boolean> {
		private JSONObject mJsonResponse;
		private JSONArray mJsonList;
		private JSONObject mJsonListItem;
		private int mType;
		private String mString;
		private List<String> mTips = new ArrayList<String>();

		public GetDataAnalysisJsonData(JSONObject json, int type) {
			mJsonResponse = json;
			mType = type;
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

			// A null response returns false, so nothing is posted.
			if (mJsonResponse != null) {
				Log.i(TAG, "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					result_json = mJsonResponse.getString("Result");

					Log.i(TAG, "result_json=" + result_json);
					// result == 0 表示返回的是正常的数据
					if (result_json.equals("0")) {
						if (mType == 10003) {
							mJsonList = mJsonResponse.getJSONArray("data");
							// 检测是否为空，如果不为空，需要清空
							if (!mTips.isEmpty()) {
								mTips.clear();
							}
							for (int i = 0; i < mJsonList.length(); i++) {
								mString = null;
								mJsonListItem = mJsonList.optJSONObject(i);
								// isNull is true for a missing or JSON-null title, which becomes
								// an empty row.
								if (mJsonListItem.isNull("title") == true) {
									mString = "";
								} else {
									mString = mJsonListItem.getString("title");
								}
								mTips.add(mString);
								Log.i(TAG, "mString=" + mString);
							}
						}
					}

				} catch (Exception e) {
					// Parse errors are only printed; the task still sleeps and returns true, so
					// tips read before the error are shown if the data array was found.
					e.printStackTrace();
				}
				try {
					// The pause delays each tip update by 1.5 s and gives a newer response time to
					// cancel this task; an interrupt makes it return false.
					Thread.sleep(1500);
					return true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i(TAG, "onPostExecute  preExcute");
			// Only a true result posts UPDATE_UI. A read tip array replaces the tip list here, on the
			// main thread.
			if (result) {
				if (mJsonList != null) {
					mTipAdapter.clear();
					mTipAdapter.addAll(mTips);
				}
				handler.obtainMessage(UPDATE_UI).sendToTarget();
				Log.i(TAG, "onPostExecute");
			}
		}
	}

	/**
	 * Builds and logs a tag such as "android:switcher:5:2" for view id 5 and index 2.
	 */
	private static String makeFragmentName(int viewId, long index) {
		Log.i(TAG, "android:switcher:" + viewId + ":" + index);
		return "android:switcher:" + viewId + ":" + index;
	}
}
