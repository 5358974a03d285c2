package com.obrevio.weiyu.tv;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.CommentAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.CommentEntity;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalDramaEntity;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.LocalProgramEntity;
import com.obrevio.weiyu.tv.bean.SendMessageEntity;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.ListView_xjnt;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalProgramDetailActivity extends BaseActivity {

	private AppApplication appApplication;

	private String programType = "";
	private String contentid = "";

	private ImageButton tucaoPopupWindowReplyIcon;
	private TextView tucaoTitleNums;

	private RotateLoading rotateloading;
	private PullToRefreshScrollView pullRefreshScrollView;

	private ListView_xjnt tuCaoListView;
	private ListView_xjnt recommendListview;
	private LocalDramaSeriesAdapter dramaSeriesAdapter;

	private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();

	private int commentCurPage = 1;
	/**
	 * Page size for each comment request.
	 */
	private int COMMENT_LIMIT = 20;

	private LocalProgramEntity localProgramEntity = null;
	private LocalProgramDetail localProgramDetail = null;

	private LocalDramaEntity localDramaEntity = null;
	private LocalDramaDetail localDramaDetail = null;

	private List<LocalDramaDetailSeries> dramaDetailSeries = null;

	private CommentAdapter commentAdapter;
	private PopupWindow commentPopupWindow;
	private PopupWindow commentReplyPopupWindow;
	private EditText commentPopupWindowEditText;

	private SendMessageEntity sendMessageEntity;
	private CommentEntity commentEntity;
	private CommentData commentData;

	private class ReplyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			tucaoPopupWindowReplyIcon.setPressed(true);

			// The selected item must be a valid index into commentLists, or get() below throws.
			int position = commentAdapter.getItemSelected();

			String loginStatus = appApplication.GetLoginStatus();
			// Only a login status of "0" allows a reply; any other value asks the user to log in.
			if ("0".equals(loginStatus)) {
				String userId = commentLists.get(position).getUser_id();
				// A comment whose user_id is "0" is treated as anonymous and cannot be replied to.
				if ("0".equals(userId)) {
					Toast.makeText(LocalProgramDetailActivity.this,
							getString(R.string.anonymous_users_cannot_reply),
							Toast.LENGTH_SHORT).show();
				} else {
					CommentReplyPopupWindowGetInstance();
					commentReplyPopupWindow.showAtLocation(
							pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
				}
			} else {
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.please_log_in_first),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class AsyncTaskLocalCommentReply extends
			AsyncTask<Void, Void, Integer> {

		String seqNo;
		String result;
		String message;
		private JSONObject jsonObject;

		public AsyncTaskLocalCommentReply(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			// This writes the shared activity field from the background thread, so the reply and
			// send tasks overwrite each other's result.
			sendMessageEntity = JSON.toJavaObject(jsonObject,
					SendMessageEntity.class);
			if (sendMessageEntity == null) {
				return -1; // error
			}

			seqNo = sendMessageEntity.getSeqNo();
			result = sendMessageEntity.getResult();
			message = sendMessageEntity.getMessage();
			// Any result other than "1" counts as success, including an unknown or null result.
			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片评论->回复完成");
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.comment_reply_complete),
						Toast.LENGTH_SHORT).show();
				if (commentReplyPopupWindow != null) {
					commentReplyPopupWindow.dismiss();
				}

				// The list is updated before the adapter is refreshed at that same position.
				int position = commentAdapter.getItemSelected();
				UpdateCommentList(1001, position);
				commentAdapter.notifyDataSetChanged(position);
				break;
			case 1:
				// A result of "1" closes the popup silently; -1 leaves it open.
				if (commentReplyPopupWindow != null) {
					commentReplyPopupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}

	}

	private class CommentOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {

			CommentPopupWindowGetInstance();
			commentPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			commentPopupWindowEditText.setFocusable(true);
			commentPopupWindowEditText.setFocusableInTouchMode(true);
			commentPopupWindowEditText.requestFocus();

			// The keyboard is requested 200 ms later, giving the popup and focus time to settle
			// first. A new one-shot Timer is created on every click.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) commentPopupWindowEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentPopupWindowEditText, 0);
				}
			}, 200);

		}

	}

	private class CommentPopupWindowSendMessage implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sendMessage = commentPopupWindowEditText.getText()
					.toString();
			// getText().toString() does not return null here, so only the empty check matters;
			// whitespace-only text is still sent.
			if (sendMessage != null && !"".equals(sendMessage)) {
				AsyncLocalCommentSendMessage(contentid, sendMessage);
			} else {
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.please_enter_comments),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class AsyncTaskLocalCommentSendMessage extends
			AsyncTask<Void, Void, Integer> {

		String seqNo;
		String result;
		String message;
		private JSONObject jsonObject;

		public AsyncTaskLocalCommentSendMessage(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			sendMessageEntity = JSON.toJavaObject(jsonObject,
					SendMessageEntity.class);
			if (sendMessageEntity == null) {
				return -1; // error
			}

			seqNo = sendMessageEntity.getSeqNo();
			result = sendMessageEntity.getResult();
			message = sendMessageEntity.getMessage();
			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片(本地)评论完成");
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.comment_complete_waiting_checked),
						Toast.LENGTH_SHORT).show();
				if (commentPopupWindow != null) {
					commentPopupWindow.dismiss();
				}
				// The input is cleared only on success, so a failed send keeps the draft.
				commentPopupWindowEditText.setText("");
				break;
			default:
				break;
			}
		}

	}

	private class AsyncTaskLocalProgramTuCaoInfo extends
			AsyncTask<Void, Void, Integer> {

		private JSONObject jsonObject;

		public AsyncTaskLocalProgramTuCaoInfo(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... arg0) {

			commentEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
			if (commentEntity == null) {
				return -1; // error
			}

			commentEntity.getSeqNo();
			String result = commentEntity.getResult();
			String message = commentEntity.getMessage();

			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				Logger.e("LocalProgramDetailActivity", "点播(本地)->吐槽->Message = "
						+ message);
				return 1; // 无评论数据
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片评论(本地)信息获取完成");
				commentData = commentEntity.getData();
				if (commentData != null) {
					// commentLists must be filled before the adapter is built on it; each
					// successful fetch creates a new adapter.
					InitCommentData(commentData);
					commentAdapter = new CommentAdapter(commentLists,
							LocalProgramDetailActivity.this);
					tuCaoListView.setAdapter(commentAdapter);
				} else {
					Logger.e("LocalProgramDetailActivity", "评论 -> commentData 数据为 Null!");
					tucaoTitleNums.setText(String.format(
							getResources().getString(R.string.tucao_title_nums),
							Integer.toString(0)));
				}
				break;
			case 1:
				tucaoTitleNums.setText(String.format(
						getResources().getString(R.string.tucao_title_nums),
						Integer.toString(0)));
				break;
			default:
				break;
			}
			// This runs for every outcome, including a parse failure (-1), so the spinner is
			// always replaced by the scroll view once comments are requested.
			rotateloading.setVisibility(View.GONE);
			pullRefreshScrollView.setVisibility(View.VISIBLE);
		}

	}

	private class AsyncTaskLocalProgramDetailInfo extends
			AsyncTask<String, Void, Boolean> {

		private JSONObject jsonObject;

		public AsyncTaskLocalProgramDetailInfo(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			if (params[0] == null || "".equals(params[0])) {
				Logger.e("LocalProgramDetailActivity", "AsyncTask 本地视频源出错!");
				return false;
			} else {
				// A non-numeric type throws here. Any numeric type other than 11 to 13 parses
				// nothing but still returns true.
				switch (Integer.parseInt(params[0])) {
				case 11:
					localProgramEntity = JSON.toJavaObject(jsonObject,
							LocalProgramEntity.class);
					if (localProgramEntity == null) {
						Logger.e("LocalProgramDetailActivity", "电影Json解析出错！");
						return false;
					}
					break;
				case 12:
					localDramaEntity = JSON.toJavaObject(jsonObject,
							LocalDramaEntity.class);
					if (localDramaEntity == null) {
						Logger.e("LocalProgramDetailActivity", "电视剧Json解析出错！");
						return false;
					}
					break;
				case 13:
					localDramaEntity = JSON.toJavaObject(jsonObject,
							LocalDramaEntity.class);
					if (localDramaEntity == null) {
						Logger.e("LocalProgramDetailActivity", "综艺Json解析出错！");
						return false;
					}
					break;
				default:
					break;
				}
				return true;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Logger.i("LocalProgramDetailActivity", "本地详细信息获取完成");
				// programType is parsed again here, so it must be the same value passed as
				// params[0]; otherwise the entity read below was never parsed and may be null.
				switch (Integer.parseInt(programType)) {
				case 11: // 电影
					localProgramDetail = localProgramEntity.getData();
					if (localProgramDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->电影信息为空 !");
					} else {
						SetNormalMovieDetail(localProgramDetail);
					}
					break;
				case 12: // 电视剧
					localDramaDetail = localDramaEntity.getData();
					if (localDramaDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->电视剧信息为空 !");
					} else {
						dramaDetailSeries = GetLocalDramaDetailSeries(localDramaDetail);
						if (dramaDetailSeries == null
								|| dramaDetailSeries.isEmpty()) {
							Logger.e("LocalProgramDetailActivity", "本地->电视剧无剧集信息 !");
						} else {
							SetDramaSeriesAdapter(dramaDetailSeries);
							SetNormalSeriesDetail(localDramaDetail);
							InitDownloadInfo(dramaDetailSeries);
						}
					}
					break;
				case 13: // 综艺
					localDramaDetail = localDramaEntity.getData();
					if (localDramaDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->综艺信息为空 !");
					} else {
						// Variety details are shown even when the episode list is empty, while
						// drama details (410) are set only when episodes exist.
						SetNormalVarietyDetail(localDramaDetail);
						dramaDetailSeries = GetLocalDramaDetailSeries(localDramaDetail);
						if (dramaDetailSeries == null
								|| dramaDetailSeries.isEmpty()) {
							Logger.e("LocalProgramDetailActivity", "本地->综艺无列表信息 !");
						} else {
							VarietyInitRecommendData(dramaDetailSeries, "normal");
							SetRecommendAdapter(programType, "normal");
							InitDownloadInfo(dramaDetailSeries);
						}
					}
					break;
				default:
					break;
				}
				// Playback runs only after the first switch, because case 12 relies on
				// dramaDetailSeries and dramaSeriesAdapter being set there.
				switch (Integer.parseInt(programType)) {
				case 11:
					PlayFilm(localProgramDetail);
					break;
				case 12:
					int position = GetDramaSeriesPosition(localDramaDetail);
					// A negative position, or one greater than the list size, falls back to the
					// first episode, which is both highlighted and played.
					if (position < 0
							|| position > dramaDetailSeries.size()) {
						dramaSeriesAdapter.notifyDataSetChanged(0);
						PlayFilm(localDramaDetail, 0); // 播放电视剧(本地)
					} else {
						dramaSeriesAdapter.notifyDataSetChanged(position);
						PlayFilm(localDramaDetail, position); // 播放电视剧(本地)
					}
					break;
				case 13:
					// -1 is passed for variety shows instead of an episode index.
					PlayFilm(localDramaDetail, -1); // 播放综艺节目
					break;
				default:
					break;
				}

				recommendListview.setFocusable(false);
				// Comments always restart at page 1 and are fetched only after the details
				// succeed. On failure this fetch never starts, so the loading spinner stays up.
				commentCurPage = 1;
				AsyncLocalProgramTuCaoInfo(contentid, commentCurPage,
						COMMENT_LIMIT); // 吐槽信息获取
			}
		}

	}

	private class AsyncTaskLocalProgramRecommendInfo extends
			AsyncTask<Void, Void, Boolean> {

		private JSONObject jsonObject;

		public AsyncTaskLocalProgramRecommendInfo(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			// Always true, so the recommendation list is always built from data already held.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Log.i("LocalProgramDetailActivity", "影片推荐信息获取完成");
				InitRecommendData(programType, "normal");
				SetRecommendAdapter(programType, "normal");
			}

		}

	}

}
