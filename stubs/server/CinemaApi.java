/*
 * Part of the API server stand-in (see ApiServer): orders, WeChat pay parameters, pay queries and viewing codes.
 * Every order stays unpaid (status 5) and every viewing code is refused: only a test's own call
 * (markPaid, registerCoupon) makes an order paid or a code valid.
 * DetailApi asks videoIsBuy(userId, contentid) for the contentdetail's video_is_buy.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CinemaApi {
	/** Order status: paid. */
	public static final String PAID = "1";
	/** Order status: waiting for payment. */
	public static final String UNPAID = "5";
	/** video_is_buy of a film bought with money / with a viewing code. */
	public static final int BOUGHT_BY_CASH = 4;
	public static final int BOUGHT_BY_CODE = 5;

	private static JSONObject data;
	/** All orders by order id, in the order they were made. */
	private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
	/** Viewing codes a test registered, each for one film: code → contentid. Used codes are removed. */
	private static final Map<String, String> coupons = new HashMap<>();
	/** What each user bought: "userId/contentid" → BOUGHT_BY_CASH or BOUGHT_BY_CODE. */
	private static final Map<String, Integer> bought = new HashMap<>();

	static void register(ApiServer server) {
		data = ApiServer.data("cinema.json");
		server.on("/android/createorder", CinemaApi::createOrder);
		server.on("/android/payquery", CinemaApi::payQuery);
		server.on("/android/orderlist", CinemaApi::orderList);
		server.on("/android/couponuse", CinemaApi::couponUse);
	}

	/** The membership plans (type, name, value, days). */
	public static JSONArray plans() {
		return data.getJSONArray("plans");
	}

	/** BOUGHT_BY_CASH or BOUGHT_BY_CODE when the user bought the film, else 0. */
	public static synchronized int videoIsBuy(String userId, String contentid) {
		Integer how = bought.get(userId + "/" + contentid);
		return how == null ? 0 : how;
	}

	/** Test-only: makes a viewing code valid (once) for one film. */
	public static synchronized void registerCoupon(String code, String contentid) {
		coupons.put(code, contentid);
	}

	/** Test-only: the ids of a user's orders, oldest first. */
	public static synchronized List<String> orderIds(String userId) {
		List<String> ids = new ArrayList<>();
		for (JSONObject order : orders.values()) {
			if (order.getString("userId").equals(userId)) {
				ids.add(order.getString("orderId"));
			}
		}
		return ids;
	}

	/** Test-only: marks an order paid, which gives its user the film or the membership days. */
	public static synchronized void markPaid(String orderId) {
		JSONObject order = orders.get(orderId);
		order.put("status", PAID);
		String userId = order.getString("userId");
		if (order.containsKey("days")) {
			UserApi.addVipDays(userId, order.getIntValue("days"));
		} else {
			bought.put(userId + "/" + order.getString("type"), BOUGHT_BY_CASH);
		}
	}

	/** The order's status (1 paid, 5 unpaid) when it is the user's. */
	private static synchronized Object payQuery(Map<String, String> params) {
		JSONObject order = orders.get(params.get("OrderId"));
		if (order == null || !order.getString("userId").equals(params.get("UserId"))) {
			return ApiServer.fail("订单不存在");
		}
		return ApiServer.ok(Integer.parseInt(order.getString("status")));
	}

	/** The user's orders, newest first. */
	private static synchronized Object orderList(Map<String, String> params) {
		JSONArray list = new JSONArray();
		for (JSONObject order : orders.values()) {
			if (order.getString("userId").equals(params.get("UserId"))) {
				list.add(0, order);
			}
		}
		return ApiServer.ok(list);
	}

	/** Redeems a viewing code registered for the film: the user then has the film (data "OK"). */
	private static synchronized Object couponUse(Map<String, String> params) {
		String userId = params.get("UserId"), movieId = params.get("MovieId"), code = params.get("Coupon");
		if (UserApi.user(userId) == null) {
			return ApiServer.fail("请先登录");
		}
		if (movieId == null || code == null || !movieId.equals(coupons.get(code))) {
			return ApiServer.fail("观影码无效");
		}
		coupons.remove(code);
		bought.put(userId + "/" + movieId, BOUGHT_BY_CODE);
		JSONObject reply = ApiServer.ok("OK");
		reply.put("Message", "观影码使用成功");
		return reply;
	}

	/** A new unpaid order of the product (a plan's type or a film's contentid) and the WeChat pay parameters for it. */
	private static synchronized Object createOrder(Map<String, String> params) throws Exception {
		String userId = params.get("UserId"), type = params.get("productType");
		if (UserApi.user(userId) == null) {
			return ApiServer.fail("请先登录");
		}
		if (!"2".equals(params.get("PayType"))) {
			return ApiServer.fail("不支持的支付方式");
		}
		JSONObject order = new JSONObject(true);
		order.put("orderId", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1));
		for (Object item : plans()) {
			JSONObject plan = (JSONObject) item;
			if (plan.getString("type").equals(type)) {
				order.put("name", plan.getString("name"));
				order.put("price", plan.getString("value"));
				order.put("days", plan.getIntValue("days"));
			}
		}
		if (!order.containsKey("name")) {
			JSONObject film = DetailApi.film(type);
			if (film == null || film.containsKey("list")) {
				return ApiServer.fail("商品不存在");
			}
			order.put("name", film.getString("title"));
			order.put("price", film.getString("mvalue"));
		}
		order.put("type", type);
		order.put("status", UNPAID);
		order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("userId", userId);
		orders.put(order.getString("orderId"), order);

		JSONObject wechat = data.getJSONObject("wechat");
		Map<String, Object> pay = new TreeMap<>();
		pay.put("appid", wechat.getString("appid"));
		pay.put("partnerid", wechat.getString("partnerid"));
		pay.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		pay.put("timestamp", (int) (System.currentTimeMillis() / 1000));
		pay.put("package", "Sign=WXPay");
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, Object> entry : pay.entrySet()) {
			signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		signed.append("key=").append(wechat.getString("key"));
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
		JSONObject reply = new JSONObject(true);
		reply.putAll(pay);
		reply.put("sign", String.format("%032X", new BigInteger(1, md5)));
		reply.put("orderId", order.getString("orderId"));
		return ApiServer.ok(reply);
	}
}
