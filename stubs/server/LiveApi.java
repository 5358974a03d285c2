/* Part of the API server stand-in (see ApiServer): the endpoints of the app's live screens. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Live channels by category, the default channel, an eight-day guide around today (from the daily
 * schedule of live.json, on the days it lists), the signed play address of a stream and the
 * stream itself, and each user's programme reminders and collected channels.
 */
class LiveApi {
	private static final String KEY = "live-secret";
	/** A live or time-shift address (".../live/ID.stream...") or a replay one (".../vod/mp4:DATECIDTSTART.mp4/..."). */
	private static final Pattern LIVE = Pattern.compile("/live/(\\w+)\\.stream(\\d*)/");
	private static final Pattern REPLAY = Pattern.compile("/vod/mp4:\\d+C(\\w+)T(\\d+)\\.mp4/");

	/** Per user: the reminded programme ids and the collected channel ids. */
	private static final Map<String, Set<String>> reminders = new HashMap<>();
	private static final Map<String, Set<String>> collects = new HashMap<>();

	static void register(ApiServer server) {
		JSONObject data = ApiServer.data("live.json");
		Map<String, JSONObject> channels = new HashMap<>();
		JSONArray list = data.getJSONArray("channels");
		for (int i = 0; i < list.size(); i++) {
			JSONObject channel = list.getJSONObject(i);
			channel.put("android_addr", server.url + "/live/" + channel.getString("liveid") + ".stream/playlist.m3u8");
			channels.put(channel.getString("liveid"), channel);
		}
		JSONObject guide = data.getJSONObject("guide");

		server.on("/android/livelist", params -> reply(data.getJSONArray("categories")));
		server.on("/android/livelistdetail", params -> {
			String catid = params.get("Catid");
			JSONArray items = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				if (list.getJSONObject(i).getString("catid").equals(catid)) {
					items.add(list.getJSONObject(i));
				}
			}
			JSONObject page = new JSONObject(true);
			page.put("list", items);
			return catid == null ? fail("缺少分类") : reply(page);
		});
		server.on("/android/defaultplay", params -> reply(channels.get(data.getString("defaultplay"))));
		server.on("/android/videosecret", params -> {
			String url = params.get("StreamingUrl");
			String liveid = url == null ? null : liveid(url);
			if (liveid == null || !channels.containsKey(liveid)) {
				return fail("无效的直播地址");
			}
			String time = Long.toString(System.currentTimeMillis() / 1000);
			return reply(server.url + "/live/play?u=" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&t=" + time
					+ "&k=" + sign(url, time));
		});
		// The stream: a live playlist for an address signed by /android/videosecret.
		server.on("/live/play", params -> {
			String url = params.get("u");
			if (url == null || !sign(url, params.get("t")).equals(params.get("k"))) {
				throw new IllegalArgumentException("bad signature");
			}
			return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + liveid(url) + ".ts\n";
		});
		server.on("/android/livedetail", params -> {
			JSONObject channel = channels.get(params.get("LiveId"));
			if (channel == null) {
				return fail("频道不存在");
			}
			String userId = params.get("UserId");
			JSONObject live = new JSONObject(true);
			live.putAll(channel);
			live.put("collect", set(collects, userId).contains(channel.getString("liveid")) ? "1" : "0");
			JSONObject detail = new JSONObject(true);
			detail.put("live", live);
			detail.put("list", epg(channel, guide, set(reminders, userId)));
			return reply(detail);
		});
		server.on("/android/addliveremind", params -> remind(params, channels, guide, true));
		server.on("/android/deleteliveremind", params -> remind(params, channels, guide, false));
		server.on("/android/addlive", params -> collect(params, channels, true));
		server.on("/android/deletelive", params -> collect(params, channels, false));
	}

	/** The days of the guide by their midnight (epoch seconds), each {count, list:{on, "0":programme, ...}}. */
	private static JSONObject epg(JSONObject channel, JSONObject guide, Set<String> reminded) {
		JSONObject days = new JSONObject(true);
		long now = System.currentTimeMillis() / 1000;
		LocalDate today = LocalDate.now();
		JSONArray schedule = guide.getJSONArray("programmes");
		for (Object offset : guide.getJSONArray("days")) {
			LocalDate day = today.plusDays(((Number) offset).longValue());
			long midnight = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			long next = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
			JSONObject programmes = new JSONObject(true);
			programmes.put("on", guide.getString("on"));
			for (int i = 0; i < schedule.size(); i++) {
				long begin = midnight + minutes(schedule.getJSONArray(i).getString(0)) * 60;
				long end = i + 1 < schedule.size() ? midnight + minutes(schedule.getJSONArray(i + 1).getString(0)) * 60 : next;
				JSONObject item = new JSONObject(true);
				item.put("id", channel.getString("liveid") + "_" + begin);
				item.put("name", schedule.getJSONArray(i).getString(1));
				item.put("begintime", Long.toString(begin));
				item.put("endtime", Long.toString(end));
				item.put("channelid", channel.getString("liveid"));
				item.put("channelname", channel.getString("name"));
				item.put("play", end <= now ? "0" : begin <= now ? "1" : "2");
				item.put("remind", reminded.contains(item.getString("id")) ? "1" : "0");
				programmes.put(Integer.toString(i), item);
			}
			JSONObject entry = new JSONObject(true);
			entry.put("count", Integer.toString(schedule.size()));
			entry.put("list", programmes);
			days.put(Long.toString(midnight), entry);
		}
		return days;
	}

	/** A reminder can be set on a programme to come, and removed where one is set. */
	private static JSONObject remind(Map<String, String> params, Map<String, JSONObject> channels, JSONObject guide,
			boolean add) {
		JSONObject user = UserApi.user(params.get("UserId"));
		if (user == null) {
			return fail("请先登录");
		}
		String epgId = params.get("EpgId");
		JSONObject channel = channels.get(params.get("LiveId"));
		String[] parts = epgId == null ? new String[0] : epgId.split("_");
		if (channel == null || parts.length != 2 || !parts[0].equals(channel.getString("liveid"))
				|| !parts[1].matches("\\d+")) {
			return fail("节目不存在");
		}
		Set<String> reminded = set(reminders, params.get("UserId"));
		if (add) {
			if (Long.parseLong(parts[1]) <= System.currentTimeMillis() / 1000) {
				return fail("节目已开始");
			}
			reminded.add(epgId);
		} else if (!reminded.remove(epgId)) {
			return fail("未预约该节目");
		}
		return reply(add ? "added" : "deleted");
	}

	private static JSONObject collect(Map<String, String> params, Map<String, JSONObject> channels, boolean add) {
		if (UserApi.user(params.get("UserId")) == null) {
			return fail("请先登录");
		}
		String liveid = params.get("LiveId");
		if (!channels.containsKey(liveid)) {
			return fail("频道不存在");
		}
		Set<String> collected = set(collects, params.get("UserId"));
		if (add) {
			collected.add(liveid);
		} else if (!collected.remove(liveid)) {
			return fail("未收藏");
		}
		return reply(add ? "added" : "deleted");
	}

	private static Set<String> set(Map<String, Set<String>> sets, String userId) {
		return userId == null ? new HashSet<>() : sets.computeIfAbsent(userId, id -> new HashSet<>());
	}

	private static String liveid(String url) {
		Matcher live = LIVE.matcher(url);
		if (live.find()) {
			return live.group(1);
		}
		Matcher replay = REPLAY.matcher(url);
		return replay.find() ? replay.group(1) : null;
	}

	private static long minutes(String time) {
		String[] hm = time.split(":");
		return Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1]);
	}

	private static String sign(String url, String time) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest((url + time + KEY).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	/** The live replies: {SeqNo, Result "0", Message, data}. */
	private static JSONObject reply(Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("SeqNo", Long.toString(System.nanoTime()));
		reply.put("Result", "0");
		reply.put("Message", "OK");
		reply.put("data", data);
		return reply;
	}

	private static JSONObject fail(String message) {
		JSONObject reply = reply(null);
		reply.put("Result", "1");
		reply.put("Message", message);
		return reply;
	}
}
