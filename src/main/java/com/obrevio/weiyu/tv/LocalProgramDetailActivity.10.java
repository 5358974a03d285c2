package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obrevio.weiyu.tv.adapter.CommentAdapter;
import com.obrevio.weiyu.tv.adapter.DownloadGridViewAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterB;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.CommentEntity;
import com.obrevio.weiyu.tv.bean.DownloadPopupWindowInfo;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.ReqMsg;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.ListView_xjnt;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地影片详情
 *
 */
public class LocalProgramDetailActivity extends BaseActivity {

	private String programType = "";
	private String contentid = "";
	private int tuCaoPopupWindowWidth = 0;
	private int tuCaoPopupWindowHeight = 0;
	
	private PullToRefreshScrollView pullRefreshScrollView = null;
	
	private ImageButton tucaoPopupWindowZanIcon = null;
	
	private PopupWindow tuCaoPopupWindow = null;
	private PopupWindow downloadInfoPopupWindow = null;
	private PopupWindow recommendSeeMore = null;
	
	private ListView_xjnt tuCaoListView = null;
	
	private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
	private CommentAdapter commentAdapter = null;
	private LocalDramaSeriesAdapter dramaSeriesAdapter = null;
	private RecommendAdapterB recommendAdapterB = null;
	private RecommendAdapterB recommendSeeMoreAdapterB = null;
	private DownloadGridViewAdapter downloadGridViewAdapter = null;
	
	private LocalDramaDetail localDramaDetail = null;
	private List<LocalDramaDetailSeries> dramaDetailSeries = null;
	
	private AppApplication appApplication = null;
	private ReqMsg reqMsg = null;
	private List<DownloadPopupWindowInfo> downloadInfoLists = null;

	@SuppressLint("HandlerLeak")
	Handler mUIHandler;
	
	private class AsyncTaskLocalCommentZan extends AsyncTask<Void ,Void ,Integer>{
		String seqNo = "";
		String result = "";
		String message = "" ;
		private JSONObject jsonObject = null ;
		
        public AsyncTaskLocalCommentZan(JSONObject jsonObject) {
        	this.jsonObject = jsonObject ;
        }
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			
			reqMsg = JSON.toJavaObject(jsonObject,  ReqMsg.class);
			
