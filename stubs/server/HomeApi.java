/* Part of the API server stand-in (see ApiServer): the endpoints of the app's home screens (channels, channel
 * pages, TV wall, "more videos" lists) and the VIP plan list, from data/home.json (plans from data/cinema.json). */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class HomeApi {
	static void register(ApiServer server) {
		JSONObject home = ApiServer.data("home.json");
		JSONObject programmes = new JSONObject();
		for (Object p : home.getJSONArray("programmes")) {
			programmes.put(((JSONObject) p).getString("contentid"), p);
		}
		server.on("/android/channel", p -> ApiServer.ok(home.getJSONArray("channels")));
		server.on("/android/channelsection", p -> {
			JSONArray sections = home.getJSONObject("sections").getJSONArray(p.get("Catid"));
			if (sections == null) {
				return ApiServer.fail("没有该频道");
			}
			JSONArray reply = new JSONArray();
			for (Object s : sections) {
				JSONObject section = (JSONObject) ((JSONObject) s).clone();
				JSONArray list = new JSONArray();
				for (Object id : (JSONArray) section.remove("items")) {
					JSONObject item = programmes.getJSONObject((String) id);
					list.add(new JSONObject(true).fluentPut("contentid", id).fluentPut("title", item.get("title"))
							.fluentPut("description", item.get("description")).fluentPut("videotype", item.get("videotype"))
							.fluentPut("types", item.get("types")).fluentPut("filmmark", item.get("filmmark")));
				}
				reply.add(section.fluentPut("list", list));
			}
			return ApiServer.ok(reply);
		});
		server.on("/android/videowallwy", p -> ApiServer.ok(home.getJSONArray("wall")));
		server.on("/android/channelbyid", p -> {
			JSONArray subcategories = home.getJSONObject("subcategories").getJSONArray(p.get("Catid"));
			return subcategories == null ? ApiServer.fail("没有该频道") : ApiServer.ok(subcategories);
		});
		server.on("/android/channellist", p -> channelList(home, p));
		server.on("/android/goodslist", p -> ApiServer.ok(new JSONObject().fluentPut("data",
				new JSONObject().fluentPut("viplist", ApiServer.data("cinema.json").getJSONArray("plans")))));
	}

	/** One page (Page from 1, Limit items) of the programmes of a sub-category. */
	private static Object channelList(JSONObject home, Map<String, String> p) {
		String catid = p.get("Catid");
		int page = Math.max(1, Integer.parseInt(p.getOrDefault("Page", "1")));
		int limit = Math.max(1, Integer.parseInt(p.getOrDefault("Limit", "20")));
		JSONArray all = new JSONArray();
		for (Object o : home.getJSONArray("programmes")) {
			JSONObject item = (JSONObject) o;
			if (item.getString("cat").equals(catid)) {
				all.add(new JSONObject(true).fluentPut("contentid", item.get("contentid")).fluentPut("title", item.get("title"))
						.fluentPut("description", item.get("description")).fluentPut("videotype", item.get("videotype"))
						.fluentPut("types", item.get("types")).fluentPut("TypeID", item.get("types"))
						.fluentPut("mark", item.get("filmmark")).fluentPut("year", item.get("year"))
						.fluentPut("area", item.get("area")));
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
			list.add(all.get(i));
		}
		return ApiServer.ok(new JSONObject(true).fluentPut("total", all.size()).fluentPut("list", list));
	}
}
