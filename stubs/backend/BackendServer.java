package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the SDK's backend (sign-in and billing), which can't be had here: an HTTP server on
 * 127.0.0.1 that answers each path the SDK posts to with {"ret":..,"msg":..} computed from what was
 * posted, msg being an object on success and a text on error. It keeps accounts, real names and
 * orders in memory. Its cashier is a billing stand-in: it answers every order unpaid. It also serves
 * the update file (update.apk) and a share image (share.png).
 */
public class BackendServer {

	private static final byte[] UPDATE = "the game's next version".getBytes(StandardCharsets.UTF_8);
	private static final byte[] SHARE_PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklE"
			+ "QVR42mPQqzUiCTGMahjVMHw1AAB63t0BySdljwAAAABJRU5ErkJggg==");
	// the game's settings that the answers hand out
	public final Map<String, String> game = new ConcurrentHashMap<>(Map.of("tl", "false", "tp", "false", "fu", "false",
			"float", "1"));
	// each path's answer to the posted form
	public final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();
	private final Map<String, Map<String, String>> accounts = new HashMap<>();
	private final Map<String, String> orders = new HashMap<>();
	private final HttpServer server;

	private BackendServer(String url, String cpid) throws IOException {
		this.game.put("cpid", cpid);
		this.routes.put("sdkInit", p -> !this.game.get("cpid").equals(p.get("cpid")) ? error(1, "Unknown game")
				: ok("tl", bool("tl"), "tp", bool("tp"), "fu", bool("fu"), "md5", md5(), "url", url + "update.apk"));
		this.routes.put("requestCopyLogin", p -> {
			Map<String, String> account = find("device", p.get("device"));
			account = account != null ? account : newAccount(p.get("device"));
			return ok("u", hide(account.get("uid"), 2, 3), "p", hide(account.get("password"), 5, 6));
		});
		this.routes.put("requestCheckUserInfo", p -> {
			Map<String, String> account = this.accounts.get(p.get("username"));
			return account == null || !account.get("password").equals(p.get("password"))
					? error(1, "Wrong account or password") : ok("uid", account.get("uid"), "token", newToken(account));
		});
		this.routes.put("requestThirdLogin", this::thirdLogin);
		this.routes.put("requestUnderAge", p -> {
			LocalDate birth = birth(this.accounts.getOrDefault(p.get("uid"), Map.of()).get("idcard"));
			boolean minor = birth != null && Period.between(birth, LocalDate.now()).getYears() < 18;
			return ok("limit", minor, "text", "Under-age account: your play time is limited");
		});
		this.routes.put("requestCertification", this::certify);
		this.routes.put("requestInitPay", this::initPay);
		this.routes.put("cashier", p -> !p.getOrDefault("pay_money", "").equals(this.orders.get(p.get("order_num")))
				? error(1, "Unknown order") : ok("o_num", p.get("order_num"), "paid", false));
		for (String path : new String[] {"requestCreaterRole", "requestEnterGame", "requestRoleUpgrade"}) {
			this.routes.put(path, p -> auth(p) == null ? error(1, "Please log in first")
					: ok("role_id", p.get("role_id"), "role_level", p.get("role_level")));
		}
		this.routes.put("requestSetActionLog", p -> ok("action", p.get("action")));
		this.routes.put("requestShowFloatView", p -> ok("isOn", Integer.valueOf(this.game.get("float")),
				"float", new StringBuilder("[").append(json("url", url + "service")).append("]"), "default", url + "service"));
		this.routes.put("requestGetADParams", p -> ok("ROLELEVEL", "10", "LIMIT_MONEY", "6"));
		this.routes.put("requestGetAllAd", p -> ok("ads", new StringBuilder("[").append(json("video", url + "ad.mp4")).append("]")));
		this.routes.put("requestHotFix", p -> ok("patch", ""));
		this.routes.put("sdkUploadAppList", p -> ok("count", p.get("apps").split(",").length));
		this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		this.server.createContext("/", this::handle);
		this.server.start();
	}

	public static BackendServer start(String cnfPath) throws IOException {
		Properties cnf = new Properties();
		try (FileInputStream in = new FileInputStream(cnfPath)) {
			cnf.load(in);
		}
		return new BackendServer(cnf.getProperty("BASE_URL"), cnf.getProperty("CPID"));
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : "src/main/assets/param.cnf");
	}

	public void stop() {
		this.server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] keyValue = pair.split("=", 2);
			form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
		}
		Function<Map<String, String>, String> route = this.routes.get(path);
		byte[] body = path.equals("update.apk") ? UPDATE : path.equals("share.png") ? SHARE_PNG
				: (route != null ? route.apply(form) : error(404, "No such path")).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(route != null || path.matches("update.apk|share.png") ? 200 : 404, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String thirdLogin(Map<String, String> p) {
		String platUid = p.getOrDefault("data", "");
		if (platUid.isEmpty()) {
			return error(1, "No channel account");
		}
		Map<String, String> account = find("plat_uid", platUid);
		boolean register = account == null;
		if (register) {
			account = newAccount(p.get("device"));
			account.put("plat_uid", platUid);
		}
		return ok("uid", account.get("uid"), "tokenid", newToken(account), "plat_uid", platUid, "is_register", register,
				"isrealname", account.containsKey("idcard") ? "1" : "0", "t", account.get("password"));
	}

	private String certify(Map<String, String> p) {
		Map<String, String> account = auth(p);
		String idcard = p.getOrDefault("idcard", "").toUpperCase();
		if (account == null) {
			return error(1, "Please log in first");
		} else if (p.getOrDefault("name", "").isEmpty() || idcard.isEmpty()) {
			return error(1, "Please enter your name and ID number");
		} else if (!idcard.matches("\\d{17}[\\dX]") || birth(idcard) == null) {
			return error(1, "Invalid ID number");
		}
		account.put("idcard", idcard);
		return ok("isrealname", "1");
	}

	private String initPay(Map<String, String> p) {
		Map<String, String> account = auth(p);
		String money = p.getOrDefault("pay_money", "");
		if (account == null) {
			return error(-12, "Please log in again");
		} else if (!money.matches("\\d+(\\.\\d+)?") || Double.parseDouble(money) <= 0) {
			return error(1, "Invalid pay amount");
		} else if (!account.containsKey("idcard")) {
			return error(1, json("sm", json("show_text", "Real-name certification is required before you pay")));
		}
		String order = "o" + (this.orders.size() + 1);
		this.orders.put(order, money);
		return ok("tp", bool("tp"), "data", json("o_num", order, "3rdext", ""));
	}

	private Map<String, String> newAccount(String device) {
		Map<String, String> account = new HashMap<>(Map.of("uid", String.valueOf(100001 + this.accounts.size()),
				"password", UUID.randomUUID().toString().substring(0, 8), "device", String.valueOf(device)));
		this.accounts.put(account.get("uid"), account);
		return account;
	}

	private static String newToken(Map<String, String> account) {
		account.put("token", UUID.randomUUID().toString());
		return account.get("token");
	}

	private Map<String, String> find(String key, String value) {
		return this.accounts.values().stream().filter(a -> String.valueOf(value).equals(a.get(key))).findFirst().orElse(null);
	}

	private Map<String, String> auth(Map<String, String> p) {
		Map<String, String> account = this.accounts.get(p.get("uid"));
		return account != null && p.getOrDefault("token", "").equals(account.get("token")) ? account : null;
	}

	private boolean bool(String key) {
		return Boolean.parseBoolean(this.game.get(key));
	}

	private static String md5() {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(UPDATE)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static LocalDate birth(String idcard) {
		try {
			return LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String hide(String text, int head, int tail) {
		return "cpl" + Base64.getEncoder().encodeToString(("#".repeat(head) + text + "#".repeat(tail)).getBytes(StandardCharsets.UTF_8));
	}

	private static String ok(Object... keysAndValues) {
		return json("ret", 0, "msg", json(keysAndValues)).toString();
	}

	private static String error(int ret, Object msg) {
		return json("ret", ret, "msg", msg).toString();
	}

	/**
	 * A JSON object: a String value is quoted, any other (a number, a boolean, JSON text built here) goes in as it is.
	 */
	private static StringBuilder json(Object... keysAndValues) {
		StringBuilder json = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			json.append(i == 0 ? "\"" : ",\"").append(keysAndValues[i]).append("\":")
					.append(value instanceof String ? "\"" + ((String) value).replace("\"", "\\\"") + "\"" : value);
		}
		return json.append('}');
	}
}
