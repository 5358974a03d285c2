package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.oblenex.venvy.param.JjVideoRelativeLayout;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.widget.UsetMediaContoller;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import java.util.HashMap;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
public class LocalProgramDetailActivity extends BaseActivity {

	private class backOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any orientation other than landscape counts as half screen, so back saves progress
			// and closes the screen.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				/**
				 * 如果退出，必须先保存当前视频的当前位置，以便下次播放
				 */
				Logger.d("LocalProgramDetailActivity", "当前为半屏");

				// A non-numeric programType, including the default empty string, makes parseInt
				// throw here; unlike the share setup, nothing catches it.
				switch (Integer.parseInt(programType)) {
				case 11:
					if (jjVideoView.isPlaying()) {
						// Types 11, 12 and 13 report as "1", "2" and "3", and any other type
						// reports nothing. The position is sent in whole seconds, so 95500 ms
						// becomes "95". It is sent only while the video is playing.
						AsyncLocalPlayedTimes(contentid, "1", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				case 12:
					if (jjVideoView.isPlaying()) {
						AsyncLocalPlayedTimes(contentid, "2", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				case 13:
					if (jjVideoView.isPlaying()) {
						AsyncLocalPlayedTimes(contentid, "3", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				default:
					break;
				}

				// Playback is stopped before finish so the player does not keep running while the
				// activity closes.
				if (jjVideoView.isPlaying()) {
					jjVideoView.stopPlayback();
					mLoadView.setVisibility(View.VISIBLE);
				}
				LocalProgramDetailActivity.this.finish();
			} else {
				Logger.d("LocalProgramDetailActivity", "当前为全屏");
				// In landscape, back does not close the screen; it only returns to portrait, and
				// onConfigurationChanged then clears the fullscreen flags.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private class shareOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SharePopupWindowGetInstance();
			sharePopupWindow.showAtLocation(mLayout, Gravity.TOP, 0, 0);
		}
	}

	private class VideoJJOnJjOutsideLinkClickListener implements OnJjOutsideLinkClickListener {

		@Override
		public void onJjOutsideLinkClick(String outsideLink) {

		}

		@Override
		public void onJjOutsideLinkClose() {

		}
	}

	/**
	 * JJ sdk监听
	 */
	private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {

		@Override
		public void onJjOpenStart(String str) {
			mLoadText.setText(str);
		}
	}

	private class VideoJJOnJjOpenSuccessListener implements OnJjOpenSuccessListener {

		@Override
		public void onJjOpenSuccess() {
			mLoadView.setVisibility(View.GONE);

			Logger.d("LocalProgramDetailActivity", "width:height = " + jjVideoView.getVideoWidth() + ":" + jjVideoView.getVideoHeight());
		}
	}

	private class VideoJJOnJjBufferStartListener implements OnJjBufferStartListener {

		@Override
		public void onJjBufferStartListener(int t) {
			mLoadBufferView.setVisibility(View.VISIBLE);
		}
	}

	private class VideoJJOnJjBufferingUpdateListener implements OnJjBufferingUpdateListener {

		@Override
		public void onJjBufferingUpdate(int percent) {

		}
	}

	private class VideoJJOnJjBufferCompleteListener implements OnJjBufferCompleteListener {

		@Override
		public void onJjBufferCompleteListener(int t) {
			mLoadBufferView.setVisibility(View.GONE);
			// After buffering, the controls are refreshed only if the controller is already
			// showing, so a hidden controller stays hidden.
			if (null != usetMediaContoller && usetMediaContoller.getVisibility() == View.VISIBLE) {
				usetMediaContoller.setControlVisible();
			}
		}
	}

	private class VideoJJOnJjSeekCompleteListener implements OnJjSeekCompleteListener {

		@Override
		public void onJjSeekComplete() {
		}

	}

	/**
	 * 初始化JJ sdk
	 */
	private void InitVideoJJ() {
		jjVideoView = (JjVideoView) findViewById(R.id.video_jj_video_view);
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);

		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);

		usetMediaContoller = new UsetMediaContoller(this); // 添加视频控制条

		// The controller must be attached before its child views are looked up and wired below.
		jjVideoView.setMediaController(usetMediaContoller);

		contorlRl = (RelativeLayout) usetMediaContoller.findViewById(R.id.sdk_media_controller1);

		mLoadBufferTextView.setTextColor(Color.RED);

		vip_hints_one = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_one);
		vip_hints_two = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_two);

		// The VIP hints on the controller are hidden when isFee() is true and shown otherwise.
		if (isFee()) {
			vip_hints_one.setVisibility(View.GONE);
			vip_hints_two.setVisibility(View.GONE);
		} else {
			vip_hints_one.setVisibility(View.VISIBLE);
			vip_hints_two.setVisibility(View.VISIBLE);
		}
		/**
		 * 视频缩放比例
		 */
		jjVideoView.scale((float) 1.5);

		if (null != usetMediaContoller) {
			share = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_video_share);
			share.setOnClickListener(new shareOnClick());

			try {
				// Share visibility is set only for type 11, where it depends on isDiscount. Other
				// types keep the layout's default, and a non-numeric type is skipped by the catch.
				if (Integer.parseInt(programType) == 11) {
					if (isDiscount) {
						share.setVisibility(View.VISIBLE);
					} else {
						share.setVisibility(View.INVISIBLE);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			back = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_back);
			back.setOnClickListener(new backOnClick());

			fullScreen = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_direction);
		}

		jjVideoView.setMediaBufferingView(mLoadBufferView); // 缓冲播放加载视图
		jjVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");// 嘉嘉悦设置初始化key
		jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");// 嘉嘉悦包名
		jjVideoView.setVideoJjType(3);

		mLayout = (RelativeLayout) findViewById(R.id.video_jj_player_root);
		JjVideoRelativeLayout aLayout = (JjVideoRelativeLayout) findViewById(R.id.video_jj_layout);
		aLayout.setJjToFront(mLayout);

		jjVideoView.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
		jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
		jjVideoView.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());

