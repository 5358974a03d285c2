/*
 * Plays a VR video stream for one content item. onCreate reads the "datatype" extra to choose
 * which parcelable supplies the content id, holds a full wake lock, and builds the UVMediaPlayer
 * over the play view and toolbar. When the player hands over a Surface through createEnv, the
 * activity requests program details for that id. An AsyncTask then turns the JSON reply into a
 * LocalProgramEntity and stores the video address in Path, after which playFilm posts player setup
 * with that address as an M3U8 source. The taskState flag gates each stage of that chain, and the
 * player's state and load callbacks drive the buffer animation, the seek bar and the time label.
 */
package com.obrevio.weiyu.tv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.ListBeanM;
import com.obrevio.weiyu.tv.bean.LocalProgramEntity;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.Utils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.HashMap;

public class VRPlayerActivity extends BaseActivity implements UVPlayerCallBack {

    private static final String TAG = "VRPlayerActivity";


	protected ToggleButton gyroBtn;
	protected ToggleButton screenBtn;
	private ToggleButton playpauseBtn;
	private ImageView imgBuffer;
	protected SeekBar time_Seekbar;
	protected TextView time_TextView;

	private UVMediaPlayer mMediaplayer = null;
	private Handler handler = null;
	private String videoTimeString = null;
	private PowerManager.WakeLock mWakeLock = null;

	/**
	 * Starts true so the first ready state or completed load hides the buffer indicator. It is set
	 * again whenever buffering shows the indicator, and whichever of ready or load-completed runs
	 * first clears it.
	 */
	private boolean bufferResume = true;
	/**
	 * Stays false until setSource succeeds, so buffering reports that arrive before a source is
	 * set never start the animation.
	 */
	private boolean needBufferAnim = false;
	/**
	 * Written by the background task from the parsed reply, then read by onPostExecute and
	 * playFilm; null or empty means there is no playable address.
	 */
	private String Path = null;
	private String sourcetypes=null;
	private String contentid=null;

	private ListBeanL listBeanL;
	private ListBeanM listBeanM=null;
	private String dataType=null;

