/*
 * Stand-in for the SuperSDK platform server (AppConfig.DEFAULT_SERVER_URL, the per-protocol urls
 * its init answer names, and the social server's fixed hosts, reached through the JVM proxy
 * setting http.proxyHost/http.proxyPort). A JDK HttpServer on 127.0.0.1 answering every protocol
 * SocialRequests sends with URL-encoded JSON, keeping what it is given (activated devices,
 * accounts, issued codes, phones bound per role, orders, online flags). It also serves update
 * packages under /download/<name>, honouring range requests.
 */
package cn.mibetia.supersdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	private final String appId;
	private final String signKey;
	private HttpServer server;
	private final Random random = new Random();

	/** Extra fields of the init answer (120031), set by the caller; content and url are the server's. */
	public final JSONObject initAnswer = new JSONObject();
	/** Every request received, in order (form parameters). */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Orders made (120033): ordernum, openid, paybill, appserverid, custominfo, extstr. */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Role reports (120034) and platform account reports (100002). */
	public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final String content = UUID.randomUUID().toString();
	private final Set<String> activated = new HashSet<String>();
	private final Map<String, String> openids = new HashMap<String, String>(); // channel account -> platform openid
	private final Map<String, String> tokens = new HashMap<String, String>(); // platform openid -> token
	private final Map<String, String> codes = new HashMap<String, String>(); // phone -> code
	private final Map<String, String> boundPhones = new HashMap<String, String>(); // openid|serverid|rolename -> phone
	private final Map<String, String> users = new HashMap<String, String>(); // username -> password
	private final Map<String, String> userOfOpenid = new HashMap<String, String>();
	private final Map<String, Integer> balances = new HashMap<String, Integer>(); // openid|zoneid -> points
	private final Map<String, String> flags = new HashMap<String, String>(); // openid -> online flag
	private final Map<Integer, Integer> busy = new HashMap<Integer, Integer>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private String platformPackage = "com.lorlarix.dxy.ewan.yunchuan";
	private int downloadDelayMs = 0;
	private volatile String lastRange = null;
	private int orderSeq = 0;
	private boolean payChannelClosed = false;

	public PlatformServer(String appId, String signKey) {
		this.appId = appId;
		this.signKey = signKey;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					if (ex.getRequestURI().getPath().startsWith("/download/")) {
						download(ex);
					} else {
						protocol(ex);
					}
				} finally {
					ex.close();
				}
			}
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The address to set as AppConfig.DEFAULT_SERVER_URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/super";
	}

	/** The url the init answer names for the protocols (kept by StatisticsReporter). */
	public String getProtocolUrl() {
		return "http://127.0.0.1:" + getPort() + "/protocols";
	}

	/** The init content (key of the saved accounts). */
	public String getContent() {
		return content;
	}

	/** Answers the next {@code times} requests of a protocol with error 1000 (server busy). */
	public synchronized void setBusy(int protocol, int times) {
		busy.put(protocol, times);
	}

	/** Closes (or opens) the pay channel: orders (120033) then answer 1008. */
	public synchronized void setPayChannelClosed(boolean closed) {
		payChannelClosed = closed;
	}

	public synchronized String getIssuedCode(String phone) {
		return codes.get(phone);
	}

	public synchronized String getOnlineFlag(String openid) {
		return flags.get(openid);
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** Delay per 8 KB written when serving a file. */
	public synchronized void setDownloadDelay(int ms) {
		downloadDelayMs = ms;
	}

	public String getLastRange() {
		return lastRange;
	}

	private void protocol(HttpExchange ex) throws IOException {
		Map<String, String> p = parseForm(readAll(ex.getRequestBody()));
		requests.add(p);
		JSONObject answer;
		try {
			answer = answer(p);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = URLEncoder.encode(answer.toString(), "UTF-8").getBytes("UTF-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private synchronized JSONObject answer(Map<String, String> p) throws JSONException {
		int protocol;
		try {
			protocol = Integer.parseInt(p.get("protocol"));
		} catch (NumberFormatException e) {
			return fail(1007, "protocol");
		}
		Integer left = busy.get(protocol);
		if (left != null && left > 0) {
			busy.put(protocol, left - 1);
			return fail(1000, "服务器繁忙.");
		}
		if (!appId.equals(p.get("appid")) || !signed(protocol, p)) {
			return fail(1012, "授权失败.");
		}
		String openid = p.get("openid");
		boolean loggedIn = openid != null && tokens.containsKey(openid);
		JSONObject ok = new JSONObject().put("status", 200);
		switch (protocol) {
		case 120030:
			activated.add(p.get("devicecode"));
			return ok;
		case 120031:
			for (java.util.Iterator<String> it = initAnswer.keys(); it.hasNext();) {
				String k = it.next();
				ok.put(k, initAnswer.get(k));
			}
			return ok.put("content", content).put("url", getProtocolUrl());
		case 120032: {
			if (empty(openid) || empty(p.get("token"))) {
				return fail(1002, "账号或密码错误.");
			}
			String account = p.get("username") + "|" + openid;
			String platformOpenid = openids.get(account);
			if (platformOpenid == null) {
				platformOpenid = UUID.randomUUID().toString().replace("-", "");
				openids.put(account, platformOpenid);
			}
			String token = UUID.randomUUID().toString();
			tokens.put(platformOpenid, token);
			return ok.put("openid", platformOpenid).put("token", token)
					.put("extstr", p.get("extstr") == null ? "" : p.get("extstr"));
		}
		case 120033: {
			if (!loggedIn) {
				return fail(1009, "账号未登录.");
			}
			if (payChannelClosed) {
				return fail(1008, "该支付通道当前不可用.");
			}
			int paybill;
			try {
				paybill = Integer.parseInt(p.get("paybill"));
			} catch (NumberFormatException e) {
				return fail(2002, "paybill");
			}
			if (paybill <= 0) {
				return fail(2002, "paybill");
			}
			Map<String, String> order = new HashMap<String, String>();
			order.put("ordernum", System.currentTimeMillis() + "" + (++orderSeq));
			for (String k : new String[] { "openid", "paybill", "appserverid", "custominfo", "extstr" }) {
				order.put(k, p.get(k));
			}
			orders.add(order);
			return ok.put("ordernum", order.get("ordernum"));
		}
		case 120034:
		case 210001:
		case 200001:
			if (!loggedIn) {
				return fail(1009, "账号未登录.");
			}
			if (protocol == 120034) {
				reports.add(p);
				return ok;
			} else if (protocol == 210001) {
				flags.put(openid, p.get("flag"));
				return ok;
			}
			return register(p, ok);
		case 120037: {
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return fail(1006, "验证码发送至手机失败.");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
			return ok.put("validatecode", code);
		}
		case 120038: {
			String role = openid + "|" + p.get("serverid") + "|" + p.get("rolename");
			String phone = p.get("phone");
			if (phone == null || !p.get("validatecode").equals(codes.get(phone))) {
				return fail(1004, "动态验证码错误.");
			}
			if ("2".equals(p.get("type")) && !p.get("oldphone").equals(boundPhones.get(role))) {
				return fail(1010, "与绑定的手机号码不符.");
			}
			codes.remove(phone);
			boundPhones.put(role, phone);
			return ok;
		}
		case 120039:
			return ok.put("flag", boundPhones.containsKey(openid + "|" + p.get("serverid") + "|" + p.get("rolename")) ? 1 : 0);
		case 120040: {
			String key = openid + "|" + p.get("zoneid");
			Integer had = balances.get(key);
			balances.put(key, (had == null ? 0 : had) + Integer.parseInt(p.get("paybill")));
			return ok;
		}
		case 120041: {
			Integer had = balances.get(openid + "|" + p.get("zoneid"));
			return ok.put("balance", had == null ? 0 : had);
		}
		case 100001:
			return ok;
		case 100002:
			reports.add(p);
			return ok;
		default:
			return fail(1007, "请求失败.");
		}
	}

	/** 200001: an openid already converted answers its username; else the name is registered. */
	private JSONObject register(Map<String, String> p, JSONObject ok) throws JSONException {
		ok.put("packagename", platformPackage);
		String had = userOfOpenid.get(p.get("openid"));
		if (had != null) {
			return ok.put("username", had);
		}
		String username = p.get("username");
		if (empty(username) || empty(p.get("password"))) {
			return fail(1002, "账号或密码错误.");
		}
		if (users.containsKey(username)) {
			return fail(1001, "账号已存在.");
		}
		users.put(username, p.get("password"));
		userOfOpenid.put(p.get("openid"), username);
		return ok.put("username", "");
	}

	/**
	 * 120030, 120031 and 100001 carry md5(appid|signkey); the others md5 of the sorted
	 * "k=v&" pairs (sign left out) followed by the sign key.
	 */
	private boolean signed(int protocol, Map<String, String> p) {
		String sign = p.get("sign");
		if (protocol == 120030 || protocol == 120031 || protocol == 100001) {
			return md5(appId + "|" + signKey).equals(sign);
		}
		TreeMap<String, String> sorted = new TreeMap<String, String>(p);
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return md5(sb.append(signKey).toString()).equals(sign);
	}

	private void download(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/download/".length());
		byte[] data;
		int delay;
		synchronized (this) {
			data = files.get(name);
			delay = downloadDelayMs;
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=")) {
			lastRange = range;
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			ex.sendResponseHeaders(206, data.length - from);
		} else {
			ex.sendResponseHeaders(200, data.length);
		}
		OutputStream os = ex.getResponseBody();
		try {
			for (int i = from; i < data.length; i += 8192) {
				os.write(data, i, Math.min(8192, data.length - i));
				os.flush();
				if (delay > 0) {
					Thread.sleep(delay);
				}
			}
			os.close();
		} catch (Exception e) {
			// the client went away
		}
	}

	private static JSONObject fail(int error, String msg) throws JSONException {
		return new JSONObject().put("status", 400).put("error", error).put("errorMsg", msg);
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return map;
	}

	private static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
