/*
 * Process-wide Application that sets up shared services in onCreate: image loader, telephony
 * handle, ACache, an external cache folder for Share, and a bundled font put in place of
 * Typeface.SERIF by reflection. Login state is kept as one JSON string under the Login_info key in
 * ACache. getUserinfo parses that string again on every call, and the user id, token, login status
 * and VIP label are all derived from it. The static accessors read fields that onCreate assigns,
 * so they need onCreate to have run first.
 */
package com.obrevio.weiyu.tv.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obrevio.weiyu.tv.bean.LoginInfo;
import com.obrevio.weiyu.tv.bean.UserBean;
import com.obrevio.weiyu.tv.db.SQLHelper;
import com.lanmerix.sharelibrary.Share;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.afinal.simplecache.ACache;

/**
 * 应用程序Application，登陆退出时处理共享数据
 * 
 */
public class AppApplication extends Application {
	/** 对外提供接口：登陆状态 **/
	public static final String LOGIN = "0";// 已经登陆状态
	public static final String LOGOUT = "1";// 未登陆状态
	
	/**
	 * Discount and VIP flag constants. getVipType compares the user's vip flag against the VIP
	 * values.
	 */
	public static final String DISCOUNT_Y = "2";
	public static final String DISCOUNT_N = "1";
	
	public static final int VIP_FLAG_N = 0;
	public static final int VIP_FLAG_Y = 1;
	public static final int VIP_FLAG_O = 2;
	
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_CHANNEL = "示例频道";

	private static final String TAG = "AppApplication";
	/**
	 * Set in onCreate and returned by getApp. It stays null until the Application has been
	 * created.
	 */
	private static AppApplication mAppApplication;
	private static TelephonyManager tm;
	private static ACache mCache;

	private static final String LOGIN_INFO = "Login_info";//登陆信息
	private static final String USER_ID = "User_id"; // 用户ID
	private static final String LOGIN_STATUS = "login_status"; // 登录状态
	private static final String ACCESS_TOKEN = "User_token"; // 用户 token
	private static final String NET_MODE = "netMode"; //获取是否允许非wifi网络

	//播放量
	public static Map<String, Long> playCounts;
	
	/**
	 * 数据库操作对象
	 */
	private static LiteOrm liteOrm;
	private SQLHelper sqlHelper;

	public static Typeface TypeFaceUKIJEs;
	
	/**
	 * The image loader is set up first, using only the passed context, before the static fields
	 * are assigned.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		AppApplication.initImageLoader(getApplicationContext());
		mAppApplication = this;
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mCache = ACache.get(getApplicationContext());

		// Creates the "sample" folder under external storage when it is missing. Its path is then
		// handed to Share.init.
		File file = new File(Environment.getExternalStorageDirectory().toString()
				+ File.separator + "sample");
		// 设置缓存路径
		if (!file.exists()) {
			file.mkdirs();
		}

		// 1024 * 100 * 1000 evaluates to 102,400,000.
		Share.init("CACHE", 1024 * 100 * 1000, file.toString());
		TypeFaceUKIJEs = Typeface.createFromAsset(getAssets(),"fonts/UKIJEs.ttf");
		// 用自带字体替换系统的 SERIF 字体
		try {
			// Overwrites the static Typeface.SERIF field, so any later code that reads SERIF gets
			// the asset font. If the field is missing or not accessible, the stack trace is
			// printed and start-up carries on.
			Field field = Typeface.class.getDeclaredField("SERIF");
	        field.setAccessible(true);
	        field.set(null, TypeFaceUKIJEs);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
        
	}	

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate.
        MultiDex.install(this);
    }

	public static AppApplication getApp() {
		return mAppApplication;
	}

	/**
	 * 获取LiteOrm单例
	 */
	public static LiteOrm getLiteOrm() {

		if (liteOrm == null) {
			DataBaseConfig config = new DataBaseConfig(mAppApplication, "xjnttvchsliteorm.db");
			config.debugged = true;// 调试模式
			config.dbVersion = 1; // 如果更改升级数据
			config.onUpdateListener = null;
			liteOrm = LiteOrm.newSingleInstance(config);
		}
		return liteOrm;
	}
	
