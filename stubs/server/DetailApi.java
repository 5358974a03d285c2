/*
 * Part of the API server stand-in (see ApiServer): the endpoints of the programme detail screens, from
 * data/detail.json (films, series with their episodes, variety shows with their past programmes, by the
 * ids of home.json, and the first comments). Collects, comments, likes and play history are kept in memory.
 * A film is free when its discountflag is "1"; otherwise only a purchase (CinemaApi) or a running
 * membership lets it play past the preview.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailApi {
	private static JSONObject programmes;
	/** Episode or past programme id → the id of its show. */
	private static final Map<String, String> episodeOf = new HashMap<>();
	private static String base;
	/** The comments of each programme, newest first. */
	private static final Map<String, List<JSONObject>> comments = new HashMap<>();
	private static int lastCommentId;
	/** What each user collected: user → contentid → Types. */
	public static final Map<String, Map<String, String>> collects = new HashMap<>();
	/** The comments each user liked. */
	private static final Map<String, Set<String>> likes = new HashMap<>();
	/** Each user's play reports (Contentid, Types, playtime), in order. */
	public static final Map<String, List<JSONObject>> history = new HashMap<>();

	static void register(ApiServer server) {
		JSONObject data = ApiServer.data("detail.json");
		programmes = data.getJSONObject("programmes");
		base = server.url;
		for (String id : programmes.keySet()) {
			JSONArray list = programmes.getJSONObject(id).getJSONArray("list");
			for (int i = 0; list != null && i < list.size(); i++) {
				episodeOf.put(list.getJSONObject(i).getString("contentid"), id);
			}
		}
		JSONObject seed = data.getJSONObject("comments");
		for (String id : seed.keySet()) {
			JSONArray list = seed.getJSONArray(id);
			for (int i = list.size() - 1; i >= 0; i--) {
				JSONArray c = list.getJSONArray(i);
				addComment(id, c.getString(0), c.getString(1), c.getString(2), null, 1764547200000L - i * 60000L);
			}
		}
		server.on("/android/contentdetail", p -> detail(p.get("Contentid"), p.get("UserId")));
		server.on("/android/vodvideosecretapi", p -> {
			JSONObject film = film(p.get("MovieId"));
			if (film == null) {
				return ApiServer.fail("节目不存在");
			}
			JSONObject url = new JSONObject(true);
			url.put("realUrl", file(p.get("MovieId")));
			url.put("userRoot", String.valueOf(userRoot(film, p.get("MovieId"), p.get("UserId"))));
			return ApiServer.ok(url);
		});
		server.on("/android/vodfile", p -> {
			String id = p.getOrDefault("file", "").replace(".mp4", "");
			if (film(id) == null) {
				throw new IllegalArgumentException("no such file");
			}
			byte[] body = new byte[64 * 1024];
			byte[] name = ("video " + id + "\n").getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < body.length; i++) {
				body[i] = name[i % name.length];
			}
			return body;
		});
		server.on("/android/addcollect", p -> {
			if (UserApi.user(p.get("UserId")) == null) {
				return ApiServer.fail("请先登录");
			}
			if (film(p.get("Source_id")) == null) {
				return ApiServer.fail("节目不存在");
			}
			collects.computeIfAbsent(p.get("UserId"), u -> new LinkedHashMap<>()).put(p.get("Source_id"), p.get("Types"));
			return ApiServer.ok(null);
		});
		server.on("/android/delcollect", p -> {
			if (UserApi.user(p.get("UserId")) == null) {
				return ApiServer.fail("请先登录");
			}
			Map<String, String> mine = collects.getOrDefault(p.get("UserId"), new HashMap<>());
			mine.keySet().removeAll(Arrays.asList(p.getOrDefault("Source_ids", "").split(",")));
			return ApiServer.ok(null);
		});
		server.on("/android/comment", DetailApi::commentPage);
		server.on("/android/sendcomment", DetailApi::sendComment);
		server.on("/android/sendpraise", p -> {
			if (UserApi.user(p.get("UserId")) == null) {
				return ApiServer.fail("请先登录");
			}
			JSONObject comment = comment(p.get("Commentid"));
			if (comment == null) {
				return ApiServer.fail("评论不存在");
			}
			if (!likes.computeIfAbsent(p.get("UserId"), u -> new HashSet<>()).add(p.get("Commentid"))) {
				return ApiServer.fail("已经赞过了");
			}
			comment.put("zan", String.valueOf(comment.getIntValue("zan") + 1));
			return ApiServer.ok(null);
		});
		server.on("/android/addhistory", p -> {
			if (UserApi.user(p.get("UserId")) == null) {
				return ApiServer.fail("请先登录");
			}
			if (film(p.get("Contentid")) == null) {
				return ApiServer.fail("节目不存在");
			}
			JSONObject record = new JSONObject(true);
			for (String key : new String[] {"Contentid", "Types", "playtime"}) {
				record.put(key, p.get(key));
			}
			history.computeIfAbsent(p.get("UserId"), u -> new ArrayList<>()).add(record);
			return ApiServer.ok(null);
		});
	}

	/** The catalogue entry of a programme, or of the show an episode belongs to; null when unknown. */
	public static JSONObject film(String contentid) {
		if (contentid == null) {
			return null;
		}
		JSONObject entry = programmes.getJSONObject(episodeOf.getOrDefault(contentid, contentid));
		return entry == null ? null : entry.fluentPut("contentid", episodeOf.getOrDefault(contentid, contentid));
	}

	/** The address this server hands out for a programme's video file. */
	private static String file(String contentid) {
		return base + "/android/vodfile?file=" + contentid + ".mp4";
	}

	private static boolean isMember(String userId) {
		JSONObject user = UserApi.user(userId);
		return user != null && user.getLong("vip_end") != null && user.getLong("vip_end") > System.currentTimeMillis();
	}

	/** 1 free, 2 bought, 3 preview (logged in), 4 member, 5 preview (not logged in). Episodes are free. */
	private static int userRoot(JSONObject film, String contentid, String userId) {
		if (!"1".equals(film.getString("types")) || "1".equals(film.getString("discountflag"))) {
			return 1;
		}
		if (UserApi.user(userId) == null) {
			return 5;
		}
		if (CinemaApi.videoIsBuy(userId, film.getString("contentid")) > 0) {
			return 2;
		}
		return isMember(userId) ? 4 : 3;
	}

	private static Object detail(String contentid, String userId) {
		JSONObject film = film(contentid);
		if (film == null) {
			return ApiServer.fail("节目不存在");
		}
		String id = film.getString("contentid");
		JSONObject d = new JSONObject(true);
		d.put("contentid", contentid);
		d.put("title", film.getString("title"));
		d.put("thumb", "");
		for (String key : new String[] {"pv", "show_type", "actors", "director", "description", "published"}) {
			d.put(key, film.getString(key));
		}
		d.put("collect", collects.getOrDefault(userId, new HashMap<>()).containsKey(id) ? "1" : "0");
		JSONArray list = film.getJSONArray("list");
		if (list == null) {
			d.put("video", file(id));
			d.put("downloadurl", file(id));
			d.put("mvalue", film.getString("mvalue"));
			d.put("discountflag", film.getString("discountflag"));
			int bought = UserApi.user(userId) == null ? 0 : CinemaApi.videoIsBuy(userId, id);
			d.put("video_is_buy", "1".equals(film.getString("discountflag")) ? 1 : bought > 0 ? bought : isMember(userId) ? 3 : 2);
			return ApiServer.ok(d);
		}
		JSONArray episodes = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject e = list.getJSONObject(i);
			JSONObject episode = new JSONObject(true);
			episode.put("contentid", e.getString("contentid"));
			episode.put("title", e.getString("title"));
			episode.put("thumb", "");
			episode.put("video", file(e.getString("contentid")));
			episode.put("downloadurl", file(e.getString("contentid")));
			episode.put("published", e.getString("published"));
			for (String key : new String[] {"pv", "show_type", "actors", "director"}) {
				episode.put(key, film.getString(key));
			}
			episodes.add(episode);
		}
		// A variety show plays its newest programme (the first of the list) as itself.
		d.put("video", episodes.isEmpty() ? file(id) : episodes.getJSONObject(0).getString("video"));
		d.put("downloadurl", d.getString("video"));
		d.put("listname", film.getString("title"));
		d.put("videonum", String.valueOf(list.size()));
		d.put("allvideonum", film.getString("allvideonum") == null ? String.valueOf(list.size()) : film.getString("allvideonum"));
		d.put("list", episodes);
		return ApiServer.ok(d);
	}

	/** One page (Page from 1, Limit a page) of a programme's comments: total pages, page, allcount, count, list. */
	private static Object commentPage(Map<String, String> p) {
		List<JSONObject> all = comments.getOrDefault(p.get("Contentid"), new ArrayList<>());
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("Page", "1")));
		int limit = Math.max(1, Integer.parseInt(p.getOrDefault("Limit", "20")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
			list.add(all.get(i));
		}
		JSONObject data = new JSONObject(true);
		data.put("total", String.valueOf((all.size() + limit - 1) / limit));
		data.put("page", String.valueOf(page));
		data.put("allcount", String.valueOf(all.size()));
		data.put("count", String.valueOf(list.size()));
		data.put("list", list);
		return ApiServer.ok(data);
	}

	/** A comment, or a reply to one (to_id, to_user_id); without a login it is anonymous (user "0"). */
	private static Object sendComment(Map<String, String> p) {
		String text = p.get("comment");
		if (text == null || text.trim().isEmpty()) {
			return ApiServer.fail("评论内容不能为空");
		}
		if (film(p.get("Contentid")) == null) {
			return ApiServer.fail("节目不存在");
		}
		JSONObject user = UserApi.user(p.get("UserId"));
		JSONObject to = null;
		if (p.get("to_id") != null) {
			to = comment(p.get("to_id"));
			if (to == null) {
				return ApiServer.fail("评论不存在");
			}
			to.put("comment_count", String.valueOf(to.getIntValue("comment_count") + 1));
		}
		JSONObject comment = addComment(p.get("Contentid"), user == null ? "0" : user.getString("user_id"),
				user == null ? "匿名用户" : user.getString("user_name"), text, to == null ? null : to.getString("user_name"),
				System.currentTimeMillis());
		return ApiServer.ok(comment.getString("comment_id"));
	}

	private static JSONObject addComment(String contentid, String userId, String userName, String text, String toUserName, long time) {
		JSONObject c = new JSONObject(true);
		c.put("comment_id", String.valueOf(++lastCommentId));
		c.put("user_id", userId);
		c.put("user_name", userName);
		c.put("to_user_name", toUserName == null ? "" : toUserName);
		c.put("comment", text);
		c.put("published", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
		c.put("zan", "0");
		c.put("comment_count", "0");
		comments.computeIfAbsent(contentid, k -> new ArrayList<>()).add(0, c);
		return c;
	}

	/** A comment by its id (any programme), or null. */
	public static JSONObject comment(String commentId) {
		for (List<JSONObject> list : comments.values()) {
			for (JSONObject c : list) {
				if (c.getString("comment_id").equals(commentId)) {
					return c;
				}
			}
		}
		return null;
	}

	/** The comments of a programme, newest first (for tests). */
	public static List<JSONObject> comments(String contentid) {
		return comments.getOrDefault(contentid, new ArrayList<>());
	}
}
