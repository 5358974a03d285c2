package com.obrevio.weiyu.tv;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.CommentAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.DownloadPopupWindowInfo;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.RecommendInfoB;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DateTools;
import com.obrevio.weiyu.tv.tool.FileUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalProgramDetailActivity extends BaseActivity {

	
	private String programType = "";
	private String sourcetypes = "";
	private String contentid = "";
	private boolean bfSeeMoreStatus = false;
	
	//推荐界面的
	private List<RecommendInfoB> recommendListsB = new ArrayList<RecommendInfoB>();
	
	//评论列表对象
	private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
	
	private AppApplication appApplication;
	
	/**
	 * 布局显示时的总界面
	 */
	private RelativeLayout mLayout;
	
	/**
	 * 刷新界面对象
	 */
	private PullToRefreshScrollView pullRefreshScrollView;
	//旋转进度条的对象
	private RotateLoading rotateloading;
	
	private TextView localBriefIntroduction;
	private TextView bfSeeMoreText;
	private ImageView bfSeeMoreIcon;
	
	
	private PopupWindow recommendSeeMore;
	private ListView recommendSeeMoreListView;
	private ImageButton recommendSeeMoreClose;
	private List<RecommendInfoB> recommendSeeMorelistsB;
	
	//评论按钮弹框界面
	private PopupWindow tuCaoPopupWindow;
	private int tuCaoPopupWindowHeight;
	private int tuCaoPopupWindowWidth;
	private LinearLayout tucaoPopupWindowZan;
	private LinearLayout tucaoPopupWindowReply;
	private ImageButton tucaoPopupWindowZanIcon;
	private ImageButton tucaoPopupWindowReplyIcon;
	private TextView tucaoPopupWindowZanText;
	private TextView tucaoPopupWindowReplyText;
	
	//评论发送框
	private PopupWindow commentReplyPopupWindow;
	private Button commentReplyCancel;
	private Button commentReplySend;
	private EditText commentReplyEditText;
	
	private CommentAdapter commentAdapter;
	
	
	/**
	 * 设备上的屏幕尺寸，宽高
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	
	private DownloadManager downloadManager;
	
	private List<DownloadPopupWindowInfo>downloadInfoLists;
	
	private List<LocalDramaDetailSeries> dramaDetailSeries = null;
	
	
	
	
	/**
	 * 创建下载任务
	 * @param url
	 * @param filename
	 * @param target
	 * @param postPath
	 * @param autoResume
	 * @param autoRename
	 * @param callback
	 * @return  1  已经存在该任务
	 *          0  新添加下载任务
	 *         -1  参数为null，或已有任务无法恢复下载
	 *         -2  参数为空字符串
	 * @throws DbException
	 */
	private int CreateDownload(
			String url,
			String filename,
			String target,
			String postPath,
			boolean autoResume,
			boolean autoRename,
			RequestCallBack<File> callback				
			)throws DbException{
		int retValue = 0;
		
		if(url == null||filename == null||target == null){
			return -1;
		}

		if("".equals(url)||"".equals(filename)||"".equals(target)){
			return -2;
		}
		
		DownloadInfo downloadInfo = downloadManager.FileDownLoadStatus(filename);
		if(downloadInfo==null){//新添加下载任务
			retValue = 0;
			downloadManager.addNewDownload(url, filename, target, postPath, autoResume, autoRename, callback);
			Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_start)+filename, Toast.LENGTH_SHORT).show();
		}else{//已经存在该任务
			retValue = 1;
			int position = downloadManager.getPositionOfList(downloadInfo);
			HttpHandler.State state = downloadInfo.getState();
			switch(state){
			case WAITING:
				Logger.i("LocalProgramDetailActivity", "download is  WAITING ");
				Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_waiting), Toast.LENGTH_SHORT).show();
				break;
			case STARTED:
				Logger.i("LocalProgramDetailActivity", "download is  STARTED ");
				break;
			case LOADING:
				Logger.i("LocalProgramDetailActivity", "download is  LOADING ");
				Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_loading)+filename, Toast.LENGTH_SHORT).show();
				break;
			case FAILURE:
				Logger.i("LocalProgramDetailActivity", "download is  FAILURE ");
				if(position>=0){
					Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error_continue)+filename, Toast.LENGTH_SHORT).show();
					// Resuming passes a null callback, so no callback is attached on resume.
					downloadManager.resumeDownload(position, null);
				}else{
					retValue = -1;
				}
				break;
			case CANCELLED:
				Logger.i("LocalProgramDetailActivity", "download is  CANCELLED ");
				if(position>=0){
					Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_break_continue)+filename, Toast.LENGTH_SHORT).show();
					downloadManager.resumeDownload(position, null);
				}else{
					retValue = -1;
				}
				break;
			case SUCCESS:
				Logger.i("LocalProgramDetailActivity", "download is  SUCCESS ");
				break;
			default:
				break;
			}
		}

		
		return retValue;	
	}


	public void LocalBriefIntroductionSeeMore(View v){
			
		if(!bfSeeMoreStatus){
			Logger.d("LocalProgramDetailActivity", "简介->查看更多");
		    bfSeeMoreStatus = true;
		    
		    bfSeeMoreText.setText(getResources().getString(R.string.content_detail_info_shouqi));
		    // Setting the line count to the current count shows the whole introduction. Collapsing
		    // sets it back to a fixed 2 lines.
		    localBriefIntroduction.setLines(localBriefIntroduction.getLineCount());
		    bfSeeMoreIcon.setImageResource(R.drawable.bf_shouqi_icon);
		    
		}else{
			Logger.d("LocalProgramDetailActivity", "简介->收起");
			bfSeeMoreStatus = false;
			
			bfSeeMoreText.setText(getResources().getString(R.string.content_detail_info_see_more));
			bfSeeMoreIcon.setImageResource(R.drawable.bf_zhankai_icon);
			localBriefIntroduction.setLines(2);
			
		}
		
		
	}
	
	public void LocalRecommendSeeMore(View v){
		RecommendPopupWindowGetInstance();
		recommendSeeMore.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
		
	}
	
	/**
	 * The window is built only once. Later calls just dismiss the existing one, so its list is not
	 * rebuilt and LocalRecommendSeeMore shows it again.
	 */
	private void RecommendPopupWindowGetInstance(){
		
		if(recommendSeeMore!=null){
			recommendSeeMore.dismiss();
		}else{
			InitRecommendPopuptWindow();
		}
		
	}
	
	
	/**
	 * 点击查看更多时初始化界面
	 */
	private void InitRecommendPopuptWindow()
	{
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.recommend_popupwindow_layout, null);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		recommendSeeMoreListView = (ListView) view.findViewById(R.id.popupwindow_recommend_seemore_listview);		
		recommendSeeMoreClose = (ImageButton) view.findViewById(R.id.popupwindow_recommend_seemore_title_close);
		
		// programType must hold a numeric string by now, or parseInt throws. Only type 13 fills
		// the see-more list.
		switch(Integer.parseInt(programType)){
		case 13:
			VarietyInitRecommendData(dramaDetailSeries, "seemore");
			SetRecommendAdapter(programType, "seemore");
			break;
		default:
			break;
		}
				
		
		
		Rect mRect = new Rect();
		mLayout.getGlobalVisibleRect(mRect);
		
		// 实例化一个PopupWindow
		recommendSeeMore = new PopupWindow(view, mScreenWidth,
				mScreenHeight-mRect.bottom); 
		recommendSeeMore.setAnimationStyle(R.style.popupwindow_anim);
		recommendSeeMore.setOutsideTouchable(true);
		recommendSeeMore.setFocusable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window on older Android versions.
		recommendSeeMore.setBackgroundDrawable(new BitmapDrawable());

		recommendSeeMoreClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				recommendSeeMore.dismiss();
			}
			
		});
		
		recommendSeeMoreListView.setOnItemClickListener(new RecommendSeeMoreListviewOnItemClickListener());
					
	}
	
	private class RecommendSeeMoreListviewOnItemClickListener implements OnItemClickListener{
		

		@Override
		public void onItemClick(AdapterView<?> MyAdapter, View myView, int myItemInt,
				long mylng) {
			switch(Integer.parseInt(programType)){
			case 13:
				// The clicked index goes to the see-more adapter and -1 goes to the main recommend
				// adapter.
				PlayFilm(localDramaDetail,myItemInt);
				recommendSeeMoreAdapterB.notifyDataSetChanged(myItemInt);
				recommendAdapterB.notifyDataSetChanged(-1);
				
				
				break;
			default:
				break;
			}
			
		}
		
	}	
		
	private void TuCaoPopupWindowGetInstance(){
		
		if(tuCaoPopupWindow!=null){
			tuCaoPopupWindow.dismiss();
		}else{
			TuCaoInitPopupWindow();
		}
		
	}
	/**
	 * 评论按钮点击时弹出popupwindow，初始化界面
	 */
	private void TuCaoInitPopupWindow()
	{
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tucao_popupwindow_layout, null);
		// The content is measured before the window is created, so the measured width and height
		// read at the end of this method are filled in.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
				
		tucaoPopupWindowZan = (LinearLayout) view.findViewById(R.id.tucao_popupwindow_zan);		
		tucaoPopupWindowZanIcon = (ImageButton) view.findViewById(R.id.tucao_popupwindow_zan_icon);
		tucaoPopupWindowZanText = (TextView) view.findViewById(R.id.tucao_popupwindow_zan_text);
		
		tucaoPopupWindowReply = (LinearLayout) view.findViewById(R.id.tucao_popupwindow_reply);		
		tucaoPopupWindowReplyIcon = (ImageButton) view.findViewById(R.id.tucao_popupwindow_reply_icon);
		tucaoPopupWindowReplyText = (TextView) view.findViewById(R.id.tucao_popupwindow_reply_text);

		
		tucaoPopupWindowZanIcon.setPressed(false);
		tucaoPopupWindowZanIcon.setSelected(false);
		
		tucaoPopupWindowReplyIcon.setPressed(false);
		tucaoPopupWindowReplyIcon.setSelected(false);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getHeight();
		
				
		// 实例化一个PopupWindow
		tuCaoPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
				
		tuCaoPopupWindow.setOutsideTouchable(true);
		tuCaoPopupWindow.setFocusable(true);
		tuCaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		
		tucaoPopupWindowZan.setOnClickListener(new ZanOnClickListener());
		tucaoPopupWindowReply.setOnClickListener(new ReplyOnClickListener());
		
		tuCaoPopupWindowWidth = tuCaoPopupWindow.getContentView().getMeasuredWidth();
		tuCaoPopupWindowHeight = tuCaoPopupWindow.getContentView().getMeasuredHeight();

	}

	private void AsyncLocalCommentZan(String commentid){
		
		String isLogin = appApplication.GetLoginStatus();
		
		//隐藏pop
		if(tuCaoPopupWindow!=null){
			tuCaoPopupWindow.dismiss();
		}
		
		// A login status of "0" counts as logged in. Any other value, including null, only shows
		// the log-in prompt.
		if(!"0".equals(isLogin)){
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> requestParamsMap = 
					CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("Commentid", commentid);
			ApiConnector.instance().CommentZan(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
					
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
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
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						JSONObject jsonObject = JSON.parseObject(arg0);
						// The parsed response is handed to an AsyncTask, so it is processed off
						// the HTTP callback.
						new AsyncTaskLocalCommentZan(jsonObject).execute();
					}
					
			});
		}
				
		
	}
	
	
	private void CommentReplyPopupWindowGetInstance(){
		
		// The comment-action popup is dismissed only when the reply window is built for the first
		// time.
		if(commentReplyPopupWindow!=null){
			commentReplyPopupWindow.dismiss();
		}else{
			if(tuCaoPopupWindow!=null){
				tuCaoPopupWindow.dismiss();
			}
			InitCommentReplyPopupWindow();
		}
		
	}
	

	/**
	 * 更新评论列表
	 * @param key 1000 点赞成功，1001 回复成功
	 * @param position
	 */
	public void UpdateCommentList(int key, int position){
		
		// The counts are stored as strings, so they are parsed, incremented and written back, e.g.
		// "7" becomes "8". A non-numeric count throws. The position must be a valid index into
		// commentLists.
		switch(key){
			case 1001:
				int replay = Integer.parseInt(commentLists.get(position).getComment_count());
				commentLists.get(position).setComment_count(Integer.toString(replay+1));
				break;
			case 1000:
				int zan = Integer.parseInt(commentLists.get(position).getZan());
				commentLists.get(position).setZan(Integer.toString(zan+1));
				break;
			default:
				break;
		}	
			
	}
	
	
	
	
	private void InitCommentReplyPopupWindow()
	{
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.comment_popupwindow_reply, null);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		commentReplyCancel = (Button) view.findViewById(R.id.comment_reply_cancel);
		commentReplySend = (Button) view.findViewById(R.id.comment_reply_send);
		commentReplyEditText = (EditText)view.findViewById(R.id.comment_reply_edittext);
		
		Logger.i("LocalProgramDetailActivity", "(width,height) = "+mScreenWidth+"x"+mScreenHeight);
		
		Rect mRect = new Rect();
		mLayout.getGlobalVisibleRect(mRect);
		// 实例化一个PopupWindow
		commentReplyPopupWindow = new PopupWindow(view, mScreenWidth,
				mScreenHeight-mRect.bottom); 
		commentReplyPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
		commentReplyPopupWindow.setOutsideTouchable(true);
		commentReplyPopupWindow.setFocusable(true);
		commentReplyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		
		commentReplyCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				commentReplyPopupWindow.dismiss();
				
			}
			
		});
		
		commentReplySend.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// The adapter's selected item indexes commentLists, so both must refer to the same
				// list and the same order.
				int position = commentAdapter.getItemSelected();
				CommentDetail list = commentLists.get(position);
				String to_id = list.getComment_id();
				String to_user_id = list.getUser_id();
				String comment = commentReplyEditText.getText().toString();
				// Replies sent from this screen always use a From value of "1".
				String from = "1";
								
				AsyncLocalCommentReply(contentid,comment,to_id,to_user_id,from);
				
				
			}
			
		});
				
		
	}
	
	
	private void AsyncLocalCommentReply(String contentid, String comment,String to_id,String to_user_id,String from){
		
		HashMap<String, String> requestParamsMap = 
				CommonRequestParams.GetCommonRequestParams(true);			
		requestParamsMap.put("Contentid", contentid);
		requestParamsMap.put("comment", comment);
		requestParamsMap.put("to_id", to_id);
		requestParamsMap.put("to_user_id", to_user_id);
		requestParamsMap.put("From", from);
		ApiConnector.instance().CommentReply(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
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
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					JSONObject jsonObject = JSON.parseObject(arg0);
					new AsyncTaskLocalCommentReply(jsonObject).execute();
				}	
		});	
		
				
	}
	
	
	private void AsyncLocalProgramDetailInfo(){
		
		String isLogin = appApplication.GetLoginStatus();
		HashMap<String, String> requestParamsMap;
		// The common parameters are built with true only when the login status is "0".
		if("0".equals(isLogin)){
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		}else{
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		}
		

		requestParamsMap.put("Sourcetypes", sourcetypes);
		requestParamsMap.put("Contentid", contentid);
		ApiConnector.instance().ProgramDetailInfo(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					// On failure the spinner is hidden and the scroll view shown, so the screen
					// does not stay on the loading state.
					rotateloading.setVisibility(View.GONE);
					pullRefreshScrollView.setVisibility(View.VISIBLE);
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
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					JSONObject jsonObject = JSON.parseObject(arg0);
					
					// programType is passed to the task so it can handle the response for that
					// program type.
					new AsyncTaskLocalProgramDetailInfo(jsonObject).execute(programType);			
				}
		});
		
				
	}
	/**
	 * 初始化下载信息
	 */
	public void InitDownloadInfo(List<LocalDramaDetailSeries> lists){
		
		String url = null;
		String filename = null;
		String target = null;
		String postPath = null;
		String status=null;
		
		/*
		 * 文件保存到文件夹
		 */
		String folder = FileUtils.CreateFolder(getApplicationContext(), "xjnt_tv");
		Logger.d("LocalProgramDetailActivity", "save folder = "+folder);
				
		// Clearing comes before the empty check, so a null or empty input leaves downloadInfoLists
		// empty rather than stale.
		downloadInfoLists.clear();
		
		if (lists == null || lists.isEmpty()) {
			return ;
		} else {
			for (int i = 0; i < lists.size(); i++) {
				
				// Only program types 12 and 13 fill in download data. Other types add entries with
				// null fields.
				switch(Integer.parseInt(programType)){
				case 12:
				case 13:
					url = lists.get(i).getDownloadurl();				
					if(url!=null){
						// The suffix runs from the last "." of the url to its end, e.g.
						// "…/ep1.mp4" gives ".mp4", which is appended to the title. The url is
						// expected to contain a dot.
						String suffix = url.subSequence(url.lastIndexOf("."), url.length()).toString();
						filename = lists.get(i).getTitle()+suffix;
						target = folder+"/"+filename;
						// The file name comes from the episode title, so a title with path
						// segments could point outside the save folder. In that case target is set
						// to null.
						if(!isInsideFolder(String.valueOf(folder), target)){
							target = null;
						}
						// This indexes dramaDetailSeries with the same i as lists, so the two
						// lists are expected to be in the same order.
						postPath = dramaDetailSeries.get(i).getThumb();
					}
					
					//是否未下载、下载失败、已经下载完成
					switch(GetFilmDownloadStatus(filename)){
					case 0:
						status = "0";
						break;
					case 2:
						status = "2";
						break;
					case 3:
						status = "3";
						break;
					default:
						break;
				    }
					
					break;
				default:
					break;
				}
							
				DownloadPopupWindowInfo list = new DownloadPopupWindowInfo(i,url,filename,target,postPath,status);
				downloadInfoLists.add(list);
			}
		}	
	}	

	/**
	 * Both paths are made canonical so that ".." segments and symbolic links are resolved before
	 * the prefix test. The base gets a trailing separator, so a folder "…/xjnt_tv" does not match
	 * a sibling "…/xjnt_tv2". If either path cannot be resolved, the target counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String target) {
		try {
			String base = new File(folder).getCanonicalPath();
			String path = new File(target).getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 由剧集列表生成推荐数据："normal" 取前三项，"seemore" 取全部
	 */
	private void VarietyInitRecommendData(List<LocalDramaDetailSeries> detaillist,String type) {
		// detaillist must not be null. With "normal" at most the first three items are used: 5
		// items give 3, 2 items give 2. With "seemore" all items are used, and any other type
		// changes nothing.
		int listSize = detaillist.size();
		int normalCount = listSize;
		
		if(listSize>3){
			normalCount = 3;
		}
					
		Logger.d("LocalProgramDetailActivity", "list size = "+listSize);			
		Logger.d("LocalProgramDetailActivity", "normal count = "+normalCount);
		
		if("normal".equals(type)){
		
			// Each mode clears only its own target list before refilling it, so calling it again
			// does not duplicate entries.
			recommendListsB.clear();
			
			for(int i=0;i<normalCount;i++){
				LocalDramaDetailSeries detail = detaillist.get(i);
			
				RecommendInfoB list = new RecommendInfoB(i,detail.getThumb(),detail.getVideo(),
						detail.getTitle(),DateTools.getStrTime_ymd(detail.getPublished()),"");
							
				recommendListsB.add(list);
			}
			
		}else if("seemore".equals(type)){
			
			recommendSeeMorelistsB.clear();
			
			for(int i=0;i<listSize;i++){
				LocalDramaDetailSeries detail = detaillist.get(i);
				
				RecommendInfoB list = new RecommendInfoB(i,detail.getThumb(),detail.getVideo(),
						detail.getTitle(),DateTools.getStrTime_ymd(detail.getPublished()),"");
				
				recommendSeeMorelistsB.add(list);
			}
			
		}
		
	}	
		
	

}
