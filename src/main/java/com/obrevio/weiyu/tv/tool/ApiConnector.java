/*
 * Sends every request the app makes to its backend as an HTTP POST and delivers the reply to the
 * caller's AsyncHttpResponseHandler. Each endpoint URL is built once, at class load, from a base
 * address. Each public method logs its target and then calls the static post, which creates a
 * fresh client and passes the returned RequestHandle and the handler to keep. keep adds them to
 * the shared pending map; when that map was empty, it also schedules an idle-time sweep on the
 * main thread that drops finished requests and removes itself once none remain. Callers reach the
 * methods through the single object from instance(), and results arrive only through the handler,
 * never as return values.
 */
package com.obrevio.weiyu.tv.tool;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("DefaultLocale")
public class ApiConnector {
	private static final String APP_URL = System.getProperty("weiyu.api.url", "http://www.tvservice.example/api/app");
	private static final String TAG = "ApiConnector";
	/*******************************直播*********************************************/
	// 直播 添加收藏
	private final static String LIVING_ADD_COLLECT = APP_URL + "/android/addlive";
	// 删除收藏
	private final static String LIVING_DELETE_COLLECT = APP_URL + "/android/deletelive";
	// 添加提醒
	private final static String LIVING_ADD_REMIND = APP_URL + "/android/addliveremind";
	// 删除提醒
	private final static String LIVING_DELETE_REMIND = APP_URL + "/android/deleteliveremind";
	// 我的
	private final static String LIVING_MYLIVES = APP_URL + "/android/mylives";
	// 直播 栏目列表
	private final static String LIVING_PROGRAM_INFO = APP_URL + "/android/livelist";
	// 直播 栏目频道列表
	private final static String LIVING_PROGRAM_CHANNEL_INFO = APP_URL + "/android/livelistdetail";
	// 直播 节目单详情
	private final static String LIVING_EPG_PROGRAM_DETAIL_INFO = APP_URL + "/android/livedetail";
	// 云直播 频道列表
	private final static String YUN_LIVING_PROGRAM_LIST = APP_URL + "/android/livecloudlist";
	// 云直播 频道节目列表
	private final static String YUN_LIVING_PROGRAM_LIST_DETAIL = APP_URL + "/android/liveclouddetail";

	/*******************************注册*********************************************/
	// 注册
	private static final String REGISTER = APP_URL + "/android/register";
	// 发送注册短信
	private static final String GETCODE = APP_URL + "/android/sendregistercode";
	/*******************************登录*********************************************/
	// 第三方登陆
	private static final String OAUTHLOGIN = APP_URL + "/android/oauthlogin";
	// 登录
	private static final String LOGIN = APP_URL + "/android/login";
	// 修改密码
	private static final String MODIFY_PWD = APP_URL + "/android/changepassword";
	// 获取验证码
	private static final String SENDPASSWORDCODE = APP_URL + "/android/sendpasswordcode";
	// 重置密码
	private static final String RESET_PWD = APP_URL + "/android/resetpassword";
	
