/*
 * Stand-in for the game platform's server (http://sdk.gameplatform.example/), which can't be had
 * here. A small JVM program on com.sun.net.httpserver, bound to 127.0.0.1, that the SDK's HTTP
 * client reaches as its proxy (set on RequestHelper's client when the stand-in starts). It keeps
 * accounts, push tokens and orders in memory and computes each answer from the request; it does
 * not check "sign". Its billing part answers unpaid unless a test's own call sets payments to
 * succeed (setPaymentsSucceed); no request can.
 */
package platform;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.renledex.net.RequestHelper;

public class PlatformServer {
	static final String HOST = "http://sdk.gameplatform.example";
	static final String[][] NOTICES = {
			{"/page/notice?id=1", "开服公告", "新服今日开启"},
			{"/page/notice?id=2", "维护公告", "本周四例行维护"}};
	static final String[] GIFTS = {"新手礼包", "每日礼包", "充值礼包"};

	private static PlatformServer shared;
	private static volatile boolean paymentsSucceed;

	private final HttpServer server;
	private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // username -> uid, password, token
	private final Map<String, String> usernames = new ConcurrentHashMap<>(); // uid -> username
	private final Map<String, String> pushTokens = new ConcurrentHashMap<>(); // uid -> device token
	private final Map<String, String> orders = new ConcurrentHashMap<>(); // order id -> amount
	private final Map<String, Integer> counts = new ConcurrentHashMap<>(); // path -> requests

	private PlatformServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the stand-in once per JVM and points the SDK's HTTP client at it. */
	public static synchronized PlatformServer shared() throws Exception {
		if (shared == null) {
			shared = new PlatformServer();
			RequestHelper.getClient().setProxy("127.0.0.1", shared.port());
		}
		return shared;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** For a test's own use only: makes the billing part answer paid. */
	public static void setPaymentsSucceed(boolean succeed) {
		paymentsSucceed = succeed;
	}

	public int count(String path) {
		return counts.getOrDefault(path, 0);
	}

	public String pushToken(String uid) {
		return pushTokens.get(uid);
	}

	public static void main(String[] args) throws Exception {
		System.out.println("platform stand-in on 127.0.0.1:" + shared().port());
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			counts.merge(path, 1, Integer::sum);
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				reply(exchange, 200, "image/png", png(path));
				return;
			}
			Map<String, String> params = params(exchange);
			JSONObject answer = answer(path, params);
			if (answer == null)
				reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
			else
				reply(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private JSONObject answer(String path, Map<String, String> p) throws Exception {
		JSONObject o = new JSONObject();
		String uid = p.getOrDefault("uid", "");
		switch (path) {
		case "/push/getpushparams": {
			long seed = Math.abs((long) p.getOrDefault("appId", "").hashCode());
			return o.put("ACCESSID", 2100000000L + seed % 100000000L)
					.put("ACCESSKEY", "K" + Long.toHexString(seed).toUpperCase());
		}
		case "/push/settoken": {
			String puid = p.getOrDefault("renledexUid", ""), token = p.getOrDefault("token", "");
			if (puid.isEmpty() || token.isEmpty())
				return o.put("errcode", 1).put("msg", "参数错误");
			pushTokens.put(puid, token);
			return o.put("errcode", 0);
		}
		case "/user/config":
			return o.put("errcode", 0).put("showIcon", 1);
		case "/user/login": {
			String username = p.getOrDefault("username", ""), password = p.getOrDefault("password", "");
			String[] account = accounts.computeIfAbsent(username, u -> {
				String newUid = String.valueOf(10000 + usernames.size() + 1);
				usernames.put(newUid, u);
				return new String[]{newUid, password, ""};
			});
			if (!account[1].equals(password))
				return o.put("errcode", 1).put("msg", "密码错误");
			account[2] = UUID.randomUUID().toString().replace("-", "");
			return o.put("errcode", 0).put("msg", "登录成功").put("uid", account[0])
					.put("username", username).put("token", account[2]);
		}
		case "/user/info":
			if (!usernames.containsKey(uid))
				return o.put("errcode", 1).put("msg", "请先登录");
			return o.put("errcode", 0).put("username", usernames.get(uid))
					.put("avatar", HOST + "/img/avatar.png?uid=" + uid);
		case "/user/adinfo":
			return o.put("giftCount", GIFTS.length).put("noticeCount", NOTICES.length)
					.put("adPic", HOST + "/img/ad.png").put("adUrl", HOST + "/page/ad");
		case "/user/announcement":
			return o.put("title", "游戏公告").put("content", "欢迎" + usernames.getOrDefault(uid, "玩家") + "，共有"
					+ GIFTS.length + "个礼包可领取");
		case "/user/notices": {
			JSONArray list = new JSONArray();
			for (String[] n : NOTICES)
				list.put(new JSONObject().put("url", HOST + n[0]).put("title", n[1]).put("content", n[2]));
			return o.put("notices", list);
		}
		case "/pay/order": {
			double amount;
			try {
				amount = Double.parseDouble(p.getOrDefault("amount", ""));
			} catch (NumberFormatException e) {
				amount = 0;
			}
			if (!(amount > 0))
				return o.put("errcode", 1).put("msg", "金额错误");
			String orderId = "P" + (orders.size() + 1);
			orders.put(orderId, p.get("amount"));
			return paymentsSucceed ? o.put("errcode", 0).put("msg", "支付成功").put("orderId", orderId)
					: o.put("errcode", 2).put("msg", "未支付").put("orderId", orderId);
		}
		case "/game/geturl":
			if (!usernames.containsKey(uid))
				return o.put("errcode", 1).put("url", "").put("msg", "请先登录");
			return o.put("errcode", 0).put("msg", "ok").put("url", HOST + "/game/play?uid=" + uid
					+ "&token=" + accounts.get(usernames.get(uid))[2]);
		default:
			return null;
		}
	}

	/** Form body and query parameters. */
	private static Map<String, String> params(HttpExchange exchange) throws Exception {
		Map<String, String> params = new HashMap<>();
		InputStream in = exchange.getRequestBody();
		String body = new String(in.readAllBytes(), "UTF-8");
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	/** A small square in a colour that the image's name gives. */
	private static byte[] png(String path) throws Exception {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color color = new Color(path.hashCode() & 0xFFFFFF);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
