/*
 * Plays a downloaded video file full screen in a Jj video view, with a simple load and buffer
 * overlay. onCreate reads a "datatype" extra and, only for type 6, a DownloadInfo parcel; it then
 * calls InitActivity, which wires the view through InitVideoJJ before PlayFilm starts the file.
 * Because that wiring must come first, PlayFilm and the listeners rely on the view fields being
 * set. The listener classes show or hide the two overlay views as the player reports open and
 * buffer events. The Back key and the controller's back button share one rule: in landscape,
 * return to portrait; otherwise stop and close.
 */
package com.obrevio.weiyu.tv;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import com.umeng.analytics.MobclickAgent;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.tool.logger.Logger;

public class LocalPlayerActivity extends BaseActivity {

	private static final String TAG = "LocalProgramDetailActivity";
	private JjVideoView jjVideoView;
	// 控制器
	private UsetMediaContoller usetMediaContoller;
	// 创建控制的分享和返回按钮
	private ImageButton share;
	private ImageButton back;
	// video加载节目
	private View mLoadView;
	// video加载缓冲
	private View mLoadBufferView;
	// video播放加载动画
	private TextView mLoadText;
	// video播放加载缓冲动画
	private TextView mLoadBufferTextView;

	// VideoView的父类
	private RelativeLayout mLayout;
	