	/**
	 * Playback history paths: GetDataFromRecords posts to the first and VodDelRecords to the
	 * second.
	 */
	private static final String VIDEO_HISTORY = APP_URL + "/android/videohistory";
	private static final String DEL_VIDEO_HISTORY = APP_URL + "/android/delhistory";
	/******************************* 首页 *********************************************/
	// 首页->栏目列表，PC站中“高清点播”目录
	private final static String HOME_PAGE_COLUMN_LIST = APP_URL + "/android/channel";
	// 首页->栏目列表排序
	private final static String HOME_PAGE_COLUMN_LIST_SORT = APP_URL + "/android/movechannel";
	// 首页->栏目内容(一级二级页面)，PC站中“高清点播”目录，内容部分
	private final static String HOME_PAGE_COLUMN_CONTENT_1_2 = APP_URL + "/android/channelsection";
	// 首页->栏目列表（三级）
	private final static String HOME_PAGE_COLUMN_LIST_3 = APP_URL + "/android/channelbyid";
	// 首页->栏目内容(三级页面)
	private final static String HOME_PAGE_COLUMN_CONTENT_3 = APP_URL + "/android/channellist";
	// 首页->内容详情(包括点播详情、直播详情)，PC站中“高清点播”目录，包括电影、电视剧、综艺、动漫等详情
	private final static String HOME_PAGE_CONTENT_DETAIL = APP_URL + "/android/contentdetail";
	// 电视->电视墙
	private final static String TV_WALL = APP_URL + "/android/videowallwy";
	/* 首页->栏目列表，PC站中“高清点播”目录 */
	private final static String PROGRAM_RECOMMEND_INFO = APP_URL;// 电影熱播
	/* 首页->栏目内容，PC站中“高清点播”目录，内容部分 */
	private final static String PROGRAM_TUCAO_INFO = APP_URL;// 电影评论
	/* 首页->内容详情，详情 */
	private final static String PROGRAM_DETAIL_INFO = APP_URL + "/android/contentdetail";
	//首页->获取VIP电影
	private final static String VIP_CHANNEL = APP_URL + "/android/vipchannel";
	// 评论 点赞
	private final static String COMMENT_ZAN = APP_URL + "/android/sendpraise";
	// 评论 发送消息
	private final static String COMMENT_SEND_MESSAGE = APP_URL + "/android/sendcomment";
	// 评论 回复
	private final static String COMMENT_REPLY = APP_URL + "/android/sendcomment";

	/******************************* 我的 *********************************************/
	// 我的 点播 添加收藏
	private final static String VOD_ADD_COLLECT = APP_URL + "/android/addcollect";
	// 我的 点播 删除收藏
	private final static String VOD_DEL_COLLECT = APP_URL + "/android/delcollect";
	// 我的 点播 真实播放地址
	private final static String VOD_REAL_PLAY_URL = APP_URL + "/android/vodvideosecretapi";

	/******************************* 版本更新与反馈 *********************************************/
	// 搜索提示
	private final static String SUGGESTVIDEO = APP_URL + "/android/suggestvideo";
	// 更新版本号
	private static final String CHECK_VERSION = APP_URL + "/android/version";
	// 反馈
	private static final String ADDSUGGEST = APP_URL + "/android/addsuggest";
	//检查号码是否已经使用
	private static final String CHECKNO = APP_URL + "/android/checkno";
	/******************************* 个人信息 *********************************************/
	// 上传头像
	private static final String EDITAVATAR = APP_URL + "/android/editavatar";
	// 修改昵称
	private final static String EDITUSERNAME = APP_URL + "/android/editusername";
	// 修改性别
	private final static String EDITUSERSEX = APP_URL + "/android/editusersex";
	// 修改生日
	private final static String EDITUSERBIRTHDAY = APP_URL + "/android/edituserbirthday";

