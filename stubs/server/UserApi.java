/* Part of the API server stand-in (see ApiServer): the endpoints of the app's user screens. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserApi {
	/** The users of user.json by user_id, with the VIP dates a paid order gave them. */
	private static final Map<String, JSONObject> users = new HashMap<>();
	/** The feedback texts received by /android/addsuggest, in order. */
	public static final List<String> suggestions = new ArrayList<>();

	static void register(ApiServer server) {
		JSONObject data = ApiServer.data("user.json");
		JSONArray list = data.getJSONArray("users");
		for (int i = 0; i < list.size(); i++) {
			JSONObject user = list.getJSONObject(i);
			users.put(user.getString("user_id"), user);
		}
		server.on("/android/login", params -> login(params.get("UserName"), params.get("Password")));
		server.on("/android/about", params -> {
			JSONObject about = new JSONObject(true);
			about.put("content", data.getString("about"));
			return ApiServer.ok(about);
		});
		server.on("/android/version", params -> {
			JSONObject latest = data.getJSONObject("version").getJSONObject(params.get("Types"));
			return latest == null ? ApiServer.fail("未知平台") : ApiServer.ok(latest);
		});
		server.on("/android/addsuggest", params -> {
			String content = params.get("Content");
			if (content == null || content.trim().isEmpty()) {
				return ApiServer.fail("内容为空");
			}
			suggestions.add(content);
			return ApiServer.ok(suggestions.size());
		});
	}

	private static Object login(String name, String password) {
		for (JSONObject user : users.values()) {
			if (user.getString("user_name").equals(name)) {
				if (!user.getString("password").equals(password)) {
					return ApiServer.fail("密码错误");
				}
				user.put("user_token", UUID.randomUUID().toString());
				return ApiServer.ok(userInfo(user));
			}
		}
		return ApiServer.fail("用户不存在");
	}

	/** What the app keeps of a user: no password; vip_flag 1 while a paid membership runs, 2 after, 0 never. */
	private static JSONObject userInfo(JSONObject user) {
		JSONObject info = new JSONObject(true);
		for (String key : new String[] {"user_id", "user_name", "user_avatar", "user_token"}) {
			info.put(key, user.getString(key));
		}
		Long end = user.getLong("vip_end");
		long now = System.currentTimeMillis();
		info.put("vip_flag", end == null ? 0 : end > now ? 1 : 2);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		info.put("vip_btime", end == null ? "" : format.format(new Date(user.getLong("vip_begin"))));
		info.put("vip_etime", end == null ? "" : format.format(new Date(end)));
		info.put("vip_rtime", end == null || end < now ? "" : ((end - now + 86399999L) / 86400000L) + "天");
		return info;
	}

	/** The user a request is made for: its UserId, when known. */
	static JSONObject user(String userId) {
		return userId == null ? null : users.get(userId);
	}

	/** Extends a user's membership by the given days; called when an order for a membership is paid. */
	static void addVipDays(String userId, int days) {
		JSONObject user = users.get(userId);
		long now = System.currentTimeMillis();
		Long end = user.getLong("vip_end");
		if (end == null || end < now) {
			user.put("vip_begin", now);
			end = now;
		}
		user.put("vip_end", end + days * 86400000L);
	}
}