	/**
	 * 获取数据库操作对象
	 */
	public SQLHelper getSQLHelper() {
		// Created lazily and kept per Application instance. onTerminate closes it only if it was
		// ever created.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(mAppApplication);
		}
		return sqlHelper;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (sqlHelper != null)
			sqlHelper.close();
	}
	
	
	/**
	 * Sets up a loader with three worker threads, priority NORM_PRIORITY - 2 (3 with the standard
	 * value 5), LIFO task order, MD5 file names and an unlimited disk cache in the tsy/Cache
	 * folder.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"tsy/Cache");
		//SDcard 图片将缓存到 tsy/Cache文件夹
		Log.d("cacheDir", cacheDir.getPath());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// Md5 算法生成图片URI 名称
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new UnlimitedDiskCache(cacheDir))
				.writeDebugLogs() // Remove for releaseapp
				.build();
        ImageLoader.getInstance().init(config);
	}

	public static int GetCallState() {
		return tm.getCallState();
	}

	/**
	 * @return 获取 IMEI（仅 Phone 有效）
	 */
	public static String GetIMei() {
		return tm.getDeviceId();
	}
	
	/**
	 * 获取登陆信息
	 * @return 没有登陆时为NULL
	 */
	private LoginInfo getLoginInfo(){
		// A missing or empty string gives null. Any non-empty string, including "{}", is parsed
		// into a LoginInfo.
		String loginStr = mCache.getAsString(LOGIN_INFO);
		LoginInfo loginInfo = null;
		if (loginStr != null && loginStr.length() != 0) {
			loginInfo = JSON.parseObject(loginStr, LoginInfo.class);
		}
		return loginInfo;
	}

	/**
	 *  设置登陆信息
	 * @param loginStr
	 */
	public void setLoginInfo(String loginStr){
		// A null argument stores "{}" rather than removing the entry. getLoginInfo then returns a
		// parsed object, not null.
		if (loginStr != null) {
			mCache.put(LOGIN_INFO, loginStr);
		}  else {
			mCache.put(LOGIN_INFO, "{}");
		}
	}
	
	
	
	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	public UserBean getUserinfo() {
		UserBean userBean = null;
		LoginInfo loginInfo = getLoginInfo();
		// Returns null both when no login string is stored and when the parsed LoginInfo has no
		// data.
		if (loginInfo != null) {
			userBean = loginInfo.getData();
		}
		return userBean;
	}
	
	public String getVipType(){
		UserBean userbean = getUserinfo();
		String vipType = "非会员";
		if (userbean != null) {
			// Flag 1 maps to member and 2 to expired. Any other value, and a null user, give the
			// non-member label.
			switch (userbean.getVip_flag()) {
			case AppApplication.VIP_FLAG_Y:
				vipType = "会员";
				break;

			case AppApplication.VIP_FLAG_O:
				vipType = "会员过期";
				break;
			default:
				vipType = "非会员";
				break;
			}
		}
		return vipType;
	}
	
	/**
	 * 获取是否允许非WiFi网络 true 允许 false 不允许
	 */
	public boolean getAllowNetMode() {
		String result = mCache.getAsString(NET_MODE);
		boolean ret = false;
		// A stored value counts only if it equals "true". On the first read with nothing stored,
		// "false" is written, so later reads find a value.
		if (result != null && result.length() > 0) {
			ret = result.equals("true");
		} else {
			result = "false";
			setAllowNetMode(result);
		}
		return ret;
	}
	
	
	

	/**
	 * @param userbean
	 */
	public void setUserinfo(UserBean userbean) {
		// Updates only when login info already exists. With nothing stored, the new user is not
		// saved.
		LoginInfo loginInfo = getLoginInfo();
		if (loginInfo != null) {
			loginInfo.setData(userbean);
			setLoginInfo(JSON.toJSONString(loginInfo));
		}
	}

   
	/**
	 * 设置是否允许非WIFi网络
	 * 
	 * @param netMode
	 */
	public void setAllowNetMode(String netMode) {
		mCache.put(NET_MODE, netMode);
	}

	/**
	 * 返回登陆用户ID
	 * 
	 * @return
	 */
	public String GetUserId() {
		// Calls getUserinfo twice, so the stored JSON is parsed twice per call.
		return (getUserinfo() != null) ? getUserinfo().getUser_id() : null;
	}

	/**
	 * @return 获取用户 token
	 */
	public String GetAccessToken() {
		return (getUserinfo() != null) ? getUserinfo().getUser_token() : null;
	}

	/**
	 * @return 获取用户登录状态
	 */
	public String GetLoginStatus() {
		// Returns LOGIN ("0") when user data can be parsed and LOGOUT ("1") otherwise.
		return (getUserinfo() != null) ? LOGIN : LOGOUT;
	}
	
	/**
	 * 获取版本信息
	 * @return
	 * @throws Exception
	 */
	public String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}


}