	/**
	 * Set only from the DownloadInfo in the type-6 branch of onCreate; they stay null on every
	 * other path.
	 */
	private String filename = null;
	private String filepath = null;
	private DownloadInfo downloadInfo = null;
	private String dataType = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_player);
		// The type arrives as a string and is parsed below, so "6" selects the local-download
		// case; a non-numeric value makes Integer.parseInt throw NumberFormatException, which this
		// method does not catch.
		dataType = this.getIntent().getStringExtra("datatype");
		
		if(dataType != null && !"".equals(dataType)){
			switch (Integer.parseInt(dataType)) {
			case 6:
				downloadInfo = this.getIntent().getParcelableExtra("data");
				// A missing parcel closes the activity before InitActivity runs, so no view field
				// is assigned in that case.
				if(downloadInfo == null){
					finish();
					break;
				}
				filename = downloadInfo.getFileName();
				filepath = downloadInfo.getFileSavePath();
				Logger.d(TAG, "sourcetypes = "+filename);
				Logger.d(TAG, "contentid = "+filepath);
				InitActivity();
				break;

			default:
				finish();
				break;
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void InitActivity() {
		// Set before the view is wired so playback opens without the status bar; fullscreen()
		// later toggles the same flag on rotation.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		InitVideoJJ();
		// An empty name or path only logs and skips PlayFilm, leaving the initialised player idle.
		if(filepath == null || filename == null || "".equals(filepath) || "".equals(filename)){
			Logger.e(TAG, "sourcetypes or contentid is null !");
		}else {
			PlayFilm(filepath, filename);
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Anything other than a requested landscape orientation counts as half screen and
			// exits; in landscape, Back only asks for portrait and the activity stays open.
			if (LocalPlayerActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				Logger.d(TAG, "当前为半屏");
				if (jjVideoView.isPlaying()) {
					jjVideoView.stopPlayback();
					mLoadView.setVisibility(View.VISIBLE);
				}
				finish();
				
			} else {
				Logger.d(TAG, "当前为全屏");
				LocalPlayerActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void PlayFilm(String path, String name) {
		// Stops any current stream and shows the open overlay before the reset, so the overlay
		// stays up until the open-success callback hides it.
		jjVideoView.stopPlayback();
		mLoadView.setVisibility(View.VISIBLE);
		mLoadBufferView.setVisibility(View.GONE);
		//重置
		jjVideoView.setVideoJjResetState();
		//设置视频源类型
		jjVideoView.setVideoJjType(3);
		// 设置标题
		try {
			// The title is the name up to its first dot, so "movie.mp4" gives indexOf 5 and the
			// title "movie", and "a.b.mp4" gives "a". A name with no dot gives indexOf -1,
			// substring throws, the catch logs it and no title is set.
			jjVideoView.setVideoJjTitle(name.substring(0, name.indexOf(".")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//设置播放文件
		jjVideoView.setResourceVideo(path);
		Logger.d(TAG, "Width:Height" + jjVideoView.getVideoWidth() + jjVideoView.getVideoHeight());
	}
	
	//初始化视频播放插件
		private void InitVideoJJ() {
			// The lookups must come before any listener can fire, since every callback uses these
			// fields.
			jjVideoView = (JjVideoView) findViewById(R.id.video_jj_video_view);
			mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
			mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
			mLoadBufferView = findViewById(R.id.sdk_load_layout);
			mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
			// 设置播放控制器
			usetMediaContoller = new UsetMediaContoller(this);
			jjVideoView.setMediaController(usetMediaContoller);
			

			mLoadBufferTextView.setTextColor(Color.RED);

			// 设置缩放比例
			jjVideoView.scale(1.5F);

			// 创建控制的分享和返回按钮
			if (usetMediaContoller != null) {
				// Both buttons are looked up inside the controller's own views rather than the
				// activity layout; only back gets a listener.
				share = (ImageButton) usetMediaContoller
						.findViewById(R.id.sdk_media_controller_video_share);

				back = (ImageButton) usetMediaContoller
						.findViewById(R.id.sdk_media_controller_back);

				back.setOnClickListener(new backOnClick());
			}
			//设置缓冲动画的view
			jjVideoView.setMediaBufferingView(mLoadBufferView);
			//设置跳转key
			jjVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");
			//设置跳转包名
			jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");
			//设置视频源类型
			jjVideoView.setVideoJjType(3);
			
			mLayout = (RelativeLayout) findViewById(R.id.video_jj_player_root);
			// The Jj layout is given the player root through setJjToFront.
			JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.video_jj_layout);
			//设置跳转布局
			mJjVideoRelativeLayout.setJjToFront(mLayout);
			// 添加监听
			jjVideoView
					.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());// 外链
			jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());// 开始播放
			jjVideoView
					.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());// 开始播放成功
			jjVideoView
					.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());// 缓冲开始
			jjVideoView
					.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
			jjVideoView
					.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());// 缓冲结束
			jjVideoView
					.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());// seek完后

		}
		// 外链监听
		private class VideoJJOnJjOutsideLinkClickListener implements
				OnJjOutsideLinkClickListener {

			@Override
			public void onJjOutsideLinkClick(String url) {
			}

			@Override
			public void onJjOutsideLinkClose() {

			}
		}

		// 开始播放 这里其实是重用的加载动画
		private class VideoJJOnJjOpenStartListener implements
				OnJjOpenStartListener {

			@Override
			public void onJjOpenStart(String msg) {
				// Reuses the loading overlay's text to show the message the player sends when
				// opening starts.
				mLoadText.setText(msg);
			}

		}

		// 成功播放
		private class VideoJJOnJjOpenSuccessListener implements
				OnJjOpenSuccessListener {

			@Override
			public void onJjOpenSuccess() {
				// Hides the loading overlay that PlayFilm showed once the file has opened.
				mLoadView.setVisibility(View.GONE);
				Logger.d(TAG, "width:height = "+jjVideoView.getVideoWidth()+":"+jjVideoView.getVideoHeight());
			}

		}

		// 开始缓冲
		private class VideoJJOnJjBufferStartListener implements
				OnJjBufferStartListener {

			@Override
			public void onJjBufferStartListener(int value) {
				// The buffer overlay stays visible from buffer start until the complete callback
				// hides it; the int argument is not used.
				mLoadBufferView.setVisibility(View.VISIBLE);
			}

		}

		// 开始缓冲更新
		private class VideoJJOnJjBufferingUpdateListener implements
				OnJjBufferingUpdateListener {

			@Override
			public void onJjBufferingUpdate(int percent) {
			}

		}

		// 缓冲结束
		private class VideoJJOnJjBufferCompleteListener implements
				OnJjBufferCompleteListener {

			@Override
			public void onJjBufferCompleteListener(int value) {
				mLoadBufferView.setVisibility(View.GONE);
			}

		}

		// seek完成监听
		private class VideoJJOnJjSeekCompleteListener implements
				OnJjSeekCompleteListener {

			@Override
			public void onJjSeekComplete() {

			}

		}
		
		// 返回关闭时监听
		private class backOnClick implements android.view.View.OnClickListener {

			@Override
			public void onClick(View v) {
				// Mirrors onKeyDown so the on-screen back button and the hardware Back key behave
				// the same.
				if (LocalPlayerActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					Logger.d(TAG, "当前为半屏");
					if (jjVideoView.isPlaying()) {
						jjVideoView.stopPlayback();
						mLoadView.setVisibility(View.VISIBLE);
					}
					finish();
					
				} else {
					Logger.d(TAG, "当前为全屏");
					LocalPlayerActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
		//相应onConfigurationChanged(Configuration newConfig)
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Reads the resources' current configuration rather than newConfig; an orientation
			// that is neither landscape nor portrait leaves the window flags unchanged.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				fullscreen(true);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				fullscreen(false);
			}
		}

		private void fullscreen(boolean enable) {
			if (enable) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// ORing in FLAG_FULLSCREEN keeps every other window flag, and
				// FLAG_LAYOUT_NO_LIMITS lets the content extend past the screen decorations in
				// landscape.
				lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(lp);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			} else {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// ANDing with the complement clears only FLAG_FULLSCREEN, so the status bar comes
				// back in portrait while the other flags are kept.
				lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(lp);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
}
