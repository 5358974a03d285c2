/*
 * Settings screen with a network-mode switch, cache clearing, entries that open the about and
 * feedback screens, and an on-demand version check. The cache size shown is the combined size of
 * two external cache directories. It is recomputed on every resume and again through mHandler
 * after a clear. A version check first needs a network connection. It then sends the common
 * request parameters plus Types=android through ApiConnector. A successful response body is parsed
 * in NewVsionAnalysisJsonData's background step into static fields. onPostExecute then calls
 * tipCheck on the main thread, which shows a toast and toggles the new-version marker.
 */
package com.obrevio.weiyu.tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DataCleanManager;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.view.MyAlertDialog;
import com.obrevio.weiyu.tv.view.SwitchButton;

import java.io.File;
import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseActivity{
	private final String TAG = "SettingsActivity";
	/**
	 * These static fields hold the last parsed version response and are shared by every instance
	 * of the activity. They are not cleared between checks, so a later response missing the data
	 * object leaves earlier values in place.
	 */
	private static String version_json;
	private static String update_json;
	private static String description_json;
	private static String pk_json;
	private static String published_json;
	/**
	 * "0" means success and "1" means failure, set either by the server or by the parser when a
	 * field is missing.
	 */
	private static String result_json;//用来判断检测版本是否请求成功的

	private final String RESULT_VERSION_RESULT = "Result";
	private final String RESULT_VERSION_RESULT_SUCCESS = "0";
	private final String RESULT_VERSION_RESULT_FAILD = "1";
	private final String RESULT_VERSION_NEW = "YES";
	private MyAlertDialog alertDialog;
	private ImageView mImage_newVersion;//有新版本时显示的图片
	
	private ImageView mButton_back;
	
	private SwitchButton switchButton;
	
	private RelativeLayout mRelativeLayout_clearCache;//清除缓存的点击按钮
	private RelativeLayout mRelativeLayout_about;//关于天天TV
	private RelativeLayout mRelativeLayout_advice;//建议反馈
	private RelativeLayout mRelativeLayout_checkVersion;//检测新版本
	private TextView mTextView_cacheSize;//显示缓存的大小容量
	private DataCleanManager mDataManager;//数据清理类库（清除缓存）
	private AppApplication mApp;
	private File cacheDir;//缓存文件的存储路径(imageLoader)
	private File downLoadDir;//下载文件的存储路径(imageLoader)
	private static final String CACHE_SAVE_PATH = "tsy/Cache";//设置路径中总Cache文件夹的名字
	private static final String DOWN_LOAD_SAVE_PATH = "xjnt_tv";//存储下载文件的path
	private ACache mACache;
	private AppApplication appApplication;
	// 清除缓存后刷新缓存大小的显示
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Code 1 is the only message sent, and it is sent after a cache clear. The label
			// becomes the formatted sum of both directory sizes before the dialog is closed.
			if (msg.what == 1) {
				try {
					mTextView_cacheSize.setText(String.format(getString(R.string.cache_size),
							DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(downLoadDir)
									+ DataCleanManager.getFolderSize(cacheDir))));
				    alertDialog.dismiss();
				} catch (Exception e) {
					// Any exception while sizing or formatting is reported to the user as a failed
					// clear, and the dialog then stays open.
					e.printStackTrace();
					Toast.makeText(SettingsActivity.this, getString(R.string.settings_clear_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		appApplication = AppApplication.getApp();
		mACache = ACache.get(this);
		// Both directories are resolved once here and reused for sizing on resume and for
		// clearing.
		cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), CACHE_SAVE_PATH);
		downLoadDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), DOWN_LOAD_SAVE_PATH);
		mDataManager = new DataCleanManager();
		// initView must come first, because the listeners are attached to the views it looks up.
		initView();
		initOnClickListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		try {
			// Recomputed on every resume, so the figure is current after returning from another
			// screen. If computing it throws, the previous text stays.
			mTextView_cacheSize.setText( String.format(
					getString(R.string.cache_size),
					DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(downLoadDir)+
							DataCleanManager.getFolderSize(cacheDir))));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		
		mImage_newVersion = (ImageView)findViewById(R.id.imageView_newVersion_settingsLayout);
        
		mButton_back = (ImageView)findViewById(R.id.titlebar_settings_back);
		
		switchButton = (SwitchButton)findViewById(R.id.iig_iiig_switch);
		
		mRelativeLayout_clearCache = (RelativeLayout)findViewById(R.id.relativLayout_ClearCache_settings);
		mRelativeLayout_about = (RelativeLayout)findViewById(R.id.relativLayout_about_settings);
		mRelativeLayout_advice = (RelativeLayout)findViewById(R.id.relativLayout_QA_settings);
		mRelativeLayout_checkVersion = (RelativeLayout)findViewById(R.id.relativLayout_checkVersion_settings);
		
		mTextView_cacheSize = (TextView)findViewById(R.id.textView_cacheSize_settings);
		
		mDataManager = new DataCleanManager();

		// The switch is set from the stored mode before initOnClickListener attaches its listener,
		// so this initial setChecked does not write the mode back.
		boolean netMode = appApplication.getAllowNetMode();
		if(netMode){
			switchButton.setChecked(true);
		}else{
			switchButton.setChecked(false);
		}

	}

	//各控件的点击监听
	public void initOnClickListener(){
		//点击返回按钮的监听
		mButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//点击切换网络模式的开关时的监听
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The mode is stored by passing the string "true" or "false", while
					// getAllowNetMode returns a boolean.
					appApplication.setAllowNetMode("true");
				}else{
					appApplication.setAllowNetMode("false");
				}
			}
		});
		//点击清除缓存的监听
		mRelativeLayout_clearCache.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				String message = getString(R.string.clear_cache_message);
				alertDialog = new MyAlertDialog.Builder(SettingsActivity.this)
						.setMessage(Html.fromHtml(message))
						.setPositiveButton(getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									// Clearing runs in the dialog callback: the internal cache
									// first, then both external directories. The label refresh and
									// the dialog dismissal are then handed to mHandler as message
									// 1.
									public void onClick(DialogInterface dialog,
														int which) {
										//清除内部缓存
										DataCleanManager.cleanInternalCache(SettingsActivity.this);
										//清除外部存储缓存
										DataCleanManager.cleanCustomCache(cacheDir.getPath());
										DataCleanManager.cleanCustomCache(downLoadDir.getPath());
										Message msg = new Message();
										msg.what = 1;
										mHandler.sendMessage(msg);
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
									}
								}).create();
				alertDialog.show();
			}
		});
		
		//点击关于天天TV的监听
		mRelativeLayout_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent_about = new Intent(SettingsActivity.this, AboutActivity.class);
					// The about and feedback screens are both started with request code 3, so a
					// returned result cannot tell them apart by code.
					SettingsActivity.this.startActivityForResult(intent_about, 3);
					// Called right after starting the activity so that the new screen slides in
					// from the right and this one slides out to the left.
					SettingsActivity.this.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//点击建议反馈的监听
		mRelativeLayout_advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent_advice = new Intent(SettingsActivity.this, AdvicementActivity.class);
					SettingsActivity.this.startActivityForResult(intent_advice, 3);
					SettingsActivity.this.overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//点击检测版本的监听
		mRelativeLayout_checkVersion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先判断是否有网
				if(NetUtils.CheckNetwork(SettingsActivity.this)){
				//请求版本检测的接口数据
				HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
				mRequestParamsMap.put("Types", "android");
				RequestParams params = new RequestParams(mRequestParamsMap);
				ApiConnector.instance().CheckVersionInterInterface(params,new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request is only logged, and tipCheck is not called, so neither
						// the marker nor any toast changes.
						Log.i(TAG, "content = "+content);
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
						try {
							//执行json解析
							JSONObject mjson = new JSONObject(content);
							// A new task is created for each response, because an AsyncTask
							// instance can be executed only once.
							NewVsionAnalysisJsonData mTask = new NewVsionAnalysisJsonData(mjson);
							mTask.execute();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				}else{//网络断开的情况
					Toast.makeText(SettingsActivity.this, getString(R.string.disconected_net_and_check), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * 根据版本检测结果提示用户
	 */
	public void tipCheck() {
		// Requires result_json to be non-null; it is set by each parsed response, to "1" when the
		// response lacks a field. Values other than "0" and "1" show nothing and are only logged.
		if(result_json.equals("0")){

			// Only the exact value "YES" shows the marker, and any other value hides it.
			if(update_json.equals("YES")){//有新版本
				mImage_newVersion.setVisibility(View.VISIBLE);
				Toast.makeText(this, "新版本,请下载升级", Toast.LENGTH_SHORT).show();
			}else{//无新版本
				mImage_newVersion.setVisibility(View.GONE);
				Toast.makeText(this, "敬请期待最新版本", Toast.LENGTH_SHORT).show();
			}

		}else if(result_json.equals("1")){
			mImage_newVersion.setVisibility(View.GONE);
			Toast.makeText(this, "检测失败,重试", Toast.LENGTH_SHORT).show();
		}
		Log.i(TAG, "tipSubmit="+result_json);
	}
	/**
	 *  版本更新json数据的解析执行
	 *
	 */
	private class NewVsionAnalysisJsonData extends AsyncTask<Void,Void,Boolean> {
		private JSONObject mJsonResponse;
		public NewVsionAnalysisJsonData(JSONObject mjson) {
			this.mJsonResponse = mjson;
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
                    Log.i(TAG, "NewVsionAnalysisJsonData="+mJsonResponse.toString());
					try {
                        //获取result的数值,用来判断检测版本是否请求成功的
                        result_json = mJsonResponse.getString(RESULT_VERSION_RESULT);
						Log.i(TAG, "result_json="+result_json);
                        if(result_json.equals(RESULT_VERSION_RESULT_SUCCESS)){//成功之后执行相关逻辑操作
                                // If data or any of its five keys is missing, the catch sets
                                // result_json to "1" even though "Result" was "0". Fields assigned
                                // before the missing key keep their new values. For example, data
                                // lacking "pk" updates update, version and description, and the
                                // check is then reported as failed.
                                JSONObject jsonObject = mJsonResponse.getJSONObject("data");
                                update_json = jsonObject.getString("update");
                                version_json = jsonObject.getString("version");
                                description_json = jsonObject.getString("description");
                                pk_json = jsonObject.getString("pk");
                                published_json = jsonObject.getString("publish");
                                Log.i(TAG, "NewVsionAnalysisJsonData="+mJsonResponse.toString());
                            }
					} catch (JSONException e) {
						e.printStackTrace();
						result_json = RESULT_VERSION_RESULT_FAILD;
					}
            }
			// The null return is ignored, and onPostExecute relies on the static fields instead.
			return null;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i(TAG, "onPostExecute  preExcute");
			// Runs even if parsing failed, which result_json then reports as a failed check.
			tipCheck();
			
			Log.i(TAG, "onPostExecute");
		}
	}

}
