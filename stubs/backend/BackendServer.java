package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's backend (sign-in and billing), which can't be had here: an HTTP server on
 * 127.0.0.1 that answers each path the SDK posts to with {"ret":..,"msg":..} computed from what was
 * posted, msg being an object on success and a text on error. It keeps accounts, real names, orders,
 * roles and action logs in memory. Its cashier is a billing stand-in: it answers every order unpaid.
 * It also serves the update file (update.apk) and a share image (share.png).
 */
public class BackendServer {

    /** The game's settings that the answers hand out. */
    public final Map<String, String> game = new ConcurrentHashMap<>(Map.of("tl", "false", "tp", "false", "fu", "false",
            "float", "1", "ROLELEVEL", "10", "LIMIT_MONEY", "6", "patch", ""));
    /** Each path's answer to the posted form. */
    public final Map<String, Function<Map<String, String>, String>> routes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> accounts = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final List<Map<String, String>> logs = new ArrayList<>();
    private final byte[] update = "the game's next version".getBytes(StandardCharsets.UTF_8);
    private final String url;
    private final HttpServer server;

    private BackendServer(String url, String cpid) throws IOException {
        this.url = url;
        this.game.put("cpid", cpid);
        this.routes.put("sdkInit", p -> !cpid.equals(this.game.get("cpid")) || !cpid.equals(p.get("cpid"))
                ? error(1, "Unknown game: " + p.get("cpid")) : ok(obj("tl", bool("tl"), "tp", bool("tp"), "fu", bool("fu"),
                "md5", String.format("%032x", new BigInteger(1, md5())), "url", url + "update.apk")));
        this.routes.put("requestCopyLogin", p -> {
            Map<String, String> account = find("device", p.get("device"));
            account = account != null ? account : newAccount(p.get("device"));
            return ok(obj("u", hide(account.get("uid"), 2, 3), "p", hide(account.get("password"), 5, 6)));
        });
        this.routes.put("requestCheckUserInfo", p -> {
            Map<String, String> account = this.accounts.get(p.get("username"));
            return account == null || !account.get("password").equals(p.get("password"))
                    ? error(1, "Wrong account or password") : ok(obj("uid", account.get("uid"), "token", newToken(account)));
        });
        this.routes.put("requestThirdLogin", this::thirdLogin);
        this.routes.put("requestUnderAge", p -> {
            LocalDate birth = birth(this.accounts.getOrDefault(p.get("uid"), Map.of()).get("idcard"));
            boolean minor = birth != null && Period.between(birth, LocalDate.now()).getYears() < 18;
            return ok(obj("limit", minor, "text", !minor ? "" : "true".equals(p.get("is_login"))
                    ? "This under-age account may only play for a limited time today"
                    : "Certified as under age: your play time is limited"));
        });
        this.routes.put("requestCertification", this::certify);
        this.routes.put("requestInitPay", this::initPay);
        this.routes.put("cashier", p -> {
            Map<String, String> order = this.orders.get(p.get("order_num"));
            return order == null || !order.get("pay_money").equals(p.get("pay_money"))
                    ? error(1, "Unknown order") : ok(obj("o_num", p.get("order_num"), "paid", false));
        });
        for (String path : new String[] {"requestCreaterRole", "requestEnterGame", "requestRoleUpgrade", "requestSetActionLog"}) {
            this.routes.put(path, p -> {
                if (!path.equals("requestSetActionLog") && auth(p) == null) {
                    return error(1, "Please log in first");
                }
                p.put("path", path);
                this.logs.add(p);
                return ok(obj("count", this.logs.size()));
            });
        }
        this.routes.put("requestShowFloatView", p -> ok(obj("isOn", Integer.valueOf(this.game.get("float")),
                "float", new Raw("[" + obj("url", url + "service") + "]"), "default", url + "service")));
        this.routes.put("requestGetADParams", p -> ok(obj("ROLELEVEL", this.game.get("ROLELEVEL"),
                "LIMIT_MONEY", this.game.get("LIMIT_MONEY"))));
        this.routes.put("requestGetAllAd", p -> ok(obj("ads", new Raw("[" + obj("video", url + "ad.mp4") + "]"))));
        this.routes.put("requestHotFix", p -> ok(obj("patch", this.game.get("patch"))));
        this.routes.put("sdkUploadAppList", p -> ok(obj("count", p.getOrDefault("apps", "").split(",").length)));
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    /**
     * Starts the server at the BASE_URL and for the CPID of a param.cnf.
     */
    public static BackendServer start(String cnfPath) throws IOException {
        Properties cnf = new Properties();
        try (FileInputStream in = new FileInputStream(cnfPath)) {
            cnf.load(in);
        }
        return new BackendServer(cnf.getProperty("BASE_URL"), cnf.getProperty("CPID"));
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend stand-in at " + start(args.length > 0 ? args[0] : "src/main/assets/param.cnf").url);
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Function<Map<String, String>, String> route = this.routes.get(path);
        if (path.equals("share.png")) {
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(0x2E7D32));
            graphics.fillOval(10, 10, 100, 100);
            ImageIO.write(image, "png", body);
        } else {
            body.write(path.equals("update.apk") ? this.update
                    : (route != null ? route.apply(form) : error(404, "No such path: " + path)).getBytes(StandardCharsets.UTF_8));
        }
        exchange.sendResponseHeaders(route != null || path.matches("share.png|update.apk") ? 200 : 404, body.size());
        exchange.getResponseBody().write(body.toByteArray());
        exchange.close();
    }

