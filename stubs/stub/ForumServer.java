// Stand-in for the forum's server (stubs/): serves the seek-help module's routes
// over the small data file stubs/forum.tsv. Not the real server.
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ForumServer implements HttpHandler {
	// forum.tsv rows by kind (first field); its first line lists the columns
	final Map<String, List<String[]>> d = new HashMap<>();

	public static void main(String[] args) throws IOException {
		System.out.println("Forum stub on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress());
	}

	public static HttpServer start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		ForumServer f = new ForumServer();
		for (String l : Files.readAllLines(Path.of("stubs/forum.tsv"), UTF_8)) {
			String[] r = l.replace("\\n", "\n").split("\t");
			f.d.computeIfAbsent(r[0], k -> new ArrayList<>()).add(r);
		}
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", f);
		s.start();
		return s;
	}

	public void handle(HttpExchange x) throws IOException {
		try {
			String m = x.getRequestMethod(), p = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
			Map<String, String> q = new HashMap<>();
			String raw = m.equals("POST") ? new String(x.getRequestBody().readAllBytes(), UTF_8) : x.getRequestURI().getRawQuery();
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				String[] a = kv.split("=", 2);
				if (a.length > 1 && !a[1].isEmpty()) q.put(URLDecoder.decode(a[0], UTF_8), URLDecoder.decode(a[1], UTF_8));
			}
			byte[] b;
			if (m.equals("GET") && p.startsWith("/img/")) {
				int n = Integer.parseInt(q.getOrDefault("size", "80"));
				BufferedImage im = new BufferedImage(n, n, BufferedImage.TYPE_INT_RGB);
				for (int i = 0; i < n * n; i++) im.setRGB(i % n, i / n, p.hashCode());
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				ImageIO.write(im, "png", o);
				b = o.toByteArray();
				type = "image/png";
			} else {
				Object o = answer(m, p, q, "http://" + x.getRequestHeaders().getFirst("Host") + "/img/");
				if (o == null) {
					x.sendResponseHeaders(404, -1);
					return;
				}
				b = new Gson().toJson(o).getBytes(UTF_8);
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
		} catch (RuntimeException e) {
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	// JSON answer (h: image URL prefix), null for 404
	synchronized Object answer(String m, String p, Map<String, String> q, String h) {
		String[] f = d.get("f").get(0), w = d.get("w").get(0);
		String a = "/seekhelp/" + f[1], sl = "/seekhelp/section/list/", sec = q.get("section_id");
		boolean get = m.equals("GET"), latest = p.equals(a + "/latest_comment");
		List<String[]> me = rows("m", 2, q.get("accessToken")), s = rows("s", 1, sec), ts = d.get("t");
		if (get && p.equals("/weather/" + f[1]))
			return map("code", 0, "msg", "", "data", map("weather", w[1], "temperature", w[2]));
		if (get && p.startsWith(sl)) {
			List<Object> l = new ArrayList<>();
			if (p.equals(sl + f[2]))
				for (String[] r : d.get("s")) l.add(map("id", r[1], "name", r[2], "avatar", map("url", h + "section/" + r[1])));
			return l;
		}
		if (!(get && latest || (get || m.equals("POST")) && p.equals(a + "/seekhelp"))) return null;
		if (me.isEmpty() && (!get || q.containsKey("accessToken"))) return map("code", 1, "msg", "NO_ACCESS_TOKEN");
		if (!get && q.getOrDefault("content", "").isBlank()) return map("code", 2, "msg", "内容不能为空");
		if ((!get || sec != null) && s.isEmpty()) return map("code", 3, "msg", "版块不存在");
		if (!get) {
			String[] t = {"t", "" + (Integer.parseInt(ts.get(ts.size() - 1)[1]) + 1), sec, me.get(0)[1],
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "0", q.get("content")};
			ts.add(t);
			return map("code", 0, "msg", "", "data", topic(t, f[2], h));
		}
		// newest id first; the stable sort keeps it on ties
		List<String[]> l = new ArrayList<>(ts);
		List<Object> page = new ArrayList<>();
		Collections.reverse(l);
		l.removeIf(t -> sec != null && !t[2].equals(sec));
		int n = l.size(), i = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
		if (latest) l.removeIf(t -> last(t).isEmpty());
		l.sort(Comparator.comparing((String[] t) -> latest ? last(t) : t[4]).reversed());
		for (int c = Integer.parseInt(q.getOrDefault("count", "20")); c-- > 0 && i < l.size(); i++) page.add(topic(l.get(i), f[2], h));
		return map("code", 0, "msg", "", "data", map("name", sec == null ? f[3] : s.get(0)[2], "seekhelpTotal", n, "list", page));
	}

	Map<String, Object> topic(String[] t, String sort, String h) {
		List<Object> img = new ArrayList<>(), cl = new ArrayList<>();
		for (int i = 1; i <= Integer.parseInt(t[5]); i++) img.add(map("url", h + "topic/" + t[1] + "/" + i));
		for (String[] c : rows("c", 2, t[1])) {
			List<Object> rl = new ArrayList<>();
			for (String[] r : rows("r", 1, c[1])) rl.add(map("memberId", r[2], "memberName", rows("m", 1, r[2]).get(0)[3], "content", r[3]));
			String[] u = rows("m", 1, c[3]).get(0);
			cl.add(map("cid", t[1], "commentType", "main", "sortId", sort, "memberId", u[1], "memberName", u[3],
				"memberAvatar", u[4].equals("1") ? map("url", h + "member/" + u[1]) : null, "createTime", c[4], "content", c[5],
				"jointNum", 0, "commentNum", rl.size(), "is_joint", false, "replyList", rl));
		}
		return map("id", t[1], "sortId", sort, "memberName", rows("m", 1, t[3]).get(0)[3], "createTime", t[4], "content", t[6],
			"commentNum", cl.size(), "contentImg", img, "commentList", cl);
	}

	// time of the topic's newest comment, "" if none
	String last(String[] t) {
		String z = "";
		for (String[] c : rows("c", 2, t[1])) if (c[4].compareTo(z) > 0) z = c[4];
		return z;
	}

	List<String[]> rows(String kind, int col, String v) {
		List<String[]> l = new ArrayList<>();
		for (String[] r : d.get(kind)) if (r[col].equals(v)) l.add(r);
		return l;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
