/*
 * STAND-IN SERVER. The lending platform's app API and the 汇付 payment gateway can't be had here,
 * so this small replacement answers every OPT the app sends from its own in-memory state (users,
 * loans, transfers, news, regions, collections, balances, cards, records, SMS codes) and serves
 * the gateway pages under /front/PaymentAction/, the images its data name under /images/ and
 * the latest version of the app under /app/download. It is not the real server: its data are made up
 * and it keeps nothing after it stops. JDK only.
 *
 * Run alone: java stubs/StandInServer.java [port]   (port 8080 by default, the app's setting)
 * SMS codes are printed here, as a gateway would send them to the phone.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {
	/** The 3DES key the app encrypts passwords with. */
	static final String KEY_3DES = "quanotix-yicheshudai-key";
	static final int PAGE_SIZE = 10;
	static final String[] GRADES = { "a", "aa", "aaa", "b", "bb", "bbb", "c", "hr" };
	static final List<String> PRODUCTS = Arrays.asList("车辆抵押", "车辆质押", "信用借款");
	/** Band bounds of the filters: index k of a filter means bounds[k-2] <= value < bounds[k-1]. */
	static final double[] APR = { 10, 15 }, AMOUNT = { 50000, 200000 }, SCHEDULE = { 50, 100 },
			DAYS = { 91, 361 };

	public static class User {
		public String id, name, loginPwd, dealPwd, phone, email = "", question, answer;
		public double balance, frozen;
		public boolean escrow;
		public List<Map<String, Object>> cards = new ArrayList<>(), records = new ArrayList<>();
		public List<Integer> collectedLoans = new ArrayList<>(), followedDebts = new ArrayList<>();
		public Map<String, Object> info = new LinkedHashMap<>();
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final List<Map<String, Object>> loans = new ArrayList<>(), transfers = new ArrayList<>(),
			news = new ArrayList<>(), invests = new ArrayList<>(), applications = new ArrayList<>(),
			ads = new ArrayList<>();
	/** The pages of OPT 76 to 81, by OPT. */
	public final Map<String, String> pages = new LinkedHashMap<>();
	/** The latest version of the app, as OPT 127 names it and /app/download serves it. */
	public String version = "1.1.0";
	public int versionCode = 2;
	/** The last SMS code sent to each phone. */
	public final Map<String, String> smsCodes = new HashMap<>();
	public final List<Map<String, Object>> provinces = new ArrayList<>(), cities = new ArrayList<>();
	final Map<String, List<Map<String, Object>>> options = new LinkedHashMap<>();
	final Random random = new Random();
	private HttpServer server;
	private final String base;

	public static StandInServer start(int port) throws IOException {
		HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StandInServer s = new StandInServer("http://127.0.0.1:" + hs.getAddress().getPort());
		s.server = hs;
		s.server.createContext("/app/services", ex -> s.reply(ex, "application/json",
				json(s.safeAnswer(params(ex)))));
		s.server.createContext("/app/news", ex -> s.reply(ex, "text/html", "<html><body><h3>"
				+ s.news.get(Integer.parseInt(params(ex).get("id")) - 1).get("title")
				+ "</h3></body></html>"));
		s.server.createContext("/app/download", ex -> {
			if (!String.valueOf(s.versionCode).equals(params(ex).get("code"))) {
				s.notFound(ex);
				return;
			}
			ex.getResponseHeaders().set("Content-Disposition",
					"attachment; filename=\"yicheshudai-" + s.version + ".apk\"");
			s.reply(ex, "application/vnd.android.package-archive",
					("version " + s.version).getBytes(StandardCharsets.UTF_8));
		});
		s.server.createContext("/images/", ex -> s.image(ex));
		s.server.createContext("/front/PaymentAction/", ex -> s.reply(ex, "text/html",
				"<html><body>" + json(s.gateway(ex.getRequestURI().getPath(), params(ex)))
						+ "</body></html>"));
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server on " + s.base);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	StandInServer(String base) {
		this.base = base;
		long now = System.currentTimeMillis();
		String[] cars = { "大众帕萨特", "丰田凯美瑞", "本田雅阁", "别克君威" };
		String[] names = { "zhang", "wang", "li", "zhao", "chen" };
		for (int i = 1; i <= 24; i++) {
			loans.add(map("id", i, "title", cars[i % 4] + "车贷" + i + "号", "amount",
					20000.0 * (1 + i * 7 % 15), "apr", 8 + i * 5 % 11 + 0.5, "schedule",
					i % 5 == 0 ? "100" : String.valueOf(i * 37 % 1000 / 10.0), "period", 1 + i % 12,
					"period_unit", i % 6 == 0 ? 1 : 0, "grade", GRADES[i % 8], "is_hot", i % 6 == 0,
					"type", i % 3, "status", i % 4 == 3 ? 0 : 2, "userName", names[i % 5], "time",
					now - i * 3600000L));
		}
		for (int i = 1; i <= 12; i++) {
			transfers.add(map("id", i, "title", cars[i % 4] + "债权" + i + "号", "amount",
					10000.0 * i, "apr", 9 + i % 8, "status", 1 + i % 4));
			news.add(map("id", i, "title", "平台公告第" + i + "期", "time", "2026-12-" + (10 + i % 6),
					"url", base + "/app/news?id=" + i));
		}
		for (int i = 1; i <= 3; i++) {
			ads.add(map("url", i == 3 ? "" : base + "/app/news?id=" + i, "image_filename",
					"/images/ad" + i + ".jpg"));
		}
		String[] titles = { "公司简介", "专家顾问", "管理团队", "招贤纳士", "合作伙伴", "帮助中心" };
		for (int i = 0; i < titles.length; i++) {
			pages.put(String.valueOf(76 + i), "<h3>" + titles[i] + "</h3><img src=\"/images/" + (76 + i)
					+ ".jpg\"/><p>" + titles[i] + "的内容</p>");
		}
		for (int i = 1; i <= 5; i++) {
			invests.add(map("userName", names[i - 1], "amount", 1000.0 * i, "id", i));
		}
		String[][] regions = { { "广东", "广州", "深圳" }, { "浙江", "杭州", "宁波" }, { "四川", "成都", "绵阳" } };
		for (int p = 1; p <= regions.length; p++) {
			provinces.add(map("id", p, "name", regions[p - 1][0]));
			for (int c = 1; c < regions[p - 1].length; c++) {
				cities.add(map("id", p * 10 + c, "name", regions[p - 1][c], "province_id", p));
			}
		}
		String[][] opts = { { "educationsList", "高中", "大专", "本科", "研究生" },
				{ "maritalsList", "未婚", "已婚", "离异" }, { "carList", "无车", "有车" },
				{ "housesList", "无房", "有房", "按揭" } };
		for (String[] o : opts) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (int i = 1; i < o.length; i++) {
				list.add(map("id", i, "name", o[i]));
			}
			options.put(o[0], list);
		}
		user("1", "张三", "13800000001", true, true).collectedLoans.addAll(Arrays.asList(2, 5, 8));
		users.get("1").followedDebts.addAll(Arrays.asList(1, 3));
		user("2", "李四", "13800000002", true, false);
		user("3", "王五", "13800000003", false, true);
	}

	private User user(String id, String name, String phone, boolean escrow, boolean card) {
		User u = new User();
		u.id = id;
		u.name = name;
		u.loginPwd = "123456";
		u.phone = phone;
		u.escrow = escrow;
		u.balance = 10000;
		u.frozen = 2000;
		if (card) {
			u.cards.add(map("bankName", "工商银行", "account", "6222****" + (1000 + id.hashCode())));
		}
		u.info.putAll(map("realName", "", "sex", "", "age", 0, "idNo", "", "higtestEdu", 0,
				"registedPlacePro", 0, "registedPlaceCity", 0, "maritalStatus", 0, "carStatus", 0,
				"housrseStatus", 0, "cellPhone1", phone, "email", "", "addBaseInfo", false));
		users.put(id, u);
		return u;
	}

	Map<String, Object> safeAnswer(Map<String, String> p) {
		try {
			return answer(p);
		} catch (RuntimeException e) {
			return fail(-3, "请求参数错误");
		}
	}

	Map<String, Object> answer(Map<String, String> p) {
		String opt = p.getOrDefault("OPT", "");
		String uid = p.containsKey("userId") ? p.get("userId")
				: p.containsKey("user_id") ? p.get("user_id") : p.get("id");
		User u = users.get(uid);
		switch (opt) {
		case "2":
			return ok("name", u.name, "balance", u.balance);
		case "3":
			Map<String, Object> info = ok("provinceList", provinces, "cityList", cities);
			info.putAll(options);
			info.putAll(u.info);
			return info;
		case "24":
			return saveInfo(u, p);
		case "10":
			return investList(p);
		case "11":
			Map<String, Object> loan = ok();
			loan.putAll(loans.get(Integer.parseInt(p.get("borrowId")) - 1));
			return loan;
		case "12":
			return page(filter(transfers, p), p);
		case "13":
			return page(news, p);
		case "18":
			return ok("provinces", provinces, "citys", cities);
		case "76": case "77": case "78": case "79": case "80": case "81":
			return ok("content", Collections.singletonList(pages.get(opt)));
		case "104": case "105":
			return changePassword(u, p, opt.equals("105"));
		case "122":
			return home();
		case "127":
			return ok("version", version, "code", versionCode);
		case "137":
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(p.get("cellPhone"), code);
			System.out.println("[SMS] " + p.get("cellPhone") + " 验证码 " + code);
			return ok("msg", "验证码已发送");
		case "138":
			return ok("payPasswordStatus", u.dealPwd != null, "SecretStatus", u.question != null,
					"teleStatus", u.phone != null, "emailStatus", !u.email.isEmpty());
		case "139":
			u.email = p.get("email");
			return ok("msg", "邮箱绑定成功");
		case "140":
			if (!codeOk(p.get("cellPhone"), p.get("randomCode"))) {
				return fail(-2, "验证码错误");
			}
			u.phone = p.get("cellPhone");
			return ok("msg", "手机绑定成功");
		case "141":
			u.question = p.get("question");
			u.answer = p.get("answer");
			return ok("msg", "密保问题设置成功");
		case "142":
			if (!p.get("cellPhone").equals(u.phone) || !codeOk(u.phone, p.get("randomCode"))) {
				return fail(-2, "验证码错误");
			}
			u.dealPwd = decrypt(p.get("newdealpwd"));
			return ok("msg", "交易密码已重置");
		case "144": case "170": case "171": case "172":
			if (!u.escrow && !opt.equals("171")) {
				return fail(-31, "您还未开通托管账户");
			}
			String op = opt.equals("144") ? "withdraw" : opt.equals("170") ? "recharge"
					: opt.equals("171") ? "open" : "card";
			return ok("htmlParam", form("submit", op, u.id, p.getOrDefault("amount", "0")));
		case "145":
			Map<String, Object> cash = ok("userBalance", u.balance, "withdrawalAmount",
					u.balance - u.frozen, "bankList", u.cards, "isBindBankCard", !u.cards.isEmpty());
			if (!u.escrow) {
				cash.putAll(fail(-31, "您还未开通托管账户"));
			} else if (u.cards.isEmpty()) {
				cash.putAll(fail(-32, "您还未绑定银行卡，是否现在绑定？"));
			}
			return cash;
		case "146":
			return ok("list", u.records);
		case "151":
			return ok("list", filter(pick(loans, u.collectedLoans), p));
		case "152":
			return ok("list", filter(pick(transfers, u.followedDebts), p));
		case "153":
			u.collectedLoans.remove(Integer.valueOf(p.get("bidId")));
			return ok("msg", "已取消收藏");
		case "154":
			u.followedDebts.remove(Integer.valueOf(p.get("attentionDebtId")));
			return ok("msg", "已取消关注");
		case "167":
			applications.add(new LinkedHashMap<String, Object>(p));
			return ok("msg", p.get("realityName") + ("1".equals(p.get("salutation")) ? "女士" : "先生")
					+ "，您在" + p.get("city") + "的" + p.get("money") + "元、" + p.get("loanPeriod")
					+ "借款申请已提交，我们会尽快与您联系");
		default:
			return fail(-2, "未知的接口" + opt);
		}
	}

	private Map<String, Object> saveInfo(User u, Map<String, String> p) {
		if ((Boolean) u.info.get("addBaseInfo")) {
			return fail(-2, "账户信息已提交，不能再次修改");
		}
		if (!codeOk(p.get("cellPhone1"), p.get("randomCode1"))) {
			return fail(-2, "验证码错误");
		}
		u.info.putAll(map("realName", p.get("realName"), "sex", "2".equals(p.get("sex")) ? "女" : "男",
				"age", Integer.parseInt(p.get("age")), "idNo", p.get("idNo"), "higtestEdu",
				Integer.parseInt(p.get("higtestEdu")), "registedPlacePro",
				Integer.parseInt(p.get("registedPlacePro")), "registedPlaceCity",
				Integer.parseInt(p.get("registedPlaceCity")), "maritalStatus",
				Integer.parseInt(p.get("maritalStatus")), "carStatus", Integer.parseInt(p.get("CarStatus")),
				"housrseStatus", Integer.parseInt(p.get("housrseStatus")), "cellPhone1",
				p.get("cellPhone1"), "email", p.get("email"), "addBaseInfo", true));
		u.email = p.get("email");
		return ok("msg", "保存成功");
	}

	private Map<String, Object> changePassword(User u, Map<String, String> p, boolean login) {
		// A user without a trade password confirms with the login password.
		String current = login ? u.loginPwd : u.dealPwd == null ? u.loginPwd : u.dealPwd;
		if (!current.equals(decrypt(p.get(login ? "oldloginpwd" : "currentdealpwd")))) {
			return fail(-2, "当前密码错误");
		}
		if (!p.get("cellPhone").equals(u.phone) || !codeOk(u.phone, p.get("randomCode"))) {
			return fail(-2, "手机号码或验证码错误");
		}
		String pwd = decrypt(p.get(login ? "newloginpwd" : "newdealpwd"));
		if (login) {
			u.loginPwd = pwd;
		} else {
			u.dealPwd = pwd;
		}
		return ok("msg", "密码修改成功");
	}

	private Map<String, Object> investList(Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		int min = Integer.parseInt(p.getOrDefault("minLevelStr", "-1"));
		int max = Integer.parseInt(p.getOrDefault("maxLevelStr", "-1"));
		int type = Integer.parseInt(p.getOrDefault("loanType", "0"));
		for (Map<String, Object> l : filter(loans, p)) {
			int level = Arrays.asList(GRADES).indexOf(l.get("grade"));
			if ((min < 0 || level >= min) && (max < 0 || level <= max)
					&& (type == 0 || l.get("type").equals(type - 1))
					&& band(p.get("loanSchedule"), SCHEDULE, Double.parseDouble((String) l.get("schedule")))
					&& band(p.get("endDate"), DAYS, days(l))) {
				rows.add(l);
			}
		}
		// orderType 2k-1 sorts tab k ascending, 2k descending; 0 keeps the server's order
		int order = Integer.parseInt(p.getOrDefault("orderType", "0"));
		if (order > 0) {
			String key = new String[] { "amount", "apr", "schedule", "period" }[(order - 1) / 2];
			Comparator<Map<String, Object>> c = Comparator.comparingDouble(
					l -> key.equals("period") ? days(l) : Double.parseDouble(String.valueOf(l.get(key))));
			rows.sort(order % 2 == 1 ? c : c.reversed());
		}
		Map<String, Object> answer = page(rows, p);
		answer.put("products", PRODUCTS);
		return answer;
	}

	/** Rows matching keywords (in the title), apr and amount bands. */
	private List<Map<String, Object>> filter(List<Map<String, Object>> all, Map<String, String> p) {
		List<Map<String, Object>> rows = new ArrayList<>();
		String keywords = p.getOrDefault("keywords", "");
		for (Map<String, Object> r : all) {
			if (((String) r.get("title")).contains(keywords)
					&& band(p.get("apr"), APR, ((Number) r.get("apr")).doubleValue())
					&& band(p.get("amount"), AMOUNT, ((Number) r.get("amount")).doubleValue())) {
				rows.add(r);
			}
		}
		return rows;
	}

	private static boolean band(String index, double[] bounds, double value) {
		int k = index == null ? 0 : Integer.parseInt(index);
		return k <= 0 || (k == 1 || value >= bounds[k - 2]) && (k > bounds.length || value < bounds[k - 1]);
	}

	private static double days(Map<String, Object> loan) {
		int unit = (Integer) loan.get("period_unit");
		return (Integer) loan.get("period") * (unit == 0 ? 30 : unit == 1 ? 1 : 365);
	}

	private static List<Map<String, Object>> pick(List<Map<String, Object>> all, List<Integer> ids) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int id : ids) {
			rows.add(all.get(id - 1));
		}
		return rows;
	}

	private Map<String, Object> page(List<Map<String, Object>> rows, Map<String, String> p) {
		int from = (Integer.parseInt(p.getOrDefault("currPage", "1")) - 1) * PAGE_SIZE;
		return ok("list", rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())),
				"totalNum", rows.size());
	}

	private Map<String, Object> home() {
		List<Map<String, Object>> full = new ArrayList<>(), bids = new ArrayList<>();
		for (Map<String, Object> l : loans) {
			if (Double.parseDouble((String) l.get("schedule")) >= 100) {
				full.add(map("num", l.get("title"), "apr", l.get("apr"), "bid_image_filename",
						"/images/bid.jpg", "has_invested_amount", l.get("amount"), "id", l.get("id")));
			}
		}
		for (Map<String, Object> l : loans.subList(0, 5)) {
			bids.add(map("userName", l.get("userName"), "amount", l.get("amount"), "apr", l.get("apr"),
					"strStatus", (Integer) l.get("status") == 0 ? "审核中" : "筹款中", "time",
					map("time", l.get("time")), "id", l.get("id")));
		}
		return ok("list", loans.subList(0, 5), "fullBids", full, "homeAds", ads, "bids", bids,
				"invests", invests);
	}

	/** The gateway: submit asks to confirm (a further form), confirm carries the operation out. */
	Map<String, Object> gateway(String path, Map<String, String> p) {
		User u = users.get(p.get("userId"));
		String op = p.get("op");
		if (path.endsWith("/submit")) {
			return ok("msg", "请确认", "htmlParam", form("confirm", op, u.id, p.get("amount")));
		}
		double amount = Double.parseDouble(p.get("amount"));
		switch (op) {
		case "withdraw":
			if (amount <= 0 || amount > u.balance - u.frozen) {
				return fail(-2, "提现失败，可提现金额不足");
			}
			u.balance -= amount;
			u.records.add(0, map("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new java.util.Date()), "amount", amount, "status", "提现成功"));
			return ok("msg", "提现成功");
		case "recharge":
			if (amount <= 0) {
				return fail(-2, "充值失败，金额不正确");
			}
			u.balance += amount;
			return ok("msg", "充值成功");
		case "open":
			u.escrow = true;
			return ok("msg", "开户成功");
		default:
			u.cards.add(map("bankName", "建设银行", "account", "6217****" + (1000 + u.cards.size())));
			return ok("msg", "绑定银行卡成功");
		}
	}

	private String form(String step, String op, String userId, String amount) {
		return "<form id=\"pay\" method=\"post\" action=\"" + base + "/front/PaymentAction/" + step
				+ "\"><input type=\"hidden\" name=\"op\" value=\"" + op
				+ "\"/><input type=\"hidden\" name=\"userId\" value=\"" + userId
				+ "\"/><input type=\"hidden\" name=\"amount\" value=\"" + amount
				+ "\"/></form><script>document.getElementById('pay').submit();</script>";
	}

	private boolean codeOk(String phone, String code) {
		return code != null && code.equals(smsCodes.remove(phone));
	}

	public static String decrypt(String s) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY_3DES.getBytes(StandardCharsets.UTF_8), "DESede"));
			return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = map("error", -1, "msg", "成功");
		m.putAll(map(kv));
		return m;
	}

	static Map<String, Object> fail(int error, String msg) {
		return map("error", error, "msg", msg);
	}

	static Map<String, String> params(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		Map<String, String> p = new LinkedHashMap<>();
		for (String part : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	/** JSON text; < and > are escaped so that the gateway's JSON stays text inside its page. */
	static String json(Object o) {
		if (o instanceof String) {
			StringBuilder sb = new StringBuilder("\"");
			for (char c : ((String) o).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' || c == '<' || c == '>'
						? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return sb.append('"').toString();
		} else if (o instanceof Map) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		} else if (o instanceof Collection) {
			StringBuilder sb = new StringBuilder();
			for (Object e : (Collection<?>) o) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(e));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		return String.valueOf(o);
	}

	/** A small PNG of one colour, computed from its name, for each image that the data name. */
	private void image(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (!(json(home()) + pages.values()).contains(path + "\"")) {
			notFound(ex);
			return;
		}
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(path.hashCode() & 0xffffff));
		g.fillRect(0, 0, 64, 32);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		reply(ex, "image/png", png.toByteArray());
	}

	private void notFound(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(404, -1);
		ex.close();
	}

	private void reply(HttpExchange ex, String type, String text) throws IOException {
		reply(ex, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
