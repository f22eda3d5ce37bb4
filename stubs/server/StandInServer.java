// Stand-in for the company's HTTP servers (all their hosts), for development and tests only.
// It answers what the app asks, whatever the Host header, computing each reply from the request,
// the data files in stubs/server/data/ and its own state in memory (each start is fresh).
// Run from the repo root: java stubs/server/StandInServer.java [port]  (port 80 by default;
// another data folder: java -Dstandin.data=DIR stubs/server/StandInServer.java). JDK only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

	static final String IMG = "http://api.server.example/img/";
	static final String APK = "http://api.example/download/exhibition.apk";
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final ZoneId ZONE = ZoneId.systemDefault();

	static Path dir;
	static List<Map<String, String>> users, staff, halls, areas, booths, orders;
	static final List<Map<String, String>> messages = new ArrayList<>(), protections = new ArrayList<>(), feedback = new ArrayList<>();
	static final Map<String, byte[]> images = new HashMap<>();
	static int seq = 0;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		dir = Path.of(System.getProperty("standin.data", "stubs/server/data"));
		load();
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StandInServer::handle); // default executor: one request at a time
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + port + ", data " + dir.toAbsolutePath());
	}

	// ---------- data ----------

	static void load() throws IOException {
		LocalDateTime now = LocalDateTime.now();
		for (Map<String, String> i : tsv("images.tsv")) {
			BufferedImage img = new BufferedImage(toInt(i.get("width"), 1), toInt(i.get("height"), 1), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(Integer.parseInt(i.get("colour"), 16)));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.dispose();
			images.put(i.get("name"), png(img));
		}
		users = tsv("users.tsv");
		for (Map<String, String> u : users)
			u.put("headimg", u.get("avatar").equals("-") ? "null" : IMG + u.get("avatar") + ".png");
		staff = tsv("staff.tsv");
		halls = tsv("halls.tsv");
		areas = tsv("partitions.tsv");
		booths = tsv("booths.tsv");
		orders = tsv("orders.tsv");
		for (Map<String, String> o : orders) {
			YearMonth ym = YearMonth.from(now).plusMonths(toInt(o.get("month"), 0));
			int day = Math.min(toInt(o.get("day"), 1), ym.equals(YearMonth.from(now)) ? now.getDayOfMonth() : ym.lengthOfMonth());
			LocalDateTime t = ym.atDay(day).atTime(LocalTime.parse(o.get("time")));
			if (t.isAfter(now))
				t = now.withNano(0);
			Map<String, String> a = find(areas, "id", o.get("area")), h = find(halls, "id", a.get("hall")), s = find(staff, "staff", o.get("staff"));
			o.put("lad_puttime", t.format(TIME));
			o.put("s_start", t.toLocalDate().plusDays(30).toString());
			o.put("staff_name", s.get("staff"));
			o.put("lad_email", s.get("email"));
			o.put("c_name", s.get("c_name"));
			o.put("category_id", h.get("id"));
			o.put("area_sn", a.get("id"));
			o.put("booth_number", o.get("number"));
			o.put("category_info", h.get("name") + " " + a.get("name"));
			o.put("category_name", h.get("name") + " " + a.get("name") + " " + o.get("number"));
			o.put("contract_img", urls(o.get("contract")));
			o.put("array_pic_all", urls(o.get("pics")));
		}
		orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("lad_puttime")).thenComparing(o -> o.get("lad_id")).reversed());
		for (Map<String, String> b : booths)
			if (b.get("status").equals("2"))
				protect(find(users, "id", "0"), b);
		for (Map<String, String> m : tsv("messages.tsv")) {
			String at = m.get("at");
			LocalDateTime start = now.toLocalDate().atStartOfDay();
			LocalDateTime t = at.startsWith("-") ? now.minusMinutes(toInt(at.substring(1), 0))
					: start.plusDays(toInt(m.get("day"), 0)).with(LocalTime.parse(at));
			if (at.startsWith("-") && t.isBefore(start))
				t = start;
			message(m.get("user_id"), m.get("type"), t.atZone(ZONE).toEpochSecond(), m.get("content"), null);
		}
	}

	/** Rows of a tab-separated file: the first line names the columns; lines starting with # are comments. */
	static List<Map<String, String>> tsv(String name) throws IOException {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] head = null;
		for (String line : Files.readAllLines(dir.resolve(name), UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t", -1);
			if (head == null) {
				head = f;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < head.length; i++)
				row.put(head[i], i < f.length ? f[i] : "");
			rows.add(row);
		}
		return rows;
	}

	static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
		for (Map<String, String> r : rows)
			if (r.get(key).equals(value))
				return r;
		return null;
	}

	static List<Map<String, String>> where(List<Map<String, String>> rows, Predicate<Map<String, String>> p) {
		return rows.stream().filter(p).collect(Collectors.toList());
	}

	static Map<String, String> user(Map<String, String> p) {
		return find(users, "token", p.get("token"));
	}

	/** A staff member's picture: the avatar they uploaded, else their photo from the data. */
	static String photo(String staffName) {
		Map<String, String> u = find(users, "staff", staffName);
		return u != null && !u.get("headimg").equals("null") ? u.get("headimg") : IMG + find(staff, "staff", staffName).get("photo") + ".png";
	}

	static List<Map<String, String>> month(Map<String, String> p) {
		YearMonth ym = YearMonth.now().minusMonths("last".equals(p.get("month")) ? 1 : 0);
		return where(orders, o -> o.get("lad_puttime").startsWith(ym.toString()));
	}

	static void protect(Map<String, String> u, Map<String, String> booth) {
		Map<String, String> a = find(areas, "id", booth.get("area")), h = find(halls, "id", a.get("hall")), s = find(staff, "staff", u.get("staff"));
		LocalDateTime now = LocalDateTime.now();
		booth.put("status", "2");
		Map<String, String> n = new LinkedHashMap<>();
		n.put("id", String.valueOf(protections.size() + 1));
		n.put("user_id", u.get("id"));
		n.put("ms", String.valueOf(System.currentTimeMillis()));
		n.put("day", now.toLocalDate().toString());
		n.put("company", s.get("c_name"));
		n.put("expo", h.get("name") + " " + a.get("name") + " " + booth.get("number"));
		n.put("staff", s.get("staff"));
		n.put("start", now.format(MINUTE));
		n.put("end", now.plusHours(24).format(MINUTE));
		protections.add(n);
	}

	static void message(String userId, String type, long time, String content, String subImg) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("seq", String.valueOf(++seq));
		m.put("user_id", userId);
		m.put("type", type);
		m.put("time", String.valueOf(time));
		m.put("content", content);
		m.put("sub_img", subImg);
		messages.add(m);
	}

	// ---------- requests ----------

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path);
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			List<String> seg = new ArrayList<>();
			for (String s : ex.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/", -1)) // each segment decoded on its own
				seg.add(URLDecoder.decode(s.replace("+", "%2B"), UTF_8));
			if (seg.get(0).equals("index.php"))
				seg.remove(0);
			for (int i = 2; i + 1 < seg.size(); i += 2) // /Module/action/key/value/key/value...
				p.put(seg.get(i), seg.get(i + 1));
			if (path.startsWith("/img/") && images.containsKey(path.substring(5).replace(".png", ""))) {
				send(ex, 200, "image/png", images.get(path.substring(5).replace(".png", "")));
				return;
			}
			if (path.endsWith(".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(dir.resolve("exhibition.apk")));
				return;
			}
			String route = seg.get(0) + "/" + (seg.size() > 1 ? seg.get(1) : "");
			Object reply = route(route, p);
			if (reply == null)
				send(ex, 404, "application/json; charset=utf-8", obj("status", "404", "info", "no such request: " + path).toString().getBytes(UTF_8));
			else if (reply instanceof J)
				send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
			else
				send(ex, 200, "text/plain; charset=utf-8", reply.toString().getBytes(UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
		}
	}

	/** A reply: J for JSON, a String for plain text, null when nothing answers the route. */
	static Object route(String route, Map<String, String> p) throws Exception {
		Map<String, String> u = user(p);
		String key = p.getOrDefault("search", "");
		switch (route) {
		case "AndLogin/login": {
			Map<String, String> who = find(users, "name", p.getOrDefault("email", ""));
			if (p.getOrDefault("email", "").isEmpty() || p.getOrDefault("password", "").isEmpty())
				return obj("status", "1003", "info", "用户名或密码不能为空", "data", null);
			if (who == null)
				return obj("status", "1001", "info", "用户不存在", "data", null);
			if (!who.get("password").equals(p.get("password")))
				return obj("status", "1002", "info", "密码错误", "data", null);
			return obj("status", "1000", "info", "登录成功", "data", obj("token", who.get("token"), "user_id", who.get("id")));
		}
		case "AndLogin/setFeedback":
			if (u == null)
				return obj("status", "1001", "info", "请重新登录", "data", "");
			if (p.getOrDefault("content", "").trim().isEmpty())
				return obj("status", "1001", "info", "反馈内容不能为空", "data", "");
			feedback.add(new HashMap<>(p));
			return obj("status", "1000", "info", "提交成功", "data", "");
		case "AndCategory/search":
			if (u == null)
				return obj("status", "1001", "info", "请重新登录", "data", null);
			return obj("status", "1000", "info", "查询成功", "data", list(page(where(halls, h -> h.get("name").contains(key)), p),
					h -> obj("name", h.get("name"), "type", h.get("level"), "price", h.get("price"), "status", h.get("coop").equals("Y") ? "已合作" : "未合作")));
		case "AndCategory/searchCategoryByName":
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			if (key.isEmpty())
				return obj("status", "0002", "info", "参数错误", "data", null);
			return ok(list(where(halls, h -> h.get("name").contains(key)), h -> obj("name", h.get("name"), "id", h.get("id"), "type", h.get("type"))));
		case "AndCategory/subCategoryListByid":
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			return ok(list(where(halls, h -> h.get("parent").equals(p.get("cid"))), h -> obj("name", h.get("name"), "id", h.get("id"))));
		case "AndCategory/GetCategoryAreaListByid":
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			return ok(list(where(areas, a -> a.get("hall").equals(p.get("cid"))), a -> obj("name", a.get("name"), "id", a.get("id"))));
		case "AndCategory/GetCategoryAreaListByname":
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			return ok(list(where(areas, a -> a.get("name").contains(key)), a -> obj("name", a.get("name"), "id", a.get("id"))));
		case "AndCategory/getAreaNumberList":
		case "AndCategory/getAreaNumber": {
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			String area = p.getOrDefault("areasn", p.get("code"));
			if (find(areas, "id", area) == null)
				return obj("status", "1001", "info", "该分区不存在", "data", null);
			List<Map<String, String>> found = where(booths, b -> b.get("area").equals(area));
			if (route.endsWith("List"))
				return ok(list(found, b -> obj("number", b.get("number"), "price", b.get("price"), "status", b.get("status"))));
			return ok(list(page(found, p), b -> obj("name", b.get("number"), "price", b.get("price"), "status", b.get("status"))));
		}
		case "AndCategory/searchAreaMix":
			if (u == null)
				return obj("status", "0001", "info", "请重新登录", "data", null);
			return ok(list(page(where(booths, b -> b.get("number").contains(key) || find(areas, "id", b.get("area")).get("name").contains(key)), p),
					b -> obj("name", b.get("number"), "price", b.get("price"), "status", b.get("status"))));
		case "AndCategory/toProtect": { // plain integer: 10 done, 0 no such user, 1 three in 24 h, 2 not free, 3 not saved
			Map<String, String> who = find(users, "name", p.getOrDefault("email", ""));
			if (who == null || u != who)
				return "0";
			Map<String, String> booth = find(where(booths, b -> b.get("area").equals(p.get("areasn"))), "number", p.getOrDefault("number", ""));
			if (booth == null)
				return "3";
			if (!booth.get("status").equals("0"))
				return "2";
			long since = System.currentTimeMillis() - 24 * 3600 * 1000L;
			if (where(protections, n -> n.get("user_id").equals(who.get("id")) && Long.parseLong(n.get("ms")) > since).size() >= 3)
				return "1";
			protect(who, booth);
			return "10";
		}
		case "AppPush/getAndroidPushList": {
			String today = LocalDate.now().toString();
			List<Map<String, String>> list = where(protections, n -> n.get("day").equals(today));
			java.util.Collections.reverse(list);
			return obj("status", "1", "info", today, "data", arr(list, n -> obj("id", n.get("id"), "company", n.get("company"), "expo", n.get("expo"),
					"staff", n.get("staff"), "start", n.get("start"), "end", n.get("end"))));
		}
		case "AppMakelist/myself_is_qudao_manager":
			if (u == null)
				return obj("status", "1001", "info", "请重新登录", "data", null);
			return obj("status", "1000", "info", "", "data", u.get("qudao"));
		case "AppMakelist/get_makelist_limit_20":
		case "AppMakelist/get_last_ladbill": {
			if (u == null)
				return obj("status", "1001", "info", "请重新登录", "data", null);
			String type = p.getOrDefault("type", "");
			List<Map<String, String>> found = where(orders, o -> (!type.matches("[12]") || o.get("type").equals(type)) && o.get("o_name").contains(key));
			if (route.endsWith("ladbill"))
				return ok(found.isEmpty() ? null : order(found.get(0)));
			return ok(list(found.subList(0, Math.min(20, found.size())), StandInServer::order));
		}
		case "AppLhb/fy": {
			Map<String, List<Map<String, String>>> by = new LinkedHashMap<>(); // orders are newest first
			for (Map<String, String> o : month(p))
				by.computeIfAbsent(o.get("staff_name"), k -> new ArrayList<>()).add(o);
			if (by.isEmpty())
				return obj("status", "1001", "info", ("last".equals(p.get("month")) ? "上月" : "本月") + "排行榜统计中");
			List<String> names = new ArrayList<>(by.keySet());
			names.sort(Comparator.comparing((String n) -> by.get(n).size()).reversed()); // stable: ties keep the newest first
			return arr(names, n -> {
				return obj("staff_name", n, "photo", photo(n), "c_name", by.get(n).get(0).get("c_name"), "pcount", String.valueOf(by.get(n).size()),
						"lad_list", arr(by.get(n), o -> pick(o, "o_name", "s_start", "lad_puttime", "category_id", "booth_number", "area_sn", "category_info")));
			});
		}
		case "AppLhb/yx":
			return arr(month(p), o -> obj("o_name", o.get("o_name"), "photo", photo(o.get("staff_name")), "lad_puttime", o.get("lad_puttime"),
					"s_start", o.get("s_start"), "staff_name", o.get("staff_name"), "c_name", o.get("c_name"), "category_info", o.get("category_info")));
		case "AppHelper/hzlc":
		case "AppHelper/qdzc":
		case "AppHelper/zhgg":
			return Files.readString(dir.resolve(route.substring(10) + ".txt"), UTF_8);
		case "AppHelper/qdjl":
			return arr(tsv("managers.tsv"), m -> pick(m, "name", "province", "telephone"));
		case "AppHelper/cjwt":
			return arr(tsv("cjwt.tsv"), q -> pick(q, "question", "answer"));
		case "AppHelper/bzzx":
			return arr(tsv("topics.tsv"), t -> pick(t, "id", "name"));
		case "AppHelper/wtlb":
			return arr(where(tsv("questions.tsv"), q -> q.get("topic").equals(p.get("id"))), q -> pick(q, "question", "answer"));
		case "AppVersion/android": {
			Map<String, String> v = tsv("version.tsv").get(0);
			return obj("status", "1000", "data", obj("versionCode", v.get("versionCode"), "versionName", v.get("versionName"), "url", APK, "info", v.get("info")));
		}
		case "AppOnTheWay/getMessage":
			return getMessage(p);
		case "AppOnTheWay/setMessage": {
			String type = p.getOrDefault("t", "2"), d = p.getOrDefault("d", ""), sub = null;
			if (d.isEmpty())
				return obj("status", "0", "info", "消息为空");
			if (type.equals("1")) { // a picture: d is the hex of a PNG
				BufferedImage img = image(d);
				if (img == null)
					return obj("status", "0", "info", "图片无效");
				String name = "up" + (++seq);
				images.put(name, hex(d));
				images.put(name + "_s", png(smaller(img)));
				d = IMG + name + ".png";
				sub = IMG + name + "_s.png";
			}
			long now = System.currentTimeMillis() / 1000;
			message(p.get("user_id"), type, toLong(p.get("time"), now), d, sub);
			return obj("status", "1", "info", "发送成功");
		}
		case "AppOnTheWay/getHeadPortraits": {
			Map<String, String> who = find(users, "id", p.getOrDefault("user_id", ""));
			return obj("status", "1", "data", obj("headimg", who == null ? "null" : who.get("headimg")));
		}
		case "AppOnTheWay/setHeadPortraits": {
			Map<String, String> who = find(users, "id", p.getOrDefault("user_id", ""));
			BufferedImage img = image(p.getOrDefault("d", ""));
			if (who == null || img == null)
				return obj("status", "0", "info", "头像无效", "data", "");
			String name = "head" + who.get("id") + "_" + (++seq);
			images.put(name, hex(p.get("d")));
			who.put("headimg", IMG + name + ".png");
			return obj("status", "1", "data", who.get("headimg"));
		}
		default:
			return null;
		}
	}

	/**
	 * Messages with t1 <= time <= t2, newest first. History (t=2) with none there goes back to the latest earlier day that has some.
	 * Locations (type 3) are kept but not listed: the chat shows only text, pictures and faces.
	 */
	static J getMessage(Map<String, String> p) {
		long t1 = toLong(p.get("t1"), 0), t2 = toLong(p.get("t2"), Long.MAX_VALUE);
		List<Map<String, String>> chat = where(messages, m -> !m.get("type").equals("3"));
		List<Map<String, String>> found = where(chat, m -> Long.parseLong(m.get("time")) >= t1 && Long.parseLong(m.get("time")) <= t2);
		if (found.isEmpty() && "2".equals(p.get("t"))) {
			long last = chat.stream().mapToLong(m -> Long.parseLong(m.get("time"))).filter(t -> t <= t2).max().orElse(-1);
			if (last >= 0) {
				LocalDate day = LocalDate.ofInstant(java.time.Instant.ofEpochSecond(last), ZONE);
				long from = day.atStartOfDay(ZONE).toEpochSecond();
				found = where(chat, m -> Long.parseLong(m.get("time")) >= from && Long.parseLong(m.get("time")) <= last);
			}
		}
		found.sort(Comparator.comparing((Map<String, String> m) -> Long.parseLong(m.get("time"))).thenComparing(m -> Integer.parseInt(m.get("seq"))).reversed());
		return obj("status", "1", "data", obj("count", String.valueOf(found.size()), "list", arr(found, m -> {
			Map<String, String> who = find(users, "id", m.get("user_id"));
			List<Object> kv = new ArrayList<>(Arrays.asList("user_id", m.get("user_id"), "type", m.get("type")));
			if (m.get("type").equals("1"))
				kv.addAll(Arrays.asList("sub_img", m.get("sub_img")));
			kv.addAll(Arrays.asList("content", m.get("content"), "time", m.get("time"), "staff_name", who == null ? "" : who.get("staff"),
					"headimg", who == null ? "null" : who.get("headimg")));
			return obj(kv.toArray());
		})));
	}

	static J order(Map<String, String> o) {
		List<Object> kv = new ArrayList<>(Arrays.asList(pickKv(o, "lad_id", "type", "price", "con_coding", "lad_status", "o_name", "o_contacter", "o_mobile",
				"o_fax", "o_address", "o_cooperation", "time_limit", "staff_name", "lad_email", "c_name", "contract_img", "category_name", "standard_text",
				"o_remark", "array_pic_all", "lad_puttime")));
		String[] f = o.get("offline").split(";"), v = o.get("value_add").split(";");
		kv.addAll(Arrays.asList("offline", f.length < 4 ? null : obj("goods_name", f[0], "goods_type", f[1], "goods_quantity", f[2], "goods_price", f[3])));
		kv.addAll(Arrays.asList("value_add", v.length < 5 ? null
				: obj("con_id", v[0], "goods_name", v[1], "panorama_quantity", v[2], "contract_price", v[3], "contract_imgs", urls(v[4]))));
		return obj(kv.toArray());
	}

	// ---------- helpers ----------

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Math.max(1, toInt(p.get("size"), all.size() + 1)), from = (Math.max(1, toInt(p.get("page"), 1)) - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
	}

	static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static long toLong(String s, long dflt) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/** The picture in hex text, or null when it is none. */
	static BufferedImage image(String hex) {
		try {
			return ImageIO.read(new ByteArrayInputStream(hex(hex)));
		} catch (Exception e) {
			return null;
		}
	}

	static BufferedImage smaller(BufferedImage src) {
		double k = Math.min(1.0, 120.0 / Math.max(src.getWidth(), src.getHeight()));
		int w = Math.max(1, (int) Math.round(src.getWidth() * k)), h = Math.max(1, (int) Math.round(src.getHeight() * k));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return img;
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** JSON array text of the image URLs named in a comma list. */
	static String urls(String names) {
		return arr(Arrays.asList(names.split(",")), n -> IMG + n + ".png").toString();
	}

	// ---------- JSON out (strings escaped to ASCII so any reader charset works) ----------

	record J(String text) {
		public String toString() {
			return text;
		}
	}

	static String q(String s) {
		if (s == null)
			return "null";
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		return b.append('"').toString();
	}

	static String val(Object v) {
		return v instanceof J ? v.toString() : q(v == null ? null : v.toString());
	}

	/** An object from key, value pairs; a value is a String, a J or null. */
	static J obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : ",").append(q((String) kv[i])).append(':').append(val(kv[i + 1]));
		return new J(b.append('}').toString());
	}

	static <T> J arr(List<T> items, java.util.function.Function<T, Object> f) {
		return new J(items.stream().map(i -> val(f.apply(i))).collect(Collectors.joining(",", "[", "]")));
	}

	/** The array, or null (JSON null) when there is nothing. */
	static <T> J list(List<T> items, java.util.function.Function<T, Object> f) {
		return items.isEmpty() ? null : arr(items, f);
	}

	static J ok(J data) {
		return obj("status", "1000", "info", data == null ? "没有数据" : "查询成功", "data", data);
	}

	static Object[] pickKv(Map<String, String> row, String... keys) {
		Object[] kv = new Object[keys.length * 2];
		for (int i = 0; i < keys.length; i++) {
			kv[2 * i] = keys[i];
			kv[2 * i + 1] = row.get(keys[i]);
		}
		return kv;
	}

	static J pick(Map<String, String> row, String... keys) {
		return obj(pickKv(row, keys));
	}
}