			// A failed parse returns -1, which onPostExecute ignores; only 0 triggers the success
			// handling.
			if (reqMsg == null) {
				return -1;
			} else {
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				
				if ("0".equals(result)) {
					return 0;
				} else if ("1".equals(result)) {
					return 1;
				} else {
					return 0;
				}
			}
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0:   // 影片（本地）评论->点赞成功!
            	Logger.i("LocalProgramDetailActivity", "影片(本地)评论->已点赞");
            	
            	Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.comment_zan_complete), Toast.LENGTH_SHORT).show();
            	// The position is read when the reply arrives, not when the like was clicked, so
            	// it follows whatever item is selected at that moment.
            	int position = commentAdapter.getItemSelected();
            	UpdateCommentList(1000, position);
            	commentAdapter.notifyDataSetChanged(position);
            	break;
            default:
            	break;
            }
		}
	}
	
	/**
	 * 点赞
	 *
	 */
	private class ZanOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			tucaoPopupWindowZanIcon.setPressed(true);
			// 执行点赞处理 ---- start
			if (tuCaoPopupWindow != null) {
				tuCaoPopupWindow.dismiss();
			}
			
			// Relies on the item click listener having marked this row as selected through
			// notifyDataSetChanged(position).
			int position = commentAdapter.getItemSelected();
			String loginStatus = appApplication.GetLoginStatus();
			
			// Login status "0" means logged in; any other value only shows the log-in prompt.
			if ("0".equals(loginStatus)) { // 已登录
				String userId = commentLists.get(position).getUser_id();
				
				// A user id of "0" marks an anonymous comment author, which cannot be liked.
				if ("0".equals(userId)) { // 匿名用户？无法点赞！
					Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.anonymous_users_cannot_zan), Toast.LENGTH_SHORT).show();
				} else {
					String commentId = commentLists.get(position).getComment_id();
			    	 // 执行点赞处理 !
					AsyncLocalCommentZan(commentId);
				}
			} else {
				Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
			}
			// 执行点赞处理 ---- end
		}
	}
	
	/**
	 * 吐槽内容ListView -- 点击事件监听
	 *
	 */
	private class TuCaoListViewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 吐槽PopWindow显示
			commentAdapter.notifyDataSetChanged(position);

			LinearLayout tucaoReplyLinearLayout = (LinearLayout) view.findViewById(R.id.tucao_item_user_reply);
			int left = view.getLeft();
			int right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();
			int tucaoReplyTop = tucaoReplyLinearLayout.getTop();
			int tucaoReplyBottom = tucaoReplyLinearLayout.getBottom();

			// Called before the offsets because they use the popup size fields and
			// tuCaoPopupWindow must exist before showAsDropDown.
			TuCaoPopupWindowGetInstance();
			// Centers the popup horizontally over the row; integer division truncates. Example:
			// row width 720, popup width 400 gives x_off 160.
			int x_off = ((right - left) - tuCaoPopupWindowWidth) / 2;

			// showAsDropDown anchors at the row's bottom edge, so this offset is negated to lift
			// the popup. Example: row height 200, reply area 40, popup height 80 gives y_off 160,
			// i.e. 160 px above the row bottom.
			int y_off = ((bottom - top) + (tucaoReplyBottom - tucaoReplyTop) + tuCaoPopupWindowHeight) / 2;
			tuCaoPopupWindow.showAsDropDown(view, x_off, (y_off * -1));
		}
	}

	/**
	 * 影片推荐内容（查看更多）ListView -- 点击事件监听
	 *
	 */
	private class RecommendSeeMoreListviewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// parseInt throws on the default empty programType, so programType must be set before
			// these lists are clickable. Only type 13 is handled.
			switch (Integer.parseInt(programType)) {
				case 13:
					PlayFilm(localDramaDetail, position);

					recommendSeeMoreAdapterB.notifyDataSetChanged(position);
					// The tapped list highlights its row and the other list is cleared with -1, so
					// only one recommendation appears selected.
					recommendAdapterB.notifyDataSetChanged(-1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 影片推荐内容ListView -- 点击事件监听
	 *
	 */
	private class RecommendListviewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (Integer.parseInt(programType)) {
				case 13:
					PlayFilm(localDramaDetail, position);
					recommendAdapterB.notifyDataSetChanged(position);

					// The see-more adapter is touched only once its popup has been created.
					if (recommendSeeMore != null) {
						recommendSeeMoreAdapterB.notifyDataSetChanged(-1);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 影片剧集ListView -- 点击事件监听
	 *
	 */
	private class DramaSeriesOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Highlights the episode first, then stores the chosen series before playback starts.
			dramaSeriesAdapter.notifyDataSetChanged(position);
			SetLocalDramSeriesByPosition(dramaDetailSeries, position);
			PlayFilm(localDramaDetail , position);
		}
	}
	
	/**
	 * 下载ListView -- 点击事件监听
	 */
	private class DownloadPopupWindowOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list is updated before being handed to the adapter, so the grid redraws with the
			// new state.
			UpdateDownloadInfo(position);
			downloadGridViewAdapter.updateDownloadList(downloadInfoLists);
			downloadGridViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 下载 -> 图标
	 * 
	 *   下载信息PopupWindow正在显示时先关闭，再通知界面处理
	 *
	 */
	private class DownloadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// downloadInfoPopupWindow must already exist here; isShowing is called on it without a
			// null check.
			if (downloadInfoPopupWindow.isShowing()) {
				downloadInfoPopupWindow.dismiss();
			} 
			
			// The rest of the download handling runs on mUIHandler.
			mUIHandler.sendEmptyMessage(2112);
		}
	}
	
	/**
	 * 本地影片播放记录上报 -- 结果处理
	 */
	private class AsyncTaskLocalPlayedTimes extends AsyncTask<Void , Void , Integer> {
		String seqNo = "";
		String result = "";
		String message = "";
		private JSONObject jsonObject = null ;
		
        public AsyncTaskLocalPlayedTimes(JSONObject jsonObject) {
        	this.jsonObject = jsonObject ;
        }
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			
			// Shares the outer reqMsg field with the like task.
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			
			if (reqMsg == null) {
				return -1;
			} else {
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				
				if ("0".equals(result)) {
					return 0;
				} else if ("1".equals(result)) {
					return 1;
				} else {
					return 0;
				}
			}
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0: // 记录上报完成
                Logger.d("LocalProgramDetailActivity", "影片(本地)播放记录上报完成!");
            	break;
            default:
            	break;
            }
		}
	}
	
	/**
	 * 影片(更多评论)获取
	 *
	 */
	private CommentEntity commentMoreEntity = null ; 
	private CommentData commentMoreData = null ;
	
	private class AsyncTaskLocalProgramMoreTuCaoInfo extends AsyncTask<Void ,Void ,Integer>{
		
		private JSONObject jsonObject = null ;
		
        public AsyncTaskLocalProgramMoreTuCaoInfo(JSONObject jsonObject) {
        	this.jsonObject = jsonObject ;
        }
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			
			commentMoreEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
				
			return 0;
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0: // 影片(更多评论)数据获取完成!
            	Logger.d("LocalProgramDetailActivity", "影片(更多)评论更多息获取完成");
            	
            	if (commentMoreEntity != null) {
            		commentMoreData = commentMoreEntity.getData();
            		
            		if (commentMoreData != null) {
            			LoadMoreCommentData(commentMoreData);
            			
            			// The adapter is rebuilt over commentLists after the new comments are
            			// appended, and selection resets to row 0.
            			commentAdapter = new CommentAdapter(commentLists, LocalProgramDetailActivity.this);
            			tuCaoListView.setAdapter(commentAdapter);
            			commentAdapter.notifyDataSetChanged(0);
            		} else {
            			Logger.e("LocalProgramDetailActivity", "评论 -> commentMoreData 数据为 Null!");
            		}
            	} else {
            		Logger.e("LocalProgramDetailActivity", "评论 -> commentMoreInfo 数据为 Null!");
            	}
            	// The refresh indicator is stopped on every path, including when the entity or its
            	// data is null, so the pull gesture never stays stuck.
            	pullRefreshScrollView.onRefreshComplete();
            	break;
            case 1:
            	pullRefreshScrollView.onRefreshComplete();
            	break;
            default:
            	break;
            }
		}
	}

	/**
	 * 下拉刷新 -> 加载更多评论
	 *
	 */
	private class ScrollViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Each pull fetches more comments for the current contentid.
			LoadMoreCommentInfo(contentid);
		}
	}
}