	/**
	 * Holds the most recent detail task, replaced on every successful response; onPause and
	 * onDestroy cancel it if it has not finished.
	 */
	AsyncTaskLocalProgramDetailInfo task;
	/**
	 * Cleared in onPause and onDestroy and set again in onResume, so a fetch or play step that
	 * finishes while paused does nothing.
	 */
	private boolean taskState=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_video);
	     try {
			dataType=getIntent().getStringExtra("datatype");
			// Always "1"; it is sent as the Sourcetypes request parameter.
			sourcetypes="1";
			if(dataType==null||"".equals(dataType)){
				finish();
			}else{
				// parseInt of a non-numeric extra throws, and the catch below only logs, so
				// contentid stays null. For example, "1" reads a ListBeanL, "2" reads a ListBeanM,
				// and "3" calls finish().
				switch (Integer.parseInt(dataType)) {
					case 1:
						listBeanL=getIntent().getParcelableExtra("data");
						if(listBeanL!=null){
							contentid=listBeanL.getContentid();
						}else{
							finish();
						}
						break;
					case 2:
						listBeanM=getIntent().getParcelableExtra("data");
						if(listBeanM!=null){
							contentid=listBeanM.getContentid();
						}else{
							finish();
						}
						break;
					default:
						finish();
						break;
				}
				Logger.d(TAG, "sourcetypes = "+sourcetypes);
				Logger.d(TAG, "contentid = "+contentid);
			}

		} catch (Exception e) {
			Log.i(TAG,"初始化数据错误");
			e.printStackTrace();
		}

	     // Created on the main thread, so the Runnables that toast and playFilm post to it run
	     // there.
	     handler = new Handler();
		 PowerManager powerManager=(PowerManager)getSystemService(Context.POWER_SERVICE);
		 // FULL_WAKE_LOCK keeps the screen on while the player is in front; onPause releases it
		 // and onResume takes it again.
		 mWakeLock=powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");
		 // finish() does not return from onCreate, so the wake lock, views and player are still
		 // set up after any finish() call above.
		 mWakeLock.acquire();
	     initView();
	     RelativeLayout rlPlayView=(RelativeLayout) findViewById(R.id.video_rlPlayView);
		 mMediaplayer=new UVMediaPlayer(this, rlPlayView);
	     RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.video_rlToolbar);
		 // setToolbar gives the player the toolbar layout that holds the buttons and seek bar
		 // wired up in initView.
		 mMediaplayer.setToolbar(rlToolbar, null, null);
	}

	  @Override
	     protected void onResume() {
	         super.onResume();
	         taskState=true;
	         if (!mWakeLock.isHeld()) {
				 mWakeLock.acquire();
			 }
	         if (mMediaplayer != null) {
				mMediaplayer.onResume();
			 }
	     }

	     @Override
	     protected void onPause() {
			 // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so a
			 // cancelled task never reaches playFilm.
			 if (task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED) {
				 task.cancel(true);
			 }
			 if (task!=null) {
				 Logger.d("task1,task1",task.getStatus().toString());
			 }
			 // Also stops a playFilm Runnable that is already queued on the handler from calling
			 // initPlayer.
			 taskState=false;
	         super.onPause();
	         // onCreate acquires the lock and onResume acquires it only when it is not held, so
	         // there is a single hold to release on each pause.
	         mWakeLock.release();
	         if (mMediaplayer != null) {
				mMediaplayer.onPause();
			 }
	     }

	     @Override
	     protected void onDestroy() {
	    	 if (task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED) {
				 task.cancel(true);
			 }
	    	 if (task!=null) {
				 Logger.d("task1,task1",task.getStatus().toString()+",onDestroy");
			 }
			 taskState=false;
	         super.onDestroy();
	         // Checked here because onPause normally runs first and has already released it.
	         if (mWakeLock.isHeld()) {
				 mWakeLock.release();
			 }
	         if (mMediaplayer != null) {
				mMediaplayer.release();
			}
	    }

	     /**
	      * Surface.onCreate
	      * 如果是native层的渲染一般在这个方法里面对opengl渲染环境进行初始化，创建opengl上下文
	      * surface对象是在系统回调surface.onCreate的时候创建
	      * @param surface  创建的surface
	      */
	     public void createEnv(Surface surface) {
	     // The surface is carried through the HTTP callback and the AsyncTask until playFilm
	     // attaches it to the player.
	     AsyncLocalProgramDetailInfo(surface);

	     }

	     public void updateProgress(long position){
	         // The long position is cast to int and sent as arg1 so the widgets are updated on the
	         // main thread; for example, 65000 arrives as msg.arg1 = 65000.
	         Message msg = handleProgress.obtainMessage(0, (int)position, 0);
	         handleProgress.sendMessage(msg);
	     }

	     public Handler handleProgress = new Handler() {
	         public void handleMessage(Message msg) {
	             int position = msg.arg1;
	             // Negative positions are skipped, and so is everything before setInfo has set
	             // videoTimeString, so the label appears only once the duration is known.
	             if (position >= 0 && videoTimeString != null) {
					time_Seekbar.setProgress(position);
	            	String cur = Utils.getShowTime(position);
	             	time_TextView.setText(cur+"/"+videoTimeString);
				}
	         }
	     };

		private void initView() {
			gyroBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_gyro);
			screenBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_screen);
			playpauseBtn = (ToggleButton) findViewById(R.id.video_toolbar_btn_playpause);
			time_Seekbar = (SeekBar) findViewById(R.id.video_toolbar_time_seekbar);

			gyroBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMediaplayer != null) {
						// The button's checked state is read back from the player, so it shows the
						// player's actual gyro setting.
						mMediaplayer.setGyroEnabled(!mMediaplayer.isGyroEnabled());
						gyroBtn.setChecked(mMediaplayer.isGyroEnabled());
					}
				}
			});

			screenBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(mMediaplayer!=null){
						boolean isScreen=!mMediaplayer.isDualScreenEnabled();
						mMediaplayer.setDualScreenEnabled(isScreen);
						//双屏模式下,开启陀螺仪且不能禁用,单屏模式下，默认陀螺仪禁用且可以开启
						if (isScreen){
							mMediaplayer.setGyroEnabled(true);
							gyroBtn.setChecked(true);
							gyroBtn.setEnabled(false);
						}else {
							mMediaplayer.setGyroEnabled(false);
							gyroBtn.setChecked(false);
							gyroBtn.setEnabled(true);
						}
					}
				}
			});

			playpauseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ToggleButton has already flipped before onClick runs, so checked means
					// the user has just asked to pause. For example, tapping while playing makes
					// it checked and calls pause().
					if (((ToggleButton)v).isChecked()) {
						if (mMediaplayer != null && mMediaplayer.isInited()) {
							mMediaplayer.pause();
						}
					}else {
						if (mMediaplayer != null && mMediaplayer.isInited()) {
							mMediaplayer.play();
						}
					}
				}
			});

			time_Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mMediaplayer != null && mMediaplayer.isInited()) {
						// Seeks only when the thumb is released. The progress uses the same units
						// as getDuration, which setInfo set as the bar's maximum.
						mMediaplayer.seekTo(seekBar.getProgress());
					}
				}
			});

			imgBuffer = (ImageView) findViewById(R.id.video_imgBuffer);
			time_TextView=(TextView) findViewById(R.id.video_toolbar_time_tv);
		}

		/*界面中 SetBarProgress 设置视频的时间 */
		public void setInfo() {
			// Stays 0 when there is no player, which resets the bar to an empty range.
			int duration = 0;
			if (mMediaplayer != null) {
				duration = (int) mMediaplayer.getDuration();
			}
			// Every ready state calls this. For example, a duration of 120000 reported twice sets
			// the maximum once, and the second call returns without resetting progress to 0
			// mid-playback.
			if (duration == time_Seekbar.getMax())return;
			time_Seekbar.setProgress(0);
			time_Seekbar.setMax(duration);
			videoTimeString = Utils.getShowTime(duration);
			time_TextView.setText("00:00:00"+"/"+videoTimeString);
		}

		/**
		 * 利用 handler 传递消息,在onCreat 中实例化
		 * toast 弹出错误消息
		 */
		private void toast(final String msg) {
			// Posted to the handler so calls from player callbacks still show the toast on the
			// main thread.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(VRPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}

		private void setBufferVisibility(boolean visible) {
			if (visible) {
				imgBuffer.setVisibility(View.VISIBLE);
				Utils.startImageAnim(imgBuffer, R.anim.play_buffer_anim);
			}else {
				Utils.stopImageAnim(imgBuffer);
				imgBuffer.setVisibility(View.GONE);
			}
		}

    /**
     * Converts the detail JSON into the entity off the main thread; it returns true only when the
     * reply's result code is "0", with Path set from its data.
     */
    private class AsyncTaskLocalProgramDetailInfo extends AsyncTask<String, Void, Boolean> {

        private JSONObject jsonObject;
        private Surface surface;

        public AsyncTaskLocalProgramDetailInfo(JSONObject jsonObject,Surface surface) {
            this.jsonObject = jsonObject;
            this.surface=surface;
        }

        @Override
        protected Boolean doInBackground(String... params) {
			// If the activity paused before the task started, it returns false without parsing.
			if (!taskState) {
				Logger.d("task1,task1", "task 关闭了");
				return false;
			}else {
				Logger.d("task1,task1", "task 没有关闭了");
			}
            //JSONObject -> Entity
        	localProgramEntity = JSON.toJavaObject(jsonObject, LocalProgramEntity.class);

    		String result;
    		String message;
    		if (localProgramEntity == null)return false;
            localProgramEntity.getSeqNo();
            result = localProgramEntity.getResult();
    		message = localProgramEntity.getMessage();
    		// Any result other than "0" counts as a failure and only its message is logged.
    		if ("0".equals(result)) {
    			Path = localProgramEntity.getData().getVideo();
    		} else {
    			Logger.d(TAG,"message = " + message);
    			return false;
    		}
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result){
				// Parsing succeeded but the address is empty, so a toast is shown and playback
				// never starts.
				if (Path==null||"".equals(Path)) {
					Toast.makeText(VRPlayerActivity.this, getString(R.string.cannot_find_url), Toast.LENGTH_SHORT).show();
					return;
				}
				Log.i(TAG, "播放地址:"+Path);
				//播放前判断任务是否关闭
				if (taskState) {
					playFilm(surface);
				}
            }else{
            	Logger.d(TAG, "VR 数据解析出错!");
            }
        }
    }

    private LocalProgramEntity localProgramEntity = null;

	private void AsyncLocalProgramDetailInfo(final Surface surface) {
		// The shared parameter map is extended with this item's source type and content id.
		HashMap<String, String> requestParamsMap=CommonRequestParams.GetCommonRequestParams(false);

    	requestParamsMap.put("Sourcetypes", sourcetypes);
    	requestParamsMap.put("Contentid", contentid);

		ApiConnector.instance().ProgramDetailInfo(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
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
                JSONObject jsonObject = JSON.parseObject(content);
			 // A new task is created for each successful response, and the field keeps only the
			 // latest one for cancellation.
			 task = new VRPlayerActivity.AsyncTaskLocalProgramDetailInfo(jsonObject, surface);
			 task.execute();
			}
		});
	}



	private void playFilm(final Surface surface) {
		// A player that is already initialised gets the new surface at once; otherwise the posted
		// Runnable sets it after initPlayer.
		if (mMediaplayer != null && mMediaplayer.isInited()) {
			mMediaplayer.setSurface(surface);
		}
		handler.post(new Runnable(){
			@Override
			public void run() {
				// Checked when the Runnable runs, because a pause may arrive after it was posted.
				if (taskState) {
					Logger.d("task1,task1", "task 没有关闭了2");
					try {
						mMediaplayer.initPlayer();
						mMediaplayer.setListener(mListener);
						mMediaplayer.setSurface(surface);
						mMediaplayer.setInfoListener(mInfoListener);
						try {
							Logger.d(TAG, "开始播放:"+Path);
							// An IllegalStateException from setSource is logged separately and
							// leaves needBufferAnim false. Other exceptions from initPlayer or the
							// listeners are caught by the outer block.
							mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_M3U8, Path);
							needBufferAnim=true;
						} catch (IllegalStateException e) {
							Log.e("utovr", "media setSource failed");
							e.printStackTrace();
						}
					} catch (Exception e) {
						Log.e("utovr", e.getMessage(), e);
					}
				}
			}});
	}

    private UVEventListener mListener = new UVEventListener() {
        @Override
        public void onStateChanged(int playbackState) {
        	Log.i("utovr", "+++++++ playbackState:"+playbackState);
            switch (playbackState) {
                // buffering
                case 3: {
        			// The indicator is shown only after a source is set and while the player
        			// reports that it is playing.
        			if (needBufferAnim&&mMediaplayer!=null&&mMediaplayer.isPlaying()) {
						bufferResume=true;
    					setBufferVisibility(true);
    				}
                    break;
                }
                // ready
                case 4: {
                    setInfo();
        			if (bufferResume) {
        				bufferResume=false;
        				setBufferVisibility(false);
        			}
                    break;
                }
                // ended
                case 5: {
                     // Seeking to 0 when playback ends puts the video back at its start.
                     mMediaplayer.seekTo(0L);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onError(Exception e,int type) {
            // Types 2, 3 and 4 share one message, and any unlisted type falls back to the generic
            // error string.
            switch (type) {
                case 1:
                	toast(getString(R.string.time_out));
                    break;
                case 2:
                case 3:
                case 4:
                	toast(getString(R.string.unsurport_vr));
                    break;
                case 5:
                	toast(getString(R.string.error_write));
                    break;
                case 6:
                	toast(getString(R.string.get_data_failed));
                	break;
                default:
                	toast(getString(R.string.error));
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(int nWidth, int nHeight) {

        }
    };

    private UVInfoListener mInfoListener = new UVInfoListener() {
        @Override
        public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoadCompleted() {
     		// A completed load also hides the indicator, in case no ready state followed the
     		// buffering.
     		if (bufferResume) {
				bufferResume=false;
				setBufferVisibility(false);
			}
            // Buffered position is drawn as secondary progress, in the same units as the bar's
            // maximum.
            time_Seekbar.setSecondaryProgress((int) mMediaplayer.getBufferedPosition());
        }
    };

}
