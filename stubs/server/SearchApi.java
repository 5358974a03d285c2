/* Part of the API server stand-in (see ApiServer): the endpoints of the app's search screens. */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Searches the catalogue the home and detail data files hold. */
class SearchApi {
	private static final int HOT_WORDS = 10;
	private static final int TIPS = 10;

	static void register(ApiServer server) {
		server.on("/android/hotvideo", params -> {
			List<JSONObject> programmes = catalogue();
			programmes.sort((a, b) -> Double.compare(views(b), views(a)));
			JSONArray words = new JSONArray();
			for (JSONObject p : programmes.subList(0, Math.min(HOT_WORDS, programmes.size()))) {
				words.add(new JSONObject().fluentPut("title", p.getString("title")));
			}
			return ApiServer.ok(words);
		});
		server.on("/android/search", params -> {
			String word = params.getOrDefault("Search_key", "").trim();
			if (word.isEmpty()) {
				return ApiServer.fail("请输入搜索内容");
			}
			JSONArray results = new JSONArray();
			// Type 1 is the own catalogue; the other source (network videos) has nothing here.
			if ("1".equals(params.getOrDefault("Type", "1"))) {
				for (JSONObject p : matching(word)) {
					results.add(new JSONObject(true).fluentPut("contentid", p.getString("contentid"))
							.fluentPut("title", p.getString("title"))
							.fluentPut("thumb", p.getString("thumb"))
							.fluentPut("videotype", p.getString("videotype"))
							.fluentPut("type", p.getString("types")));
				}
			}
			return ApiServer.ok(results);
		});
		server.on("/android/suggestvideo", params -> {
			JSONArray tips = new JSONArray();
			String word = params.getOrDefault("Search_key", "").trim();
			if (!word.isEmpty()) {
				for (JSONObject p : matching(word)) {
					if (tips.size() < TIPS) {
						tips.add(new JSONObject().fluentPut("title", p.getString("title")));
					}
				}
			}
			return ApiServer.ok(tips);
		});
	}

	/** The programmes whose title contains the word (letter case ignored). */
	private static List<JSONObject> matching(String word) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject p : catalogue()) {
			if (p.getString("title").toLowerCase().contains(word.toLowerCase())) {
				found.add(p);
			}
		}
		return found;
	}

	/** Plays, as the detail data gives them ("3.0万" is 30000). */
	private static double views(JSONObject programme) {
		String pv = programme.getString("pv");
		if (pv == null || pv.isEmpty()) {
			return 0;
		}
		return pv.endsWith("万") ? Double.parseDouble(pv.substring(0, pv.length() - 1)) * 10000 : Double.parseDouble(pv);
	}

	/** The programmes of home.json, with the fields detail.json gives each (plays), and those only detail.json has. */
	static List<JSONObject> catalogue() {
		Map<String, JSONObject> programmes = new LinkedHashMap<>();
		for (Object p : ApiServer.data("home.json").getJSONArray("programmes")) {
			programmes.put(((JSONObject) p).getString("contentid"), (JSONObject) ((JSONObject) p).clone());
		}
		for (Map.Entry<String, Object> e : ApiServer.data("detail.json").getJSONObject("programmes").entrySet()) {
			JSONObject programme = programmes.computeIfAbsent(e.getKey(), k -> new JSONObject().fluentPut("contentid", k));
			for (Map.Entry<String, Object> field : ((JSONObject) e.getValue()).entrySet()) {
				if (!(field.getValue() instanceof JSONArray)) {
					programme.putIfAbsent(field.getKey(), field.getValue());
				}
			}
		}
		return new ArrayList<>(programmes.values());
	}
}