    private String thirdLogin(Map<String, String> p) {
        String platUid = p.getOrDefault("plat_uid", "");
        if (platUid.isEmpty() || p.getOrDefault("plat_token", "").isEmpty()) {
            return error(1, "The channel's login data is missing");
        }
        Map<String, String> account = find("plat_uid", platUid);
        boolean register = account == null;
        if (register) {
            account = newAccount(p.get("device"));
            account.put("plat_uid", platUid);
        }
        return ok(obj("uid", account.get("uid"), "tokenid", newToken(account), "plat_uid", platUid, "is_register", register,
                "isrealname", account.containsKey("idcard") ? "1" : "0", "t", account.get("password")));
    }

    private String certify(Map<String, String> p) {
        Map<String, String> account = auth(p);
        String name = p.getOrDefault("name", "");
        String idcard = p.getOrDefault("idcard", "").toUpperCase();
        if (account == null) {
            return error(1, "Please log in first");
        } else if (name.isEmpty() || idcard.isEmpty()) {
            return error(1, "Please enter your name and ID number");
        } else if (!idcard.matches("\\d{17}[\\dX]") || birth(idcard) == null) {
            return error(1, "Invalid ID number");
        }
        account.put("name", name);
        account.put("idcard", idcard);
        return ok(obj("isrealname", "1"));
    }

    private String initPay(Map<String, String> p) {
        Map<String, String> account = auth(p);
        if (account == null) {
            return error(-12, "Please log in again");
        } else if (!p.getOrDefault("pay_money", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p.get("pay_money")) <= 0) {
            return error(1, "Invalid pay amount");
        } else if (!account.containsKey("idcard")) {
            return error(1, obj("sm", obj("show_text", "Real-name certification is required before you pay")));
        }
        String order = "o" + (this.orders.size() + 1);
        this.orders.put(order, Map.of("uid", account.get("uid"), "pay_money", p.get("pay_money")));
        return ok(obj("tp", bool("tp"), "data", obj("o_num", order, "3rdext", "")));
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

    /**
     * The account of the posted uid when the posted token is its own.
     */
    private Map<String, String> auth(Map<String, String> p) {
        Map<String, String> account = this.accounts.get(p.get("uid"));
        return account != null && p.getOrDefault("token", "").equals(account.get("token")) ? account : null;
    }

    private boolean bool(String key) {
        return Boolean.parseBoolean(this.game.get(key));
    }

    private byte[] md5() {
        try {
            return MessageDigest.getInstance("MD5").digest(this.update);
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

    /**
     * The copy-login encoding: three letters, then the Base64 of the text between fillers.
     */
    private static String hide(String text, int head, int tail) {
        return "cpl" + Base64.getEncoder().encodeToString(("#".repeat(head) + text + "#".repeat(tail)).getBytes(StandardCharsets.UTF_8));
    }

    private static String ok(Raw msg) {
        return obj("ret", 0, "msg", msg).json;
    }

    private static String error(int ret, Object msg) {
        return obj("ret", ret, "msg", msg).json;
    }

    /**
     * A JSON object of keys and values: a String value is quoted, any other goes in as its text.
     */
    private static Raw obj(Object... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(value instanceof String ? quote(value) : value);
        }
        return new Raw(json.append('}').toString());
    }

    private static String quote(Object text) {
        return '"' + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private record Raw(String json) {

        @Override
        public String toString() {
            return this.json;
        }
    }
}
