// Stand-in for the app's API server at api.fashionapp.example (see README): JDK only, started from the
// project directory with `java stubs/server/ApiServer.java [data dir]`. It listens on 127.0.0.1, port 80
// (http) and 443 (https, key pair server.p12), answers POST /apphand.ashx (form fields action and data, a
// JSON object, or the same as multipart with files) and serves by GET the pictures and pages it names.
// State is kept in memory, seeded from data.tsv and pic/ in the data dir.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
	static final String BASE = "http://api.fashionapp.example/";
	static final int PAGE = 10, ITEM_PAGE = 6;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static Path dir;
	/** Seed records of data.tsv by kind (release, sort, subsort, brand, city, item). */
	static final Map<String, List<String[]>> seed = new LinkedHashMap<>();
	static final List<User> users = new ArrayList<>();
	static final List<Talk> talks = new ArrayList<>();
	static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	static int commentIds;

	static class User {
		int id; String email, password, nickname, icon = "", type, uid;
	}

	static class Post {
		int id, userId; String text, time = LocalDateTime.now().format(TIME); List<String> pics;
	}

	static class Talk extends Post {
		List<Post> comments = new ArrayList<>();
	}

	/** A refused request: answered with status 400 and {"error": message}. */
	static class Refused extends RuntimeException {
		Refused(String message) { super(message); }
	}

	public static void main(String[] args) throws Exception {
		dir = Path.of(args.length > 0 ? args[0] : "stubs/server");
		for (String line : Files.readAllLines(dir.resolve("data.tsv"))) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split("\t", -1);
				seed.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
			}
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", ApiServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("ApiServer listening on 127.0.0.1:80 and :443");
	}

	static void handle(HttpExchange ex) {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.equals("/apphand.ashx")) {
				Map<String, String> form = new LinkedHashMap<>();
				List<String[]> files = new ArrayList<>();
				List<byte[]> contents = new ArrayList<>();
				readForm(ex, form, files, contents);
				int status = 200;
				Object answer;
				try {
					synchronized (ApiServer.class) {
						answer = api(form.getOrDefault("action", ""), new Json(form.getOrDefault("data", "{}")).object(), files, contents);
					}
				} catch (Exception e) {
					status = 400;
					answer = map("error", String.valueOf(e.getMessage()));
				}
				send(ex, status, "application/json; charset=utf-8", json(answer).getBytes(StandardCharsets.UTF_8));
			} else {
				get(ex, path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Object api(String action, Map<String, String> d, List<String[]> files, List<byte[]> contents) {
		switch (action) {
		case "appupdate": {
			String[] r = seed.get("release").get(0);
			return map("ver", r[0], "updateurl", BASE + r[1], "description", r[2], "mandatory", Boolean.parseBoolean(r[3]));
		}
		case "updateclotherssorts": {
			List<Object> list = new ArrayList<>();
			for (String[] r : seed.get("sort")) {
				list.add(map("sortid", num(r[0]), "description", r[1], "iconurl", r[2]));
			}
			return map("list", list);
		}
		case "updatesubsorts": {
			List<Object> list = new ArrayList<>();
			for (String[] r : seed.get("subsort")) {
				list.add(map("sortid", num(r[0]), "description", r[1]));
			}
			return map("list", list);
		}
		case "getbrand": {
			List<String[]> brands = seed.get("brand");
			String[] r = brands.get(Math.floorMod(LocalDate.parse(d.get("date")).toEpochDay(), brands.size()));
			return map("list", List.of(map("title", r[0], "description", r[1], "iconurl", BASE + r[2], "url", BASE + r[3])));
		}
		case "getcitycode": {
			int max = num(d.get("max"));
			List<Object> list = new ArrayList<>();
			for (String[] r : seed.get("city")) {
				if (num(r[0]) > max && list.size() < PAGE) {
					list.add(map("id", num(r[0]), "cityname", r[1], "citycode", num(r[2]), "hotcity", Boolean.parseBoolean(r[3])));
				}
			}
			return map("list", list);
		}
		case "getcitycodenumber":
			return map("code", city(1, d.get("city"))[2]);
		case "getweather":
			return weather(city(2, d.get("cityid")), LocalDate.now());
		case "getitemlist": {
			int cate = num(d.get("cateid")), max = num(d.get("max"));
			List<Object> list = new ArrayList<>();
			for (String[] r : seed.get("item")) {
				if ((cate == 0 || num(r[2]) == cate) && num(r[1]) > max && list.size() < ITEM_PAGE) {
					list.add(map("did", num(r[0]), "itemid", num(r[1]), "title", r[3], "price", Double.parseDouble(r[4]),
							"picurl", BASE + r[5], "link", BASE + "item/" + r[1] + ".html"));
				}
			}
			return map("list", list);
		}
		case "userlogin":
			for (User u : users) {
				if (u.email != null && u.email.equalsIgnoreCase(d.get("email")) && u.password.equals(d.get("password"))) {
					return profile(u);
				}
			}
			return map("userid", "0", "nickname", "", "icon", "");
		case "appreguser": {
			String email = d.get("email");
			if (email == null || email.isEmpty() || d.get("password") == null) {
				throw new Refused("email and password are required");
			}
			for (User u : users) {
				if (email.equalsIgnoreCase(u.email)) {
					throw new Refused("email already registered");
				}
			}
			User u = newUser(d.get("nickname"), "");
			u.email = email;
			u.password = d.get("password");
			if (!files.isEmpty()) {
				u.icon = store(files.get(0), contents.get(0));
			}
			return map("userid", String.valueOf(u.id), "icon", u.icon);
		}
		case "appupdateuser": {
			User u = user(d.get("userid"));
			if (d.get("nickname") != null) {
				u.nickname = d.get("nickname");
			}
			if (!files.isEmpty()) {
				u.icon = store(files.get(0), contents.get(0));
			}
			return map("icon", u.icon);
		}
		case "appupdatepassword":
			for (User u : users) {
				if (String.valueOf(u.id).equals(d.get("userid")) && u.password != null && u.password.equals(d.get("oldpassword"))
						&& d.get("password") != null) {
					u.password = d.get("password");
					return map("return", 1);
				}
			}
			return map("return", 0);
		case "otherlogin": {
			String type = d.get("type"), uid = d.get("uid");
			if (type == null || uid == null) {
				throw new Refused("type and uid are required");
			}
			for (User u : users) {
				if (type.equals(u.type) && uid.equals(u.uid)) {
					return profile(u);
				}
			}
			User u = newUser(d.get("nickname"), d.get("icon"));
			u.type = type;
			u.uid = uid;
			return profile(u);
		}
		case "gettalklist": {
			String userid = d.get("userid");
			int max = num(d.get("max"));
			List<Object> list = new ArrayList<>();
			for (int i = talks.size() - 1; i >= 0 && list.size() < PAGE; i--) {
				Talk t = talks.get(i);
				if ((max == 0 || t.id < max) && ("0".equals(userid) || String.valueOf(t.userId).equals(userid))) {
					int fromOthers = 0;
					for (Post c : t.comments) {
						fromOthers += c.userId != t.userId ? 1 : 0;
					}
					Map<String, Object> m = post("talkid", t);
					m.put("commentcount", t.comments.size());
					m.put("newcommentcount", fromOthers);
					list.add(m);
				}
			}
			return map("list", list);
		}
		case "addusertalk": {
			Talk t = new Talk();
			fill(t, d, files, contents);
			t.id = talks.size() + 1;
			talks.add(t);
			return map("talkid", t.id);
		}
		case "addcomment": {
			Talk t = talk(d.get("talkid"));
			Post c = new Post();
			fill(c, d, files, contents);
			c.id = ++commentIds;
			t.comments.add(c);
			return map("commentid", c.id);
		}
		case "getcommentlist": {
			Talk t = talk(d.get("talkid"));
			int max = num(d.get("max"));
			List<Object> list = new ArrayList<>();
			for (int i = t.comments.size() - 1; i >= 0 && list.size() < PAGE; i--) {
				Post c = t.comments.get(i);
				if (max == 0 || c.id < max) {
					list.add(post("commentid", c));
				}
			}
			return map("list", list);
		}
		default:
			throw new Refused("unknown action '" + action + "'");
		}
	}

	/** The seeded city whose field (1 name, 2 code) is the given value. */
	static String[] city(int field, String value) {
		for (String[] r : seed.get("city")) {
			if (r[field].equals(value)) {
				return r;
			}
		}
		throw new Refused("no city " + value);
	}

	static final String[][] KINDS = { { "00", "晴" }, { "01", "多云" }, { "02", "阴" }, { "03", "阵雨" }, { "04", "雷阵雨" },
			{ "07", "小雨" }, { "08", "中雨" }, { "09", "大雨" }, { "18", "雾" }, { "53", "霾" } };
	static final String[][] SNOW = { { "13", "阵雪" }, { "14", "小雪" }, { "15", "中雪" } };
	static final String[] WINDS = { "北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风" };

	/**
	 * The forecast of a city from a date on: the current conditions, then one entry a day for 7 days. Made
	 * from the city code and each day's date, so a city's day always reads the same; the season sets the
	 * temperatures, and rain turns to snow below freezing.
	 */
	static Object weather(String[] city, LocalDate today) {
		int code = num(city[2]);
		List<Object> list = new ArrayList<>();
		Map<String, Object> now = map("city", city[1], "cityid", code);
		list.add(now);
		for (int i = 0; i < 7; i++) {
			LocalDate day = today.plusDays(i);
			Random r = new Random(code * 100003L + day.toEpochDay());
			int high = (int) Math.round(15 - 13 * Math.cos(2 * Math.PI * (day.getDayOfYear() - 20) / 365.0)) + code % 7 - 3 + r.nextInt(5);
			int low = high - 4 - r.nextInt(6);
			Map<String, Object> m = map("date", day.getMonthValue() + "月" + day.getDayOfMonth() + "日");
			for (String half : new String[] { "day", "night" }) {
				String[] kind = KINDS[r.nextInt(KINDS.length)];
				if (kind[1].contains("雨") && low <= 0) {
					kind = SNOW[r.nextInt(SNOW.length)];
				}
				m.put(half + "_icon", BASE + "weather/" + half.charAt(0) + kind[0] + ".gif");
				m.put(half + "_wea", kind[1]);
				m.put(half + "_tem", (half.equals("day") ? high : low) + "℃");
				m.put(half + "_wind", WINDS[r.nextInt(WINDS.length)]);
				m.put(half + "_windpower", (1 + r.nextInt(5)) + "级");
			}
			list.add(m);
			if (i == 0) {
				int hour = LocalDateTime.now().getHour();
				now.put("temp", String.valueOf(low + (high - low) * Math.max(0, 12 - Math.abs(hour - 14)) / 12));
				now.put("wd", m.get("day_wind"));
				now.put("ws", m.get("day_windpower"));
				now.put("time", String.format("%02d:%02d", hour, LocalDateTime.now().getMinute()));
			}
		}
		return map("weatherinfo_today", list);
	}

	static User newUser(String nickname, String icon) {
		User u = new User();
		u.id = users.size() + 1;
		u.nickname = nickname == null ? "" : nickname;
		u.icon = icon == null ? "" : icon;
		users.add(u);
		return u;
	}

	static User user(String id) {
		for (User u : users) {
			if (String.valueOf(u.id).equals(id)) {
				return u;
			}
		}
		throw new Refused("no user " + id);
	}

	static Talk talk(String id) {
		for (Talk t : talks) {
			if (String.valueOf(t.id).equals(id)) {
				return t;
			}
		}
		throw new Refused("no topic " + id);
	}

	static Map<String, Object> profile(User u) {
		return map("userid", String.valueOf(u.id), "nickname", u.nickname, "icon", u.icon);
	}

	static void fill(Post p, Map<String, String> d, List<String[]> files, List<byte[]> contents) {
		p.userId = user(d.get("userid")).id;
		p.text = d.getOrDefault("description", "");
		p.pics = new ArrayList<>();
		for (int i = 0; i < files.size(); i++) {
			p.pics.add(store(files.get(i), contents.get(i)));
		}
	}

	static Map<String, Object> post(String idName, Post p) {
		User u = user(String.valueOf(p.userId));
		List<Object> thumbs = new ArrayList<>();
		for (String pic : p.pics) {
			thumbs.add(map("img", pic));
		}
		return map(idName, p.id, "description", p.text, "userid", u.id, "nickname", u.nickname, "icon", u.icon,
				"addtime", p.time, "thumburl", thumbs);
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	static String store(String[] file, byte[] content) {
		String extension = file[1].contains(".") ? file[1].substring(file[1].lastIndexOf('.')) : ".jpg";
		String path = "upload/" + (uploads.size() + 1) + extension.toLowerCase();
		uploads.put("/" + path, content);
		return BASE + path;
	}

	static void get(HttpExchange ex, String path) throws Exception {
		Matcher page = Pattern.compile("/(brand|item)/(\\d+)\\.html|/release\\.html").matcher(path);
		Matcher icon = Pattern.compile("/weather/([dn]\\d\\d)\\.gif").matcher(path);
		Path file = dir.resolve(path.substring(1));
		if (uploads.containsKey(path)) {
			send(ex, 200, type(path), uploads.get(path));
		} else if (path.startsWith("/pic/") && Files.isRegularFile(file)) {
			send(ex, 200, type(path), Files.readAllBytes(file));
		} else if (icon.matches()) {
			// A weather icon: a solid disc, yellow by day and blue by night.
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 48, 48);
			g.setColor(icon.group(1).startsWith("d") ? new Color(0xF9A825) : new Color(0x283593));
			g.fillOval(4, 4, 40, 40);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "gif", out);
			send(ex, 200, "image/gif", out.toByteArray());
		} else if (page.matches()) {
			String title = null, text = "";
			if (page.group(1) == null) {
				String[] r = seed.get("release").get(0);
				title = "版本 " + r[0];
				text = r[2];
			} else if (page.group(1).equals("brand")) {
				int i = num(page.group(2));
				if (i >= 1 && i <= seed.get("brand").size()) {
					title = seed.get("brand").get(i - 1)[0];
					text = seed.get("brand").get(i - 1)[1];
				}
			} else {
				for (String[] r : seed.get("item")) {
					if (r[1].equals(page.group(2))) {
						title = r[3];
						text = "￥" + r[4];
					}
				}
			}
			if (title != null) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
						+ "</h1><p>" + text + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(ex, 404, "text/plain", "not found".getBytes());
		} else {
			send(ex, 404, "text/plain", "not found".getBytes());
		}
	}

	static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** Fields of the body (url-encoded or multipart); files as {field, file name} with contents. */
	static void readForm(HttpExchange ex, Map<String, String> form, List<String[]> files, List<byte[]> contents) throws Exception {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.toLowerCase().startsWith("multipart/") || !b.find()) {
			decode(new String(body, StandardCharsets.UTF_8), form);
			return;
		}
		byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		int at = find(all, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2, headEnd = find(all, "\r\n\r\n".getBytes(), start), next;
			if (at + delim.length >= all.length || all[at + delim.length] == '-' || headEnd < 0 || (next = find(all, delim, headEnd)) < 0) {
				break;
			}
			String head = new String(all, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(all, headEnd + 4, next);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String field = name.find() ? name.group(1) : "";
			if (fileName.find()) {
				files.add(new String[] { field, fileName.group(1) });
				contents.add(content);
			} else {
				form.put(field, new String(content, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	static void decode(String query, Map<String, String> form) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static int find(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static int num(String s) {
		return Integer.parseInt(s.trim());
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object o) {
		if (o instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object e : (List<?>) o) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e));
			}
			return sb.append(']').toString();
		}
		if (o instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return sb.append('"').toString();
		}
		return String.valueOf(o);
	}

	/** Reads a flat JSON object (string keys; string, number, true, false or null values) into strings. */
	static class Json {
		final String s;
		int p;

		Json(String s) { this.s = s; }

		Map<String, String> object() {
			Map<String, String> m = new LinkedHashMap<>();
			expect('{');
			if (peek() == '}') {
				p++;
				return m;
			}
			do {
				String key = string();
				expect(':');
				if (peek() == '"') {
					m.put(key, string());
				} else {
					int start = p;
					while (p < s.length() && ",}".indexOf(s.charAt(p)) < 0 && !Character.isWhitespace(s.charAt(p))) {
						p++;
					}
					String v = s.substring(start, p);
					if (!v.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?|true|false|null")) {
						throw new Refused("bad data at " + start);
					}
					m.put(key, v.equals("null") ? null : v);
				}
			} while (next(',', '}') == ',');
			return m;
		}

		String string() {
			expect('"');
			StringBuilder sb = new StringBuilder();
			for (char c; (c = s.charAt(p++)) != '"';) {
				if (c == '\\') {
					c = s.charAt(p++);
					int i = "bfnrt".indexOf(c);
					if (c == 'u') {
						sb.append((char) Integer.parseInt(s.substring(p, p + 4), 16));
						p += 4;
						continue;
					}
					c = i >= 0 ? "\b\f\n\r\t".charAt(i) : c;
				}
				sb.append(c);
			}
			return sb.toString();
		}

		char peek() {
			while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
				p++;
			}
			if (p >= s.length()) {
				throw new Refused("bad data: unexpected end");
			}
			return s.charAt(p);
		}

		void expect(char c) {
			next(c, c);
		}

		char next(char a, char b) {
			char c = peek();
			if (c != a && c != b) {
				throw new Refused("bad data at " + p);
			}
			p++;
			return c;
		}
	}
}