	/******************************* 搜索 *********************************************/
	// 热词
	private final static String SEARCH_HOTWORDS = APP_URL + "/android/hotvideo";
	// 搜索
	private final static String SEARCH = APP_URL + "/android/search";
	/******************************* 关于 *********************************************/
	// 关于
	private static final String ABOUT = APP_URL + "/android/about";
	// 播放时长
	private final static String REPORT_PLAYED_TIMES = APP_URL + "/android/addhistory";
	// 绑定手机
	private static final String BIND_TEL=APP_URL+"/android/boundnub";
	// 获取重置密码验证码校验
	private static final String MOBILE_CHECK =APP_URL+"/android/checkresetpwdcode";
	// 重置密码
	private static final String RESET_PASSWORD =APP_URL+"/android/findpassword";
	//获取默认直播地址
	private static final String DEFAULT_LIVE=APP_URL+"/android/defaultplay";
	//获取第三方支付商品列表
	private static final String GOODS_LIST = APP_URL+"/android/goodslist";
	//创建订单
	private static final String CREATE_ORDER = APP_URL+"/android/createorder";
	//订单列表
	private static final String ORDER_LIST = APP_URL+"/android/orderlist";
	//支付订单
	private static final String PAY_ORDER = APP_URL+"/android/payorder";
	//删除订单
	private static final String ORDERD_DELETE = APP_URL+"/android/orderdelete";
	//支付结果查询
	private static final String PAY_QUERY = APP_URL+"/android/payquery";
	//真实播放地址
	private static final String REALPLAYURL = APP_URL+"/android/videosecret";
	//影码
	private static final String COUPONUSE = APP_URL+"/android/couponuse";
	//VIP时长查询
	private final static String VIPDURATIONQUERY = 	APP_URL + "/android/vipdurationquery";
	private static final String BOUNDCARD = APP_URL+"/android/boundcard";
	private static final String UNBOUNDCARD = APP_URL+"/android/unboundcard";
	/**
	 * Endpoint used by GetDataFromMyCollection.
	 */
	private static final String MYCOLLECT = APP_URL+"/android/mycollect";
	/**
	 * Comment list path used by ProgramTuCaoInfo.
	 */
	private static final String TUCAO_LIST = APP_URL+"/android/comment";
	/**
	 * Same path as LIVING_MYLIVES; GetChanelDetailsInterInterface sends here when the params do
	 * not mention Catid.
	 */
	private static final String MY_LIVES = APP_URL+"/android/mylives";
	/**
	 * Same livelist path as LIVING_PROGRAM_INFO; GetChanelIdInterInterface uses it.
	 */
	private static final String GET_CHANELID=APP_URL+"/android/livelist";
	/**
	 * Same path as LIVING_PROGRAM_CHANNEL_INFO; GetChanelDetailsInterInterface picks it when the
	 * params mention Catid.
	 */
	private static final String GET_CHANELDETAILS=APP_URL+"/android/livelistdetail";
	private static final String THREE_LOGING_STRING= APP_URL+"/android/oauthlogin";
	/**
	 * Set on the first call to instance() and returned to every later caller; the class keeps no
	 * per-object fields, so all request state lives in the static pending map.
	 */
	private static ApiConnector mInstance;

	/**
	 * Private, so instance() is the only way to obtain an object.
	 */
	private ApiConnector() {
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ApiConnector instance() {
		if (mInstance == null)
			mInstance = new ApiConnector();
		return mInstance;
	}

	private void get(String url, AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10000);
		keep(client.get(url, null, responseHandler), responseHandler);
	}

