/*
 * Runs a search screen that offers hot words and past searches and sends a chosen keyword to
 * SearchResultActivity. Hot words come from the ACache entry "seatchHotResult" if it is present,
 * otherwise from a network request. Either way, GetDataAnalysisJsonData builds searchHotWordsList
 * off the main thread and, on success, posts UPDATE_UI, so the handler fills the list and puts the
 * first title in the edit box's hint. History lives in historyWords and is mirrored as tags in
 * searchHistory and as the list's toString text under "historyList". Every search path ends in
 * gotoResult, and a result returned with resultCode 1 starts a new search.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.SearchHotWordAdapter;
import com.obrevio.weiyu.tv.bean.SearchHotWords;
import com.obrevio.weiyu.tv.keyboard.KeyboardUtil;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.MyAlertDialog;
import com.obrevio.weiyu.tv.view.SearchHotListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import org.afinal.simplecache.ACache;

public class SearchMainActivity extends FragmentActivity {

	private final String TAG = SearchMainActivity.class.getSimpleName();

	@Bind(R.id.titlebar_search_back)
	ImageView titlebarSearchBack;
	@Bind(R.id.btn_search)
	ImageButton btnSearch;
	@Bind(R.id.search_clear)
	ImageView searchClear;
	@Bind(R.id.search_edit)
	EditText searchEdit;

	@Bind(R.id.btn_clear_search_history)
	ImageView btnClearSearchHistory;
	@Bind(R.id.search_history)
	TagView searchHistory;

	@Bind(R.id.hot_words_listview)
	SearchHotListView hotWordsListview;

	@Bind(R.id.rotateloading)
	RotateLoading rotateloading;

	@Bind(R.id.no_data_message)
	TextView no_data_message;


	private SearchHotWordAdapter searchHotWordAdapter;

	/**
	 * Written by the background task (taskFromNet or taskFromDB) and read by the handler on the
	 * main thread only after onPostExecute posts UPDATE_UI.
	 */
	private ArrayList<SearchHotWords> searchHotWordsList = new ArrayList<SearchHotWords>();

	private static final int UPDATE_UI = 20000;
	/**
	 * Set by getDataFromeDBorNet before the "db" task starts; the task reads this field rather
	 * than a constructor argument.
	 */
	JSONArray dbJsonArray = null;
	private ACache mCache;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seatch_main_activity);
		// Must run before any use of the bound view fields, including rotateloading just below.
		ButterKnife.bind(this); // 注入view和事件

		// The cache has to exist before the history and hot-word loads that follow read from it.
		mCache = ACache.get(this);

		// The spinner is hidden in the UPDATE_UI handler, or when the hot-word request or its
		// task fails.
		rotateloading.start();  //loading加载

		//设置标签栏
		if (getHistoryDataFromDB()){    //初始化加载历史记录，tagview标签加载
			initTagView();
		}

		// ctx and act must be set before KeyboardUtil is constructed further down.
		ctx = this;
        act = this;

        getDataFromeDBorNet();	//DB 或 网络 请求搜索列表

		//点击热门词条自动搜索
		hotWordsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView textView = (TextView) view.findViewById(R.id.search_result_maintitle_textview);

				// Fills the box with the tapped title and moves the cursor to its end. It then
				// reuses the search button path, so the word is also added to history.
				searchEdit.setText(textView.getText().toString());
				searchEdit.setSelection(textView.getText().length());
				btnSearch.performClick();

			}
		});
		//点击历史词条自动搜索
		searchHistory.setOnTagClickListener(new OnTagClickListener() {
			@Override
			public void onTagClick(Tag tag, int position) {
				// Searches directly without addTagView, because the tapped tag already comes from
				// the history.
				gotoResult(tag.text);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {//搜索框监听
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is shown only while the box holds text.
				if (s.length() > 0) {
					searchClear.setVisibility(View.VISIBLE);
				} else {
					searchClear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// On API 10 and below the field gets no input type, so no system keyboard appears. On
		// newer APIs the window hides the soft input and setShowSoftInputOnFocus(false) is called
		// through reflection. A reflection failure is printed and ignored, which leaves the system
		// keyboard able to appear on focus.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {

			searchEdit.setInputType(InputType.TYPE_NULL);
		} else {
			act.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				// 通过反射关闭获取焦点时弹出系统软键盘
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(searchEdit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		keyboardWeiyu = new KeyboardUtil(act, ctx, searchEdit);

		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				Logger.d(TAG + "actionId->" + actionId + "event->" + event);
				boolean handled = false;
				// Only the IME search action is consumed: the keyboard is hidden and the search
				// button's click runs. Other actions return false, so their default handling
				// applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					btnSearch.performClick();
					handled = true;
				}

				return handled;
			}
		});


		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	private void getDataFromeDBorNet(){

		//get data from dataBase
		dbJsonArray = mCache.getAsJSONArray("seatchHotResult");
		// A cached array lets the task build the list from dbJsonArray without a request;
		// otherwise the network path runs.
		if (dbJsonArray != null) { // has data in dataBase
			new GetDataAnalysisJsonData(null, "db").execute();
		} else {
			getDataFromHotwords();
		}

	}
	private boolean getHistoryDataFromDB(){

		if (mCache.getAsString("historyList")!=null){
			// The stored text is historyWords.toString(), such as "[a, b]". The outer brackets are
			// trimmed and the rest is split on ", " to rebuild ["a", "b"].
			historyWords = new ArrayList<String>(
					Arrays.asList(mCache.getAsString("historyList").substring(1, mCache.getAsString("historyList").length() - 1).split(", ")));

		}
		Logger.e("init historyWords:", historyWords.toString());
		// Returning false makes onCreate skip initTagView when there is nothing to show.
		if (historyWords.size()<=0){
			return  false;
		}
		return true;
	}
	/**
	 * 初始化 历史搜索
	 */
	private void initTagView() {

		for (String data : historyWords){
			Tag tag = new Tag(data);
			tag.tagTextColor = (Color.parseColor("#000000"));
			tag.layoutColor = (Color.parseColor("#FFFFFF"));
			tag.layoutColorPress = (Color.parseColor("#555555"));
			tag.tagTextSize = 14f;
			tag.layoutBorderSize = 1f;
			tag.layoutBorderColor = Color.parseColor("#808080");
			searchHistory.addTag(tag);
		}

	}
	@OnClick({R.id.titlebar_search_back, R.id.btn_search,
			R.id.search_clear, R.id.btn_clear_search_history})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titlebar_search_back:

				onBackPressed();
				break;
			case R.id.btn_search:
				String resStr = searchEdit.getText().toString();
				// An empty box falls back to the hint, which holds the first hot-word title once
				// UPDATE_UI has run.
				if (resStr.length() == 0) {
					resStr = searchEdit.getHint().toString();
				}
				addTagView(resStr);
				gotoResult(resStr);
				break;
			case R.id.search_clear:

				searchEdit.setText("");

				break;
			case R.id.btn_clear_search_history:

				deleteTagView();

				break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	private FragmentActivity act;
	private Context ctx;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.d(TAG + "requestCode=" + requestCode + "resultCode=" + resultCode);

		switch (requestCode) {
			// Request code 0 is the one gotoResult uses. A result code of 1 carries a keyword in
			// the "data" extra, which is shown in the box, saved to history and searched again.
			case 0:
				if (resultCode == 1) {
					String dataString = data.getExtras().getString("data"); // 得到新Activity
					// 关闭后返回的数据
					Logger.d(TAG + "data=" + dataString);
					searchEdit.setText(dataString);
					addTagView(dataString);
					gotoResult(dataString);

				}
				break;

			default:
				break;
		}
	}

	private void gotoResult(String keyword) {
		String searchString = "";

		// Same hint fallback as the search button, for callers passing an empty keyword.
		if (keyword.length() == 0) {
			searchString = searchEdit.getHint().toString();
		} else {
			searchString = keyword;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("mSearchString", searchString);
		intent.putExtras(bundle);
		intent.setClass(SearchMainActivity.this, SearchResultActivity.class);
		// Started for a result so onActivityResult can receive a keyword back under request code
		// 0.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.ani_no, R.anim.ani_no);

	}

	private KeyboardUtil keyboardWeiyu;

	/**
	 * 网络请求 搜索热词列表信息
	 */
	private void getDataFromHotwords() {
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);

		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);

		ApiConnector.instance().GetDataFromHotwords(mRequestParams, new AsyncHttpResponseHandler() {

			// A failed request shows the no-data message and hides the spinner, because no task
			// will post UPDATE_UI.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				no_data_message.setVisibility(View.VISIBLE);
				rotateloading.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				JSONObject mjson = null;
				try {
					// The response is parsed in this callback, and the parsed object is handed to
					// the background task for analysis. A parse error takes the same no-data path
					// as a failed request.
					mjson = JSONObject.parseObject(content);
					System.out.println("hanmei:datajson" + mjson.toString());
					new GetDataAnalysisJsonData(mjson, "net").execute();

				} catch (JSONException e) {
					e.printStackTrace();
					no_data_message.setVisibility(View.VISIBLE);
					rotateloading.setVisibility(View.GONE);
				}

			}

		});

	}


	/* 获取搜索热词 */
	private boolean taskFromNet(JSONObject mJsonResponse) {

		if (mJsonResponse != null) {
			try {

				// Only a "Result" of "0" counts as success. The "data" array is then cached for
				// 24*60*60*2 = 172800 seconds, two days, and turned into the hot-word list. Any
				// other result, a null response or an exception returns false.
				if (mJsonResponse.getString("Result").equals("0")) {
					JSONArray mJsonList = mJsonResponse.getJSONArray("data");

					mCache.put("seatchHotResult", mJsonList, 24 * 60 * 60 * 2); // 缓存两天

					searchHotWordsList = SearchHotWords.build(mJsonList);

					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	/* 获取缓存搜索热词 */
	private void taskFromDB(JSONArray mJsonResponse) {

		// Used on the "db" path, where the task reports success whatever this builds.
		searchHotWordsList = SearchHotWords.build(mJsonResponse);
	}

	private MyAlertDialog alertDialog;
	/* Handler 处理数据和更新UI */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_UI:

					rotateloading.setVisibility(View.GONE);

					// A new adapter is built on each UPDATE_UI from the list the task just
					// produced.
					searchHotWordAdapter = new SearchHotWordAdapter(SearchMainActivity.this, searchHotWordsList);
					hotWordsListview.setAdapter(searchHotWordAdapter);

					if (searchHotWordsList != null && !searchHotWordsList.isEmpty()) {
						searchEdit.setHint(searchHotWordsList.get(0).getTitle());
					}

					break;

				default:
					break;

			}
			super.handleMessage(msg);
		}
	};

//	resf tag
	private void resfTagView(){

	}

	private List<String> historyWords = new ArrayList<String>();
	/**
	 * 新添加搜索记录,并且保存
	 * @param s
	 */
	private void addTagView(String s) {

		//重复输入同一搜索词，不重复添加Tag
		if (!historyWords.contains(s)) {
			//历史记录超过10条时移除最早的一条
			if (searchHistory.getChildCount() > 10) {
				// When the tag view already has more than 10 children, the oldest tag and the
				// oldest word are removed together, so index 0 of both stays in step.
				searchHistory.remove(0);
				historyWords.remove(0);
			}
			historyWords.add(s);

			Tag tag = new Tag(s);
			tag.tagTextColor = (Color.parseColor("#000000"));
			tag.layoutColor = (Color.parseColor("#FFFFFF"));
			tag.layoutColorPress = (Color.parseColor("#555555"));
			tag.tagTextSize = 14f;
			tag.layoutBorderSize = 1f;
			tag.layoutBorderColor = Color.parseColor("#808080");

			// The whole list's toString text replaces the "historyList" entry, so the next launch
			// can rebuild the history in the same order.
			mCache.put("historyList", historyWords.toString());

			Logger.e("hanmei:historyWords.toString():", historyWords.toString());
			Logger.e("hanmei:mCache.getString():", mCache.getAsString("historyList"));

			searchHistory.addTag(tag);


		}

	}

	/**
	 *  delete history View
	 */
	private void deleteTagView() {

		// With no tags, a toast is shown instead of the dialog.
		if (searchHistory.getChildCount() != 0) {

			alertDialog = new MyAlertDialog.Builder(
					SearchMainActivity.this)
					.setMessage(
							getString(R.string.clear_search_history))
					.setPositiveButton(
							getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {

									// Confirming clears the tags, the in-memory list and the
									// cached entry together, so a restart also shows no history.
									searchHistory.removeAllTags();
									historyWords.clear();
									mCache.remove("historyList");
									// alertDialog is a field so this listener can reach the dialog
									// it belongs to.
									alertDialog.dismiss();

								}
							})
					.setNegativeButton(
							getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
								}
							}).create();
			alertDialog.show();
		} else {
			Toast.makeText(this,
					getString(R.string.tip_no_search_history),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Carries either a parsed response ("net") or nothing ("db"). It runs taskFromNet or
	 * taskFromDB off the main thread and reports the outcome on the main thread.
	 */
	private class GetDataAnalysisJsonData extends
			AsyncTask<Void, Void, Boolean> {

		private JSONObject mJsonResponse;

		private String dataType;

		public GetDataAnalysisJsonData(JSONObject mJsonResponse, String dataType) {
			this.mJsonResponse = mJsonResponse;
			this.dataType = dataType;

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
			boolean success = true;

			// Any dataType other than "net" takes the cache path, whose result is always true.
			if ("net".equals(this.dataType)) {
				success = taskFromNet(mJsonResponse);
			} else {
				taskFromDB(dbJsonArray);
			}

			return success;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Success posts UPDATE_UI to the handler; failure shows the no-data message and hides
			// the spinner directly.
			if (result) {
				handler.obtainMessage(UPDATE_UI).sendToTarget();
			} else {
				no_data_message.setVisibility(View.VISIBLE);
				rotateloading.setVisibility(View.GONE);
			}

		}

	}
}