		/**
		 * JJ监听
		 */
		jjVideoView.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
		jjVideoView.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
		jjVideoView.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
		jjVideoView.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait change the flags; any other orientation leaves the current
		// fullscreen state as it is.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreen(false);
		}
	}

	/**
	 * 切换全屏显示
	 * 
	 * @param enable 是否全屏
	 */
	private void fullscreen(boolean enable) {
		// Both flags are set together and cleared together, so leaving fullscreen fully undoes
		// entering it.
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 优惠码
	 */
	private EditText tvCinemaPayQuanInput;

	private class AnalysisJsonData extends AsyncTask<Void, Void, String> {

		private String content;
		private String data;
		private ResponseCommonBean mResponseCommonBean;

		public AnalysisJsonData(String content) {
			this.content = content;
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
		protected String doInBackground(Void... params) {
			/**
			 * 使用fastjson解析json字符串
			 */
			if (!content.equals("404")) {
				JSONObject mjson;
				try {
					mjson = JSONObject.parseObject(content);
					if (null != mjson) {
						Logger.i("LocalProgramDetailActivity", "AnalysisJsonData=" + mjson.toString());
						mResponseCommonBean = new ResponseCommonBean(mjson);
						if (mResponseCommonBean.getResult().equals("0")) {
							data = mjson.getString("data");
							return data;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Message message = new Message();
			Bundle bundle = new Bundle();
			Logger.d("LocalProgramDetailActivity", "onPostExecute" + "  preExcute");
			// The response bean is attached in both branches and is null when the content was
			// "404" or did not parse.
			bundle.putParcelable("response", mResponseCommonBean);
			if (null != result) {
				// 2817 carries the "data" string; 2821 covers "404", parse failure, a non-"0"
				// result and a missing data field alike.
				message.what = 2817;
				bundle.putString("data", result);
				message.setData(bundle);
				Logger.d("LocalProgramDetailActivity" + "onPostExecute");
			} else {
				message.what = 2821;
				message.setData(bundle);
			}

			// handleMessage is called directly, so the message is handled at once on the UI thread
			// instead of being queued on the handler.
			handler.handleMessage(message);

			Logger.d("LocalProgramDetailActivity", "onPostExecute");
		}
	}

	/**
	 * 优惠码提交
	 */
	private void doCouponuseSubmit() {
		if (NetUtils.CheckNetwork(this)) {
			new CommonRequestParams();
			/**
			 * 通用请求参数
			 */
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			/**
			 * 用户id
			 */
			String uid = appApplication.getUserinfo().getUser_id();

			/**
			 * 节目id
			 */
			String movieId = "";
			if (null != listBeanL) {
				movieId = listBeanL.getContentid();
			}

			// When both sources are present, the collection entry's source id overrides the list
			// item's content id.
			if (null != myCollectionData) {
				movieId = myCollectionData.getSource_id();
			}
			/**
			 * 影片Id不能为空
			 */
			if (movieId.length() == 0) {
				ToastManager.showToast(this, "影片信息出错!");
				return;
			}

			/**
			 * 优惠码
			 */
			String coupon = tvCinemaPayQuanInput.getText().toString();
			// The coupon must be 1 to 20 characters long; it is not trimmed, so spaces count.
			if (coupon.length() == 0 || coupon.length() > 20) {
				ToastManager.showToast(this, "请正确输入观影码!");
				return;
			}

			mRequestParamsMap.put("UserId", uid);
			Logger.d("LocalProgramDetailActivity", "UserId=" + uid);

			mRequestParamsMap.put("MovieId", movieId);
			Logger.d("LocalProgramDetailActivity", "MovieId=" + movieId);

			mRequestParamsMap.put("Coupon", coupon);
			Logger.d("LocalProgramDetailActivity", "Coupon=" + coupon);

			RequestParams params = new RequestParams(mRequestParamsMap);

			/**
			 * 优惠码使用
			 */
			ApiConnector.instance().Couponuse(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
					super.onFailure(statusCode, headers, error, content);
					rotateloading.setVisibility(View.GONE);
					Logger.d("LocalProgramDetailActivity", "statusCode = " + statusCode);

					if (headers != null) {
						Logger.d("LocalProgramDetailActivity", "headers=" + headers.toString());
					}
					if (error != null) {
						Logger.d("LocalProgramDetailActivity", "error=" + error.toString());
					}
					if (content != null) {
						Logger.d("LocalProgramDetailActivity", "content=" + content);
					}
					// A status of 0 is reported as a timeout with message 0, and any 5xx status
					// sends message 500. Other failure codes are only logged.
					if (statusCode == 0) {
						Logger.d("LocalProgramDetailActivity", "网络超时");
						handler.obtainMessage(0).sendToTarget();
					}
					if (statusCode >= 500 && statusCode < 600) {
						handler.obtainMessage(500).sendToTarget();
					}
				}

				@Override
				public void onFinish() {
					// The spinner is hidden both here and in onFailure, so it is cleared whichever
					// callback runs.
					rotateloading.setVisibility(View.GONE);
					super.onFinish();
				}

				@Override
				public void onStart() {
					rotateloading.setVisibility(View.VISIBLE);
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					/**
					 * 数据返回
					 */
					Logger.i("LocalProgramDetailActivity", "content = " + content.toString());
					/* 启动异步任务 */
					if (null == null) {
						AnalysisJsonData mTask = new AnalysisJsonData(content);
						mTask.execute();
					}

				}

			});
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 是否已购买
	 */
	private boolean purchaseStatus;

	/**
	 * 课程是否打折
	 */
	private boolean isDiscount;

	/**
	 * 加载页面
	 */
	private RotateLoading rotateloading;

	/**
	 * 课程id
	 */
	private String contentid = "";
	/**
	 * 课程类型
	 */
	private String programType = "";
	/**
	 * 列表中的每一项
	 */
	private ListBeanL listBeanL;

	private PopupWindow sharePopupWindow;
	/**
	 * 我的课程Bean
	 */
	private MyCollectionData myCollectionData;

	/**
	 * Here b is the purchase state and code is the fee kind. Codes 4, 5 and any unlisted code show
	 * the purchased label when b is true. purchaseStatus is kept in step with the view so the buy
	 * button can choose between the already-bought tip and the purchase flow.
	 */
	private void setPurchaceView(boolean b, int code) {
		if (b) {
			// 已购买。
			String tmp = this.getString(R.string.purchased);
			switch (code) {
			case 1:// 免费
				tmp = this.getString(R.string.free);
				break;
			case 3:// vip免费
				tmp = this.getString(R.string.free_vip);
				break;
			case 4:
			case 5:
				tmp = this.getString(R.string.purchased);
				break;
			default:
				break;
			}
			localPurchase.setText(tmp);
			localPurchase.setTextAppearance(this, R.style.detail_operation_content_on);
		} else {
			// 未购买
			localPurchase.setText(this.getString(R.string.purchase));
			localPurchase.setTextAppearance(this, R.style.detail_operation_content_normal);
		}
		purchaseStatus = b;
		localPurchaseIcon.setSelected(b);
	}

	public void LocalVipBuyOnClick(View view) {
		Logger.d("LocalProgramDetailActivity", "按钮=>购买");
		// Relies on setPurchaceView having set purchaseStatus; before it runs, this is false and
		// the tap starts a purchase.
		if (purchaseStatus) {
			ToastTipBuyed();
		} else {
			goToBuy();
		}

	}

	/**
	 * 播放器根布局
	 */
	private RelativeLayout mLayout;
	private JjVideoView jjVideoView;

	private TextView mLoadText;
	private TextView mLoadBufferTextView;

	private View mLoadView;
	private View mLoadBufferView;

	private UsetMediaContoller usetMediaContoller;
	// 控制条
	private RelativeLayout contorlRl;
	// 分享
	private ImageButton share;
	// 返回
	private ImageButton back;
	// 全屏
	private ImageButton fullScreen;
	/**
	 * 本地购买
	 */
	private ImageButton localPurchaseIcon;
	/**
	 * 本地购买
	 */
	private TextView localPurchase;

	/**
	 * 提示
	 */
	private TextView vip_hints_one, vip_hints_two;

	private AppApplication appApplication;

	@SuppressLint("HandlerLeak")
	protected Handler handler;
}