	/**
	 * The shared path for every endpoint method. Each call builds a new AsyncHttpClient, so a
	 * setting made on one request never carries over to another. The timeout is in milliseconds,
	 * so 50000 means 50 seconds. The call returns at once, and the reply reaches responseHandler
	 * later.
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(50000);
		// The RequestHandle returned by client.post is handed to keep together with the handler,
		// so the handler stays strongly reachable until the sweep sees the request finished.
		keep(client.post(url, params, responseHandler), responseHandler);
	}

	// android-async-http 1.4.4 holds a reply handler only weakly while its reply waits on the main
	// looper, so a garbage collection in between lost the reply. Each handler is held here until its
	// request is done and the main looper has gone idle, i.e. has run the reply.
	private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new ConcurrentHashMap<RequestHandle, AsyncHttpResponseHandler>();

	/**
	 * The emptiness check runs before the put. Only a request arriving while the map is empty
	 * schedules a sweeper; later requests simply join the map that sweeper already watches.
	 * Example: three posts in a row schedule one idle handler, which removes each handle once
	 * isFinished is true and stays installed until the third handle is gone.
	 */
	private static void keep(RequestHandle request, AsyncHttpResponseHandler responseHandler) {
		if (pending.isEmpty()) {
			// The Runnable is posted to the main looper so that Looper.myQueue() inside it returns
			// the main thread's queue, whichever thread called keep.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// The IdleHandler runs whenever the main queue has no message due, so it fires
					// after each burst of main-thread work rather than on a timer.
					Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
						public boolean queueIdle() {
							// A ConcurrentHashMap key set may be modified while it is iterated
							// without throwing ConcurrentModificationException. A handle added by
							// another thread during the loop may or may not be seen, and is picked
							// up at a later idle.
							for (RequestHandle handle : pending.keySet()) {
								if (handle.isFinished()) {
									pending.remove(handle);
								}
							}
							// Returning true keeps the idle handler installed for the next idle;
							// returning false removes it. After that, the next keep call finds the
							// map empty and schedules a new one.
							return !pending.isEmpty();
						}
					});
				}
			});
		}
		// The handler is stored as the value only to hold a strong reference to it; the key is the
		// handle because isFinished is checked on the handle.
		pending.put(request, responseHandler);
	}

	public static void post(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
       
	}

	private static File getImageFile() {
		File imgFile = new File(Environment.getExternalStorageDirectory(), "avatar.png");
		if (imgFile.exists()) {
			if (imgFile.canRead()) {
				Logger.d("TAG", "可读");
			}
			if (imgFile.canWrite()) {
				Logger.d("TAG", "可写");
			}
			return imgFile;
		} else {
			return null;
		}
	}

	// 添加收藏
	public void LivingAddCollect(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// The log shows the URL followed by '?' and the string form of the params, for reading
		// only; the params themselves travel in the POST body.
		Log.i(TAG, "直播->添加收藏 = " + LIVING_ADD_COLLECT + "?" + params);
		post(LIVING_ADD_COLLECT, params, responseHandler);
	}

	// 删除收藏
	public void LivingDeleteCollect(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->删除收藏 = " + LIVING_DELETE_COLLECT + "?" + params);
		post(LIVING_DELETE_COLLECT, params, responseHandler);
	}

	// 添加提醒
	public void LivingAddRemind(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->添加提醒 = " + LIVING_ADD_REMIND + "?" + params);
		post(LIVING_ADD_REMIND, params, responseHandler);
	}

	// 删除提醒
	public void LivingDeleteRemind(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->删除提醒 = " + LIVING_DELETE_REMIND + "?" + params);
		post(LIVING_DELETE_REMIND, params, responseHandler);
	}

	// 我的
	public void LivingMyLives(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->我的 = " + LIVING_MYLIVES + "?" + params);
		// Posts to the same path as MY_LIVES, which GetChanelDetailsInterInterface uses when the
		// params carry no Catid.
		post(LIVING_MYLIVES, params, responseHandler);
	}

	// 直播 频道列表
	public void LivingProgramInfo(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->栏目列表 = " + LIVING_PROGRAM_INFO + "?" + params);
		// LIVING_PROGRAM_INFO and GET_CHANELID share the livelist path, so this method and
		// GetChanelIdInterInterface reach the same endpoint.
		post(LIVING_PROGRAM_INFO, params, responseHandler);
	}

	// 直播 频道列表详情
	public void LivingProgramChannelInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->栏目频道列表 = " + LIVING_PROGRAM_CHANNEL_INFO + "?" + params);
		post(LIVING_PROGRAM_CHANNEL_INFO, params, responseHandler);
	}

	// 直播 频道 节目单列表
	public void LivingEpgProgramDetailInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "直播->节目单详情= " + LIVING_EPG_PROGRAM_DETAIL_INFO + "?" + params);
		post(LIVING_EPG_PROGRAM_DETAIL_INFO, params, responseHandler);
	}

	// 云直播 频道列表
	public void YunLivingProgramList(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "云直播->频道列表 = " + YUN_LIVING_PROGRAM_LIST + "?" + params);
		// ProgramRecommendInfo posts to this same cloud live list URL.
		post(YUN_LIVING_PROGRAM_LIST, params, responseHandler);
	}

	// 云直播 频道节目列表
	public void YunLivingProgramListDetail(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "云直播->频道节目单详情 = " + YUN_LIVING_PROGRAM_LIST_DETAIL + "?" + params);
		post(YUN_LIVING_PROGRAM_LIST_DETAIL, params, responseHandler);
	}

	// 接口调用 登陆
	public void LoginInterInterface(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Only the URL is logged here; the login params are not written to the log.
		Log.i(TAG, "登录 = " + LOGIN);
		post(LOGIN, params, responseHandler);
	}

	// 接口调用 注册
	public void RegistInterInterface(RequestParams params, 
			AsyncHttpResponseHandler responseHandler) {
		// As with login, only the URL is logged and the registration params are left out.
		Log.i(TAG, "注册 = " + REGISTER);
		post(REGISTER, params, responseHandler);
	}
	
	
	//获取注册短信
	public void GetCodeInterInterface(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG,"注册->短信 = "+GETCODE+"?"+params);
		post(GETCODE, params, responseHandler);
	}
	
	//用户反馈请求
	public void AdviceInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// No log line is written; the request goes straight to the feedback endpoint.
		post(ADDSUGGEST, params, asyncHttpResponseHandler);
	}
	
	//版本更新请求
	public void CheckVersionInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Also unlogged; the reply to the version check reaches the caller only through the
		// handler.
		post(CHECK_VERSION, params, asyncHttpResponseHandler);
		
	}
	
	//获取密码
	public void GetPWDInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Posts to the resetpassword path, not to the findpassword path that ResetPassword uses,
		// and logs the URL alone.
		Logger.d(TAG, "获取密码= " +RESET_PWD);
		post(RESET_PWD, params, asyncHttpResponseHandler);
		
	}
	
	//获取验证码
	public void GetPWDCodeInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Logger.d(TAG, "获取验证码= " +SENDPASSWORDCODE+"?"+ params);
		post(SENDPASSWORDCODE, params, asyncHttpResponseHandler);
		
	}
	//修改密码请求
	public void ModifyPWDInterInterface(
			RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Not logged at all, so neither the URL nor the password params appear in the trace.
		post(MODIFY_PWD, params, asyncHttpResponseHandler);
	
		
	}
	
    //看电视分类
	public void GetChanelIdInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "看电视分类= " +GET_CHANELID+"?"+ params);
		// Reaches the same livelist endpoint as LivingProgramInfo.
		post(GET_CHANELID, params, asyncHttpResponseHandler);
	}

	//看电视列表
	public void GetChanelbyIdInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "三级分类= " +HOME_PAGE_COLUMN_LIST_3+"?"+ params);
		// Same channelbyid endpoint as HomePageColumnList_3; only the log label differs.
		post(HOME_PAGE_COLUMN_LIST_3,params,asyncHttpResponseHandler);
	}
	
    //获取看电视详情
	public void GetChanelDetailsInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// The endpoint is chosen by a case-sensitive substring search over the string form of the
		// params, so a value containing Catid also matches, not only a key. Example: params
		// holding Catid=5 go to livelistdetail, and params holding only a user id go to mylives.
		if(params.toString().contains("Catid")){
		post(GET_CHANELDETAILS, params, asyncHttpResponseHandler);
		Log.i(TAG, "看电视详情= " +GET_CHANELDETAILS+"?"+ params);
		}else{
			// Any params without that substring go to the live favourites list instead. In both
			// branches the request is sent before the log line is written.
			post(MY_LIVES, params, asyncHttpResponseHandler);
			Log.i(TAG, "看电视收藏= " +MY_LIVES+"?"+ params);
		}
		
	}

	// 点播详情页请求
	public void ProgramDetailInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "影片详情信息 = " + PROGRAM_DETAIL_INFO + "?" + params);
		// PROGRAM_DETAIL_INFO and HOME_PAGE_CONTENT_DETAIL share the contentdetail path, so this
		// method and HomePageContentDetail reach the same endpoint.
		post(PROGRAM_DETAIL_INFO, params, responseHandler);
	}

	// 电影->影片推荐信息
	public void ProgramRecommendInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Both the log line and the request use the cloud live channel list, the same URL as
		// YunLivingProgramList.
		Log.i(TAG, "电影->影片推荐信息 = " + YUN_LIVING_PROGRAM_LIST + "?" + params);
		post(YUN_LIVING_PROGRAM_LIST, params, responseHandler);
	}

	// 电影->影片评论信息
	public void ProgramTuCaoInfo(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "电影->影片评论信息 = " + TUCAO_LIST + "?" + params);
		// Sends to the comment list path held in TUCAO_LIST.
		post(TUCAO_LIST, params, responseHandler);
	}
	
	// 首页->获取栏目列表
	public void HomePageColumnList(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->获取栏目列表 = " +HOME_PAGE_COLUMN_LIST +"?"+ params);
		// GetChanelItemIdInterInterface posts to this same channel path.
		post(HOME_PAGE_COLUMN_LIST,params,responseHandler);
	}
	
	//首页->栏目列表排序
	public void HomePageColumnListSort(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->栏目列表排序 = " +HOME_PAGE_COLUMN_LIST_SORT +"?"+ params);
		// Sends the caller's ordering to the movechannel path; the new order is whatever the
		// params carry.
		post(HOME_PAGE_COLUMN_LIST_SORT,params,responseHandler);
	}
	
	// 首页->栏目内容(一级二级页面)
	public void HomePageColumnContent_1_2(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->栏目内容(一级二级页面) = " +HOME_PAGE_COLUMN_CONTENT_1_2 +"?"+ params);
		// GetMainpageInterInterface reaches this same channelsection endpoint.
		post(HOME_PAGE_COLUMN_CONTENT_1_2,params,responseHandler);
	}
	
	// 首页->栏目列表三级(PC版 "专题" 目录)
	public void HomePageColumnList_3(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->栏目三级列表 = " +HOME_PAGE_COLUMN_LIST_3 +"?"+ params);
		post(HOME_PAGE_COLUMN_LIST_3,params,responseHandler);
	}
	
	//首页->栏目内容
	public void HomePageColumnContent_3(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->栏目内容(三级页面)= " +HOME_PAGE_COLUMN_CONTENT_3 +"?"+ params);
		// GetChanelListDetailsInterInterface posts to this same channellist path.
		post(HOME_PAGE_COLUMN_CONTENT_3,params,responseHandler);
	}
	
	//首页->内容详情(点播、直播、子专题)
	public void HomePageContentDetail(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "首页->内容详情= " +HOME_PAGE_CONTENT_DETAIL +"?"+ params);
		post(HOME_PAGE_CONTENT_DETAIL,params,responseHandler);
	}

	// 点播的分类数据
	public void GetChanelItemIdInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// Logged through Logger.i instead of android.util.Log; the request is identical to the one
		// HomePageColumnList sends.
		Logger.i(TAG, "首页->分類數據= " + HOME_PAGE_COLUMN_LIST + "?" + params);
		post(HOME_PAGE_COLUMN_LIST, params, asyncHttpResponseHandler);
	}

	//首页一二级接口
	public void GetMainpageInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Logger.i(TAG, "首页->一二级数据= " + HOME_PAGE_COLUMN_CONTENT_1_2 + "?" + params);
		// The same request as HomePageColumnContent_1_2, logged under a different label.
		post(HOME_PAGE_COLUMN_CONTENT_1_2, params, asyncHttpResponseHandler);
	}

	// 搜索 搜索接口
	public void SearchAction(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "搜索= " + SEARCH + "?" + params);
		// Full search; GetDataFromTip and GetDataFromHotwords use their own paths for suggestions
		// and hot words.
		post(SEARCH, params, asyncHttpResponseHandler);
	}

	// 收藏列表的数据
	public void GetDataFromMyCollection(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "获取我的收藏= " + MYCOLLECT + "?" + params);
		post(MYCOLLECT, params, asyncHttpResponseHandler);
	}

	// 点播 添加收藏
	public void VodAddCollect(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "点播->添加收藏= " + VOD_ADD_COLLECT + "?" + params);
		// Uses the addcollect path, separate from the addlive path that LivingAddCollect uses for
		// live channels.
		post(VOD_ADD_COLLECT, params, responseHandler);
	}

	// 点播 删除收藏
	public void VodDelCollect(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "点播->删除收藏= " + VOD_DEL_COLLECT + "?" + params);
		// Uses the delcollect path, separate from LivingDeleteCollect's deletelive path.
		post(VOD_DEL_COLLECT, params, responseHandler);
	}

	public void UploadAvatarInterface(  Map<String, String> params,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "上传头像= " + EDITAVATAR + "?" + params);
		post(EDITAVATAR, params, asyncHttpResponseHandler);
	}

	// 修改昵称
	public void EditUserName(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "修改昵称= " + EDITUSERNAME + "?" + params);
		// Nickname, sex and birthday each have their own path, so every profile change is a
		// separate request carrying only that field's params.
		post(EDITUSERNAME, params, asyncHttpResponseHandler);
	}

	// 修改性别
	public void EditUserSex(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "修改性别= " + EDITUSERSEX + "?" + params);
		post(EDITUSERSEX, params, asyncHttpResponseHandler);
	}

	// 修改生日
	public void EditUserBirthday(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "修改生日= " + EDITUSERBIRTHDAY + "?" + params);
		post(EDITUSERBIRTHDAY, params, asyncHttpResponseHandler);
	}

	// 直播->添加提醒
	public void YunLivingAddRemind(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Despite the cloud live label in the log, this posts to the same remind URL as
		// LivingAddRemind.
		Log.i(TAG, "云直播->添加提醒 = " + LIVING_ADD_REMIND + "?" + params);
		post(LIVING_ADD_REMIND, params, responseHandler);
	}

	// 直播->删除提醒
	public void YunLivingDeleteRemind(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// Same URL as LivingDeleteRemind; only the log text differs.
		Log.i(TAG, "云直播->删除提醒 = " + LIVING_DELETE_REMIND + "?" + params);
		post(LIVING_DELETE_REMIND, params, responseHandler);
	}

	// 直播->发表评论
	public void CommentSendMessage(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "发表评论 = " + COMMENT_SEND_MESSAGE + "?" + params);
		// COMMENT_SEND_MESSAGE and COMMENT_REPLY share the sendcomment path, so only the params
		// tell a new comment from a reply.
		post(COMMENT_SEND_MESSAGE, params, responseHandler);
	}

	// 直播->点赞
	public void CommentZan(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "评论->点赞 = " + COMMENT_ZAN + "?" + params);
		// Sends a praise through the sendpraise path; the target comment is whatever the params
		// carry.
		post(COMMENT_ZAN, params, responseHandler);
	}

	// 直播->回复
	public void CommentReply(RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "评论->回复= " + COMMENT_REPLY + "?" + params);
		post(COMMENT_REPLY, params, responseHandler);
	}

	// 搜索 热词接口
	public void GetDataFromHotwords(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "搜索->热词= " + SEARCH_HOTWORDS + "?" + params);
		post(SEARCH_HOTWORDS, params, responseHandler);

	}

	// 看电视列表
	public void GetChanelListDetailsInterInterface(RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		Log.i(TAG, "推荐->三级= " + HOME_PAGE_COLUMN_CONTENT_3 + "?" + params);
		// Same endpoint as HomePageColumnContent_3, logged under a different label.
		post(HOME_PAGE_COLUMN_CONTENT_3,params,asyncHttpResponseHandler);
		
	}
	
	//第三方登陆
	public void ThreeLogin(RequestParams params,AsyncHttpResponseHandler responseHandler){
		Log.i(TAG, "第三方登陆= " + OAUTHLOGIN + "?" + params);
		// OAUTHLOGIN and THREE_LOGING_STRING hold the same path, and this method uses OAUTHLOGIN.
		post(OAUTHLOGIN , params, responseHandler);
		
	}
	// 播放时长交互
	public void ReportPlayedTimes(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "播放时长= " + REPORT_PLAYED_TIMES + "?" + params);
		// Posts playback time to addhistory, a different path from the videohistory path used by
		// GetDataFromRecords.
		post(REPORT_PLAYED_TIMES, params, responseHandler);
	}

	// 删除records
	public void VodDelRecords(RequestParams params,AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "records->删除records= " + DEL_VIDEO_HISTORY + "?" + params);
		// Deletes through delhistory; what is removed is decided by the params.
		post(DEL_VIDEO_HISTORY, params, responseHandler);
	}

	// records的取值
	public void GetDataFromRecords(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "records->获取records= " + VIDEO_HISTORY + "?" + params);
		// Fetches through videohistory, the path also declared as VIDEO_HISTORY.
		post(VIDEO_HISTORY, params, responseHandler);
	}

	// 搜索提示的取值
	public void GetDataFromTip(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "搜索提示= " + SUGGESTVIDEO + "?" + params);
		// Suggestion lookups use suggestvideo, a different path from SearchAction's search path.
		post(SUGGESTVIDEO, params, responseHandler);
	}
	
	// 关于
	public void GetDataFromAbout(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "关于= " + ABOUT + "?" + params);
		post(ABOUT, params, responseHandler);
	}
	// 真实播放地址
	public void GetRealPlayUrl(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "真实播放地址= " + REALPLAYURL + "?" + params);
		// The videosecret path; GetVodRealPlayUrl uses the separate vodvideosecretapi path.
		post(REALPLAYURL, params, responseHandler);
	}

	// 点播真实播放地址
	public void GetVodRealPlayUrl(RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		Log.i(TAG, "点播真实播放地址= " + VOD_REAL_PLAY_URL + "?" + params);
		// Unlike GetRealPlayUrl, this sends to the vodvideosecretapi path declared under the VOD
		// section.
		post(VOD_REAL_PLAY_URL, params, responseHandler);
	}
	
	//电视墙
	public void GetTvWall(RequestParams params,
			AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "电视墙= "+TV_WALL+"?"+params);
		// Logged through Logger.d, like the rest of the methods below.
		post(TV_WALL, params, responseHandler);
	}
	
	//VIP列表
	public void GetVipChannel(RequestParams params,
			AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "VIP列表= "+VIP_CHANNEL+"?"+params);
		post(VIP_CHANNEL, params, responseHandler);
	}
	//绑定手机号码
	public void     BindTel(RequestParams params,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "手机验证= "+BIND_TEL+"?"+params);
		// Uses the same log label as MobileCheck, so only the URL in the log line tells the two
		// apart.
		post(BIND_TEL, params, responseHandler);
	}
	
	//获取重置密码验证码校验
	public void     MobileCheck(RequestParams params,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "手机验证= "+MOBILE_CHECK+"?"+params);
		// Posts to checkresetpwdcode; the code being checked travels in the params.
		post(MOBILE_CHECK, params, responseHandler);
	}
	
	//重置密码
	public void     ResetPassword(RequestParams params,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "重置密码= "+RESET_PASSWORD);
		// Posts to findpassword and logs only the URL, leaving the params out of the log.
		post(RESET_PASSWORD, params, responseHandler);
	}
	
	//获取默认直播地址
	public void GetDefaultLive(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "默认看电视直播地址= "+DEFAULT_LIVE+"?"+params);
		// The default live address comes back only through the handler, like every other reply.
		post(DEFAULT_LIVE,params,responseHandler);
	}
	
	
	//---------------vip支付相关---------------start
	//获取第三方支付商品列表
	public void GetGoodsList(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "获取第三方支付商品列表= "+GOODS_LIST+"?"+params);
		// The payment calls below are independent requests; the class enforces no order among
		// listing goods, creating, paying, querying or deleting orders, so any sequence is up to
		// the caller.
		post(GOODS_LIST,params,responseHandler);
	}
	
	//创建订单
	public void CreateOrder(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "创建订单= "+CREATE_ORDER+"?"+params);
		// Posts to createorder; the order's contents come entirely from the params.
		post(CREATE_ORDER,params,responseHandler);
	}
	
	//订单列表
	public void OrderList(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "订单列表= "+ORDER_LIST+"?"+params);
		post(ORDER_LIST,params,responseHandler);
	}
	
	
	//支付订单
	public void PayOrder(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "支付订单= "+PAY_ORDER+"?"+params);
		// Posts to payorder; which order is paid is taken from the params.
		post(PAY_ORDER,params,responseHandler);
	}
	
	//删除订单
	public void Orderd_Delete(RequestParams params,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "删除订单= "+ORDERD_DELETE+"?"+params);
		post(ORDERD_DELETE,params,responseHandler);
	}
	
	//支付结果查询
	public void Pay_Query(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "支付结果查询= "+PAY_QUERY+"?"+params);
		// Each call to this method sends one payquery request; the class itself never repeats a
		// query.
		post(PAY_QUERY,params,responseHandler);
	}
	
	public void Couponuse(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "观影码= "+COUPONUSE+"?"+params);
		// Redeems through the couponuse path; the log label is the only other text this method
		// adds.
		post(COUPONUSE,params,responseHandler);
	}
	//---------------vip支付相关---------------end
	
	//Vip时长查询
	public void VIPDurationQuery(RequestParams params ,AsyncHttpResponseHandler responseHandler){
		Logger.d(TAG, "Vip时长查询= "+VIPDURATIONQUERY+"?"+params);
		// Posts to vipdurationquery and, like the methods above it, returns before the reply
		// arrives.
		post(VIPDURATIONQUERY,params,responseHandler);
	}
}
