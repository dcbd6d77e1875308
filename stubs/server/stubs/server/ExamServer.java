package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.server.ExamData.Node;
import stubs.server.ExamData.Question;
import stubs.server.ExamData.Subject;
import stubs.server.ExamData.TopicType;

/**
 * Stand-in for the maker's backend (test support only; the real servers cannot be reached here).
 * It listens on 127.0.0.1 at 8023 (the API under /API/), 63123 (the update query
 * /api/1.0/json/query) and 80 (package files under /files/), keeps accounts, notes, favourites,
 * answers, feedback and orders in memory, and reads its subjects and questions from the plain-text
 * files in stubs/server/data (or the directory in the system property examserver.data).
 * <p>
 * Replies use the envelope that BaseController.makeMsg reads: {"State":1,"Body":...} for success
 * and {"State":200,"Message":"..."} for a failure. The app's API client keeps no cookie, so a
 * request without the login cookie (.ASPXAUTH) acts for the account of the last login.
 * <p>
 * It stands for a licence server too: no account owns or has activated any subject, and every
 * activation code is refused; only {@link #grantSubjectForTest} (a test's own call) grants one.
 */
public final class ExamServer {
	public static final String HOST = "127.0.0.1";
	public static final int API_PORT = 8023, UPDATE_PORT = 63123, FILES_PORT = 80;
	public static final String FILES_URL = "http://files.example/files/";

	private static ExamServer instance;
	/** 系统属性中保存正在运行的替身的停止方法，以便另一个类加载器（如另一个 Robolectric 沙箱）中的 start() 先停掉它 */
	private static final String RUNNING = "stubs.server.ExamServer.stop";
	private static final Runnable STOPPER = ExamServer::stop;

	// ================================================================ 启动与停止

	/** 启动（已启动则返回现有实例） */
	public static synchronized ExamServer start() throws IOException {
		if (instance == null) {
			Object other = System.getProperties().get(RUNNING);
			if (other instanceof Runnable)
				((Runnable) other).run();
			ExamServer s = new ExamServer(new File(System.getProperty("examserver.data", "stubs/server/data")));
			s.listen();
			instance = s;
			System.getProperties().put(RUNNING, STOPPER);
		}
		return instance;
	}

	public static synchronized void stop() {
		if (instance != null) {
			for (HttpServer h : instance.servers)
				h.stop(0);
			instance.pool.shutdownNow();
			instance = null;
			System.getProperties().remove(RUNNING, STOPPER);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("exam stand-in server: API " + API_PORT + ", update " + UPDATE_PORT + ", files " + FILES_PORT
				+ " on " + HOST + " (Ctrl-C to stop)");
	}

	// ================================================================ 测试用（应用不调用）

	/** 最近发给该手机号的短信验证码 */
	public static String getSmsCode(String phone) {
		synchronized (instance) {
			return instance.smsOutbox.get(phone);
		}
	}

	public static String getLastSmsCode() {
		synchronized (instance) {
			return instance.lastSms;
		}
	}

	/** 图形验证码的文字（该 guid 由 get_verification_guid 发出） */
	public static String getCaptcha(String guid) {
		synchronized (instance) {
			return instance.captchas.get(guid);
		}
	}

	public static String getLastCaptchaGuid() {
		synchronized (instance) {
			return instance.lastGuid;
		}
	}

	/** 最近发往该邮箱的邮件正文 */
	public static String getLastMail(String address) {
		synchronized (instance) {
			return instance.mailOutbox.get(address == null ? null : address.toLowerCase());
		}
	}

	/** 最近收到的错误报告（post_log 的请求体），没有则为 null */
	public static String getLastErrorLog() {
		synchronized (instance) {
			return instance.errorLogs.isEmpty() ? null : instance.errorLogs.get(instance.errorLogs.size() - 1);
		}
	}

	/** 为账号开通科目（仅测试自己调用；应用的任何请求都不开通） */
	public static void grantSubjectForTest(String account, String subjectCode, String expiry) {
		synchronized (instance) {
			Account a = instance.find(account);
			if (a == null)
				throw new IllegalArgumentException("no account " + account);
			a.granted.put(subjectCode, expiry);
		}
	}

	/** 把订单记为已支付，此后查询其状态答已支付（仅测试自己调用；应用的任何请求都不支付订单，也不开通科目） */
	public static void markOrderPaidForTest(String orderNo) {
		synchronized (instance) {
			Order o = instance.order(orderNo);
			if (o == null)
				throw new IllegalArgumentException("no order " + orderNo);
			o.paid = true;
		}
	}

	/** 科目发布下一批次（data/<科目编码>.<批次>.txt），此后升级查询对已有旧批次的客户端给出增量包 */
	public static void publishNextBatchForTest(String subjectCode) throws IOException {
		synchronized (instance) {
			instance.data.readNextBatch(instance.data.subject(subjectCode));
		}
	}

	/** 清空内存中的全部状态（账号、笔记、收藏、答题、反馈、订单） */
	public static void resetForTest() {
		synchronized (instance) {
			instance.clear();
		}
	}

	// ================================================================ 状态

	static final class Account {
		int id;
		String userName, phone, email, password, nickName = "", address = "", birthday = "", tel = "";
		boolean sex = true, byPhone, migrated;
		byte[] avatar;
		final Map<String, String> granted = new LinkedHashMap<String, String>();
	}

	/** 一个客户端（按登录 Cookie 区分；不带 Cookie 的请求共用一个）的验证流程状态 */
	static final class Client {
		String smsPhone, smsCode, smsPurpose, resetAccount, subject, examScope;
		boolean smsVerified;
		List<TopicType> lastTypes = new ArrayList<TopicType>();
	}

	static final class Answer {
		int uid, aid;
		String subject;
		boolean right;
		long time;
	}

	static final class Note {
		int id, uid, aid;
		String subject, userName, content;
		long time;
	}

	static final class Feedback {
		int id, uid;
		String appCName, appEName, content, starNum, model, kind;
	}

	static final class Order {
		String orderId, userName, subject, days, amount, startDate;
		boolean paid;
	}

	private final ExamData data;
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Random random = new SecureRandom();
	private final Map<String, byte[]> packages = new HashMap<String, byte[]>();

	private final List<Account> accounts = new ArrayList<Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final Map<String, Client> clients = new HashMap<String, Client>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Map<String, String> smsOutbox = new HashMap<String, String>();
	private final Map<String, String> mailOutbox = new HashMap<String, String>();
	private final List<Answer> answers = new ArrayList<Answer>();
	/** 移除错题的时间：uid/aid → 时间 */
	private final Map<String, Long> removedWrong = new HashMap<String, Long>();
	/** 收藏：uid → 收藏的试题（按加入顺序） */
	private final Map<Integer, LinkedHashSet<Integer>> favourites = new HashMap<Integer, LinkedHashSet<Integer>>();
	private final List<Note> notes = new ArrayList<Note>();
	private final List<Feedback> feedbacks = new ArrayList<Feedback>();
	private final List<String> errorLogs = new ArrayList<String>();
	private final List<Order> orders = new ArrayList<Order>();
	private Account lastLogin;
	private String lastSms, lastGuid;
	private int nextId = 1;

	private ExamServer(File dataDir) throws IOException {
		data = new ExamData(dataDir);
	}

	private void clear() {
		accounts.clear();
		sessions.clear();
		clients.clear();
		captchas.clear();
		smsOutbox.clear();
		mailOutbox.clear();
		answers.clear();
		removedWrong.clear();
		favourites.clear();
		notes.clear();
		feedbacks.clear();
		errorLogs.clear();
		orders.clear();
		lastLogin = null;
		lastSms = lastGuid = null;
	}

	private void listen() throws IOException {
		int[] ports = { API_PORT, UPDATE_PORT, FILES_PORT };
		try {
			for (int port : ports) {
				HttpServer h = HttpServer.create(new InetSocketAddress(HOST, port), 50);
				h.setExecutor(pool);
				h.createContext("/", this::exchange);
				h.start();
				servers.add(h);
			}
		} catch (IOException e) {
			for (HttpServer h : servers)
				h.stop(0);
			pool.shutdownNow();
			throw e;
		}
	}

	// ================================================================ HTTP

	/** 一次请求 */
	static final class Req {
		String method, name = "", cookie;
		final List<String> segs = new ArrayList<String>();
		final Map<String, String> query = new HashMap<String, String>();
		byte[] raw;
		HttpExchange ex;

		String body() {
			return new String(raw, StandardCharsets.UTF_8);
		}

		Map<String, Object> json() {
			return Json.parseObject(body());
		}

		String q(String key) {
			return query.get(key);
		}

		String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}
	}

	/** 一次应答 */
	static final class Res {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] bytes;
		final Map<String, String> headers = new HashMap<String, String>();

		Res(Object json) {
			bytes = Json.write(json).getBytes(StandardCharsets.UTF_8);
		}

		Res(int status, String type, byte[] bytes) {
			this.status = status;
			this.type = type;
			this.bytes = bytes;
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			Req r = new Req();
			r.ex = ex;
			r.method = ex.getRequestMethod();
			r.raw = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getRawPath();
			for (String seg : path.split("/"))
				if (!seg.isEmpty())
					r.segs.add(decode(seg));
			String rq = ex.getRequestURI().getRawQuery();
			if (rq != null)
				for (String kv : rq.split("&")) {
					int eq = kv.indexOf('=');
					if (eq > 0)
						r.query.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
				}
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			if (cookies != null)
				for (String c : cookies.split(";"))
					if (c.trim().startsWith(".ASPXAUTH="))
						r.cookie = c.trim().substring(".ASPXAUTH=".length());
			int port = ex.getLocalAddress().getPort();
			Res res;
			synchronized (this) {
				if (port == FILES_PORT)
					res = files(r);
				else if (port == UPDATE_PORT)
					res = path.equals("/api/1.0/json/query") ? updateQuery(r) : notFound();
				else if (r.segs.size() >= 2 && r.segs.get(0).equals("API")) {
					r.name = r.segs.get(1);
					r.segs.subList(0, 2).clear();
					res = api(r);
				} else
					res = notFound();
			}
			for (Map.Entry<String, String> h : res.headers.entrySet())
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			ex.getResponseHeaders().set("Content-Type", res.type);
			boolean head = r.method.equals("HEAD");
			ex.sendResponseHeaders(res.status, head ? -1 : res.bytes.length == 0 ? -1 : res.bytes.length);
			if (!head && res.bytes.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(res.bytes);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] b = Json.write(fail("服务器内部错误")).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, b.length);
			ex.getResponseBody().write(b);
		} finally {
			ex.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** 百分号解码；未转义地发来的 UTF-8 字节（读成 ISO-8859-1 字符）还原为 UTF-8 */
	private static String decode(String s) {
		String d;
		try {
			d = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			d = s;
		}
		boolean latin = false;
		for (char c : d.toCharArray()) {
			if (c > 0xff)
				return d;
			if (c >= 0x80)
				latin = true;
		}
		return latin ? new String(d.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : d;
	}

	private static Res notFound() {
		return new Res(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, Object> ok(Object body) {
		return Json.obj("State", 1, "Message", "", "Body", body == null ? Json.NULL : body);
	}

	private static Map<String, Object> ok(Object body, String message) {
		return Json.obj("State", 1, "Message", message, "Body", body == null ? Json.NULL : body);
	}

	private static Map<String, Object> fail(String message) {
		return Json.obj("State", 200, "Message", message);
	}

	private Res api(Req r) {
		if (r.name.equals("get_head"))
			return avatar(r);
		if (r.name.equals("get_online_image"))
			return onlineImage(r);
		Map<String, Object> reply = route(r);
		return reply == null ? notFound() : new Res(reply);
	}

	/** 按接口名分派（接口名见 src/main/res/values/urls.xml） */
	private Map<String, Object> route(Req r) {
		switch (r.name) {
		// ---- 科目
		case "get_categories": return categories();
		case "get_subjects": return subjects(r.q("cateId"));
		case "get_subjects_by_keyword": return subjectsByKeyword(r.q("keyword"));
		case "get_dredge": return dredge(r);
		case "get_subject_info": return subjectInfo(r.q("id"));
		case "get_free_subject": return freeSubjects();
		case "get_about_us": return ok(data.aboutUs);
		case "get_notice": return notices(r);
		// ---- 账号
		case "post_login": return login(r);
		case "get_verification_guid": return verificationGuid();
		case "get_validation_guid": return validationGuid(r);
		case "get_verification_code": return verifyCode(r);
		case "set_verification_code": return sendBindCode(r);
		case "get_phone": return checkAvailability(r);
		case "post_reg": return register(r);
		case "post_sendEmail": return sendEmail(r);
		case "get_find_password": return findPassword(r);
		case "post_modify_password": return modifyPassword(r);
		case "quide_datato_newksbao": return migrate(r);
		// ---- 个人资料（当前用户）
		case "get_personal_data": return personalData(r);
		case "post_set_personal_data": return setPersonalData(r);
		case "get_flag": return flag(r);
		case "unbundling": return unbind(r);
		case "get_change_password": return changePassword(r);
		case "post_image": return uploadAvatar(r);
		// ---- 做题
		case "get_chapter_tests": return chapterTests(r);
		case "get_random_test": return randomTest(r);
		case "get_topics_by_ids": return topicsByIds(r);
		case "get_topic_types": return topicTypes(r);
		case "post_virtual_exam": return virtualExam(r);
		case "get_look_for_question": return lookForQuestion(r);
		case "post_submit_test": return submitTest(r);
		case "post_add_favour": return addFavour(r);
		case "get_cancel_favour": return cancelFavour(r);
		case "get_my_collection": return myCollection(r);
		case "get_my_collection_content": return myCollectionContent(r);
		case "get_my_collection_detele": return deleteCollection(r);
		case "get_wrong_redo_chapter": return wrongByChapter(r);
		case "get_wrong_redo_curve_list": return wrongCurve(r);
		case "get_wrong_redo_freq_list": return wrongFrequency(r);
		case "get_wrong_redo_chapter_tests": return wrongTests(r, 0);
		case "get_wrong_redo_curve_tests": return wrongTests(r, 1);
		case "get_wrong_redo_freq_tests": return wrongTests(r, 2);
		case "get_remove_wrong_redo_test": return removeWrong(r);
		case "get_statistics": return statistics(r);
		case "get_ranking_wrong": return ranking(r, true);
		case "get_ranking_collection": return ranking(r, false);
		// ---- 笔记
		case "post_mynote": return postNote(r);
		case "post_modifynote": return modifyNote(r);
		case "get_user_note_list": return userNoteList(r);
		case "get_user_note": return userNote(r);
		case "get_mynote": return everyoneNotes(r);
		case "get_note_detele": return deleteNotes(r);
		// ---- 反馈与日志
		case "post_feedback": return feedback(r);
		case "get_feedback_record": return feedbackRecord(r);
		case "get_feedback_delete": return feedbackDelete(r);
		case "post_log": return errorLog(r);
		// ---- 缴费（授权服务器的替身：不开通任何科目）
		case "get_money_list": return moneyList(r);
		case "get_pay_num": return payNum(r);
		case "get_order": return orderList(r);
		case "get_judge_activation_code": return judgeActivationCode(r);
		case "get_judge_activation_success": return judgeOrder(r);
		case "get_activation_code": return orderCdKey(r);
		case "get_code_already_use": return Json.obj("success", "false", "message", "充值码无效");
		case "get_activation": return Json.obj("State", 0, "Body", "false", "Message", "充值码无效或已被使用，激活失败");
		default: return null;
		}
	}

	// ================================================================ 当前用户与客户端

	private Account current(Req r) {
		if (r.cookie != null && sessions.containsKey(r.cookie))
			return sessions.get(r.cookie);
		return r.cookie == null ? lastLogin : null;
	}

	private Client client(Req r) {
		String key = r.cookie != null && sessions.containsKey(r.cookie) ? r.cookie : "";
		Client c = clients.get(key);
		if (c == null)
			clients.put(key, c = new Client());
		return c;
	}

	private Account find(String identifier) {
		if (identifier == null || identifier.trim().isEmpty())
			return null;
		String id = identifier.trim();
		for (Account a : accounts)
			if (id.equalsIgnoreCase(a.userName) || id.equals(a.phone) || id.equalsIgnoreCase(a.email))
				return a;
		return null;
	}

	/** 请求里的科目编码；未知时用该客户端最近使用的科目 */
	private Subject subject(Req r, String code) {
		Subject s = data.subject(code);
		Client c = client(r);
		if (s != null)
			c.subject = s.code;
		else
			s = data.subject(c.subject);
		return s;
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("^[1][3584]\\d{9}$");
	}

	private static boolean isEmail(String s) {
		return s != null && s.matches("\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	private String sendSms(Client c, String phone, String purpose) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		c.smsPhone = phone;
		c.smsCode = code;
		c.smsPurpose = purpose;
		c.smsVerified = false;
		smsOutbox.put(phone, code);
		lastSms = code;
		return code;
	}

	// ================================================================ 科目

	private Map<String, Object> categories() {
		List<Object> body = new ArrayList<Object>();
		for (Map.Entry<String, String> e : data.categories.entrySet())
			body.add(Json.obj("Key", e.getValue(), "Value", e.getKey()));
		return ok(body);
	}

	private Map<String, Object> subjects(String cate) {
		if (!data.categories.containsKey(cate))
			return fail("没有找到该分类");
		List<Object> body = new ArrayList<Object>();
		for (Subject s : data.subjects.values())
			if (s.category.equals(cate))
				body.add(Json.obj("Key", s.title, "Value", s.code));
		return ok(body);
	}

	private Map<String, Object> subjectsByKeyword(String keyword) {
		if (blank(keyword))
			return fail("请输入关键字");
		List<Object> body = new ArrayList<Object>();
		for (Subject s : data.subjects.values())
			if (s.title.contains(keyword.trim()) || s.code.equalsIgnoreCase(keyword.trim()))
				body.add(Json.obj("Key", s.title, "Value", s.code, "QuoteEName", s.category));
		return ok(body);
	}

	private Map<String, Object> dredge(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		List<Object> body = new ArrayList<Object>();
		for (Map.Entry<String, String> g : a.granted.entrySet()) {
			Subject s = data.subject(g.getKey());
			if (s != null)
				body.add(Json.obj("Subject", s.title, "Value", s.code, "QuoteEName", s.category, "Time", g.getValue()));
		}
		return ok(body);
	}

	private Map<String, Object> subjectInfo(String code) {
		Subject s = data.subject(code);
		return s == null ? fail("没有找到该科目") : ok(s.title);
	}

	private Map<String, Object> freeSubjects() {
		List<Object> body = new ArrayList<Object>();
		for (Subject s : data.subjects.values())
			if (s.free)
				body.add(Json.obj("Key", s.title, "Value", s.code));
		return ok(body);
	}

	/** get_notice/<版本>/<科目编码>：Body 为 [标题, 内容, 日期]，Message 为最新一条的内容；版本须为数字版本号（如 1.0） */
	private Map<String, Object> notices(Req r) {
		if (r.segs.size() != 2 || !r.segs.get(0).matches("\\d+(\\.\\d+)*"))
			return fail("客户端版本号错误");
		String code = r.segs.get(1);
		List<Object> body = new ArrayList<Object>();
		String latest = "";
		for (String[] n : data.notices)
			if (n[0].equalsIgnoreCase(code) || n[0].equals("*")) {
				List<Object> item = new ArrayList<Object>();
				item.add(n[2]);
				item.add(n[3]);
				item.add(n[1]);
				body.add(item);
				latest = n[3];
			}
		return Json.obj("State", 1, "Message", latest, "Body", body.isEmpty() ? Json.NULL : body);
	}

	// ================================================================ 账号

	private Map<String, Object> login(Req r) {
		Map<String, Object> in = r.json();
		Account a = find(Json.str(in, "UserName"));
		if (a == null || !a.password.equals(Json.str(in, "Pwd")))
			return fail("通行证或密码错误");
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, a);
		lastLogin = a;
		r.ex.getResponseHeaders().add("Set-Cookie", ".ASPXAUTH=" + token + "; path=/");
		return Json.obj("State", 1, "Message", "登录成功", "LoginState", 1, "Body",
				Json.obj("ID", String.valueOf(a.id), "UserName", a.userName));
	}

	private Map<String, Object> verificationGuid() {
		String guid = UUID.randomUUID().toString();
		String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++)
			text.append(alphabet.charAt(random.nextInt(alphabet.length())));
		captchas.put(guid, text.toString());
		lastGuid = guid;
		return Json.obj("State", 1, "guid", guid);
	}

	/** get_validation_guid：校验图形验证码；注册（type 2）或找回密码（type 1）时给手机发短信验证码 */
	private Map<String, Object> validationGuid(Req r) {
		String guid = r.q("guid"), account = r.q("account"), type = r.q("type");
		String expected = guid == null ? null : captchas.remove(guid.trim());
		if (expected == null || !expected.equalsIgnoreCase(r.q("code") == null ? "" : r.q("code").trim()))
			return Json.obj("isSuccess", "false", "msg", "验证码输入错误");
		Client c = client(r);
		if ("2".equals(type)) {
			if (!isPhone(account))
				return Json.obj("isSuccess", "false", "msg", "请使用正确的手机号");
			if (find(account) != null)
				return Json.obj("isSuccess", "false", "msg", "该手机号已被注册");
			sendSms(c, account, "register");
			return Json.obj("isSuccess", "true", "msg", "短信验证码已发送");
		}
		if ("1".equals(type)) {
			Account a = find(account);
			if (a == null)
				return Json.obj("isSuccess", "false", "msg", "该账号尚未注册");
			c.resetAccount = a.userName;
			if (isPhone(account))
				sendSms(c, account, "reset");
			return Json.obj("isSuccess", "true", "msg", "验证通过");
		}
		return Json.obj("isSuccess", "false", "msg", "未知的验证类型");
	}

	private Map<String, Object> verifyCode(Req r) {
		Client c = client(r);
		String code = r.q("code");
		try {
			if (c.smsCode != null && code != null && Integer.parseInt(code.trim()) == Integer.parseInt(c.smsCode)) {
				c.smsVerified = true;
				return ok(true, "验证成功");
			}
		} catch (NumberFormatException e) {
			// 非数字即错误
		}
		return fail("验证码错误");
	}

	private Map<String, Object> sendBindCode(Req r) {
		String phone = r.q("phone");
		if (!isPhone(phone))
			return fail("请使用正确的手机号");
		sendSms(client(r), phone, "bind");
		return ok(true, "短信验证码已发送");
	}

	/** get_phone/<账号>/<email|tel|username>：Body true 表示未被任何账号使用 */
	private Map<String, Object> checkAvailability(Req r) {
		String account = r.segs.isEmpty() ? null : r.segs.get(0);
		if (blank(account))
			return fail("账号不能为空");
		boolean free = find(account) == null;
		return ok(free, free ? "可以使用" : "已被占用");
	}

	private Map<String, Object> register(Req r) {
		Map<String, Object> in = r.json();
		String pwd = Json.str(in, "Password"), tel = Json.str(in, "Tel"), email = Json.str(in, "Email");
		String code = Json.str(in, "LoginCheckCode");
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20 || pwd.contains(" "))
			return fail("请输入6-20位数字、字母或常用符号");
		Account a = new Account();
		if (!blank(tel)) {
			Client c = client(r);
			if (!tel.equals(c.smsPhone) || !"register".equals(c.smsPurpose) || c.smsCode == null
					|| !c.smsCode.equals(code == null ? "" : code.trim()))
				return fail("短信验证码错误");
			if (find(tel) != null)
				return fail("该手机号已被注册");
			a.userName = a.phone = a.tel = tel;
			a.byPhone = true;
			c.smsCode = null;
		} else if (!blank(email)) {
			if (!isEmail(email))
				return fail("邮箱格式不正确");
			if (find(email) != null)
				return fail("您输入的电子邮箱已被占用");
			a.userName = a.email = email;
		} else {
			return fail("请输入手机号或邮箱");
		}
		a.id = nextId++;
		a.password = pwd;
		if (a.email == null)
			a.email = "";
		accounts.add(a);
		return ok(Json.obj("ID", String.valueOf(a.id), "UserName", a.userName), "注册成功");
	}

	private Map<String, Object> sendEmail(Req r) {
		String email = Json.str(r.json(), "Email");
		Account a = find(email);
		if (a == null || blank(a.email))
			return fail("该邮箱尚未注册");
		mailOutbox.put(a.email.toLowerCase(), "您好，" + a.userName + "：请使用以下验证码完成验证：" + sendMailCode(r, a));
		return ok(true, "邮件已发送，请登录邮箱查看");
	}

	private String sendMailCode(Req r, Account a) {
		Client c = client(r);
		c.resetAccount = a.userName;
		return sendSms(c, a.email, "reset");
	}

	private Map<String, Object> findPassword(Req r) {
		Account a = find(r.segs.isEmpty() ? r.q("account") : r.segs.get(0));
		if (a == null)
			return fail("该账号尚未注册");
		if (a.byPhone) {
			sendSms(client(r), a.phone, "reset");
			client(r).resetAccount = a.userName;
			return ok(true, "短信验证码已发送");
		}
		mailOutbox.put(a.email.toLowerCase(), "您好，" + a.userName + "：请使用以下验证码重设密码：" + sendMailCode(r, a));
		return ok(true, "邮件已发送，请登录邮箱查看");
	}

	/** post_modify_password：{Value:新密码, Key:短信验证码}，账号为本客户端找回密码时验证的账号 */
	private Map<String, Object> modifyPassword(Req r) {
		Map<String, Object> in = r.json();
		Client c = client(r);
		String pwd = Json.str(in, "Value"), key = Json.str(in, "Key");
		Account a = find(c.resetAccount != null ? c.resetAccount : c.smsPhone);
		if (a == null || !"reset".equals(c.smsPurpose) || c.smsCode == null || key == null
				|| !c.smsCode.equals(key.trim()))
			return ok(false, "验证码错误");
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20)
			return ok(false, "请输入6-20位数字、字母或常用符号");
		a.password = pwd;
		c.smsCode = null;
		return ok(true, "修改成功");
	}

	private Map<String, Object> migrate(Req r) {
		Account a = find(r.q("username"));
		if (a == null)
			return Json.obj("status", "404", "msg", "用户不存在");
		if (a.migrated)
			return Json.obj("status", "201", "msg", "数据已经迁移过了");
		a.migrated = true;
		return Json.obj("status", "200", "msg", "数据迁移成功");
	}

	// ================================================================ 个人资料

	private Map<String, Object> personalData(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		return ok(Json.obj("Address", a.address, "Birthday", a.birthday, "Email", a.email, "ID", String.valueOf(a.id),
				"LoginCheckCode", "", "NickName", a.nickName, "Password", "", "Sex", a.sex, "Tel", a.tel,
				"UserName", a.userName));
	}

	/** 只改请求中出现的字段；换绑手机号须先通过该手机的短信验证 */
	private Map<String, Object> setPersonalData(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Map<String, Object> in = r.json();
		String nick = Json.str(in, "NickName"), email = Json.str(in, "Email"), tel = Json.str(in, "Tel");
		if (nick != null && (nick.trim().isEmpty() || nick.length() > 10))
			return fail("昵称长度应在1-10个汉字之间");
		if (email != null && !email.equalsIgnoreCase(a.email) && !email.isEmpty()) {
			if (!isEmail(email))
				return fail("邮箱格式不正确");
			if (find(email) != null)
				return fail("该邮箱已被占用");
		}
		if (tel != null && !tel.equals(a.tel) && isPhone(tel)) {
			Client c = client(r);
			if (!c.smsVerified || !tel.equals(c.smsPhone))
				return fail("请先验证手机号");
			if (find(tel) != null)
				return fail("该手机号已被绑定");
			a.phone = tel;
			c.smsVerified = false;
		}
		if (nick != null)
			a.nickName = nick;
		if (email != null && !email.isEmpty())
			a.email = email;
		if (tel != null)
			a.tel = tel;
		if (Json.str(in, "Address") != null)
			a.address = Json.str(in, "Address");
		if (Json.str(in, "Birthday") != null)
			a.birthday = Json.str(in, "Birthday");
		if (Json.str(in, "Sex") != null)
			a.sex = Json.str(in, "Sex").equals("1") || Json.str(in, "Sex").equalsIgnoreCase("true");
		return ok(true, "修改成功");
	}

	private Map<String, Object> flag(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		return ok(true, a.byPhone ? "tel" : "email");
	}

	private Map<String, Object> unbind(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		if (a.byPhone)
			return fail("手机注册的账号不能解除绑定");
		if (blank(a.phone))
			return fail("您还没有绑定手机号");
		Client c = client(r);
		if (!c.smsVerified || !a.phone.equals(c.smsPhone))
			return fail("请先验证手机号");
		c.smsVerified = false;
		a.phone = null;
		a.tel = "";
		return ok(true, "解除绑定成功");
	}

	private Map<String, Object> changePassword(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		String old = r.q("oldPwd"), pwd = r.q("newPwd");
		if (!a.password.equals(old))
			return fail("原密码错误");
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20 || pwd.contains(" "))
			return fail("密码长度应不小于6个字符");
		a.password = pwd;
		return ok(true, "修改成功");
	}

	private Map<String, Object> uploadAvatar(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		if (r.raw.length == 0)
			return fail("上传失败");
		a.avatar = r.raw;
		return ok(true, "上传成功");
	}

	private Res avatar(Req r) {
		String name = r.segs.isEmpty() ? "" : r.segs.get(0);
		if (name.endsWith(".jpg"))
			name = name.substring(0, name.length() - 4);
		Account a = find(name);
		if (a == null)
			for (Account b : accounts)
				if (name.equals(b.nickName))
					a = b;
		if (a == null || a.avatar == null)
			return notFound();
		return new Res(200, "image/jpeg", a.avatar);
	}

	/** get_online_image/<科目编码>/<文件名>：该科目试题中以 [文件名] 标记的图片，给一张纯色 PNG 占位图 */
	private Res onlineImage(Req r) {
		Subject s = r.segs.size() == 2 ? data.subject(r.segs.get(0)) : null;
		boolean marked = false;
		if (s != null)
			for (Question q : s.questions.values())
				marked |= q.title.contains("[" + r.segs.get(1) + "]");
		if (!marked)
			return notFound();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, 0x6699cc);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Res(200, "image/png", png.toByteArray());
	}

	// ================================================================ 做题

	private Map<String, Object> sessionsOrNull(List<Question> list) {
		return list.isEmpty() ? ok(null) : ok(data.sessions(list));
	}

	private static int intOr(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** 逗号（或分号、竖线、空格）分隔的数字 */
	private static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<Integer>();
		if (s != null)
			for (String p : s.split("[,;| ]+"))
				if (!p.isEmpty() && intOr(p, Integer.MIN_VALUE) != Integer.MIN_VALUE)
					l.add(Integer.parseInt(p.trim()));
		return l;
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		if (from >= list.size())
			return new ArrayList<T>();
		return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** 编号为章、节或试卷时取其下的试题；否则取整个科目 */
	private List<Question> scope(Subject s, String nodeIds) {
		List<Question> l = new ArrayList<Question>();
		for (int id : ids(nodeIds)) {
			Node n = data.nodes.get(id);
			if (n != null)
				for (Question q : n.allQuestions())
					if (!l.contains(q))
						l.add(q);
		}
		if (l.isEmpty() && s != null)
			l.addAll(s.questions.values());
		return l;
	}

	private List<Question> pick(List<Question> from, int count) {
		List<Question> l = new ArrayList<Question>(from);
		Collections.shuffle(l, random);
		return l.subList(0, Math.min(count, l.size()));
	}

	private Map<String, Object> chapterTests(Req r) {
		Node n = data.nodes.get(intOr(r.q("chapterId"), -1));
		if (n == null)
			return ok(null);
		List<Question> l = n.allQuestions();
		if (!l.isEmpty())
			client(r).subject = l.get(0).subject.code;
		return sessionsOrNull(l);
	}

	private Map<String, Object> randomTest(Req r) {
		Subject s = subject(r, r.q("appEName"));
		return sessionsOrNull(pick(scope(s, r.q("quoteId")), 10));
	}

	private Map<String, Object> topicsByIds(Req r) {
		subject(r, r.q("appEName"));
		List<Question> l = new ArrayList<Question>();
		for (int id : ids(r.q("ids")))
			if (data.questions.containsKey(id))
				l.add(data.questions.get(id));
		return sessionsOrNull(l);
	}

	/** get_topic_types：所选范围（章节编号，逗号分隔；空为整科）内出现的题型 */
	private Map<String, Object> topicTypes(Req r) {
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		Client c = client(r);
		c.examScope = r.q("quoteId");
		c.lastTypes = new ArrayList<TopicType>();
		List<Object> body = new ArrayList<Object>();
		for (TopicType t : data.types.values())
			for (Question q : scope(s, c.examScope))
				if (q.type == t) {
					c.lastTypes.add(t);
					body.add(Json.obj("StyleID", t.styleId, "Style1", t.style, "Type", t.sessionType));
					break;
				}
		return ok(body);
	}

	/** post_virtual_exam：按各题型的题数随机组卷；KeyWord 的 Key 为题型编号，认不出时按题型列表的位置 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> virtualExam(Req r) {
		Map<String, Object> in = r.json();
		Subject s = subject(r, Json.str(in, "AppEName"));
		if (s == null)
			return fail("没有找到该科目");
		Client c = client(r);
		String scopeIds = Json.str(in, "");
		List<Question> pool = scope(s, ids(scopeIds).isEmpty() ? c.examScope : scopeIds);
		Map<TopicType, Integer> counts = new LinkedHashMap<TopicType, Integer>();
		Object kw = in.get("KeyWord");
		if (kw instanceof List) {
			List<Object> list = (List<Object>) kw;
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> k = (Map<String, Object>) list.get(i);
				TopicType t = null;
				int styleId = intOr(Json.str(k, "Key"), -1);
				for (TopicType tt : data.types.values())
					if (tt.styleId == styleId || tt.sessionType.equalsIgnoreCase(Json.str(k, "Key")))
						t = tt;
				if (t == null && i < c.lastTypes.size())
					t = c.lastTypes.get(i);
				if (t != null)
					counts.put(t, intOr(Json.str(k, "Value"), 0));
			}
		} else {
			for (TopicType t : data.types.values())
				counts.put(t, t.examCount);
		}
		List<Question> paper = new ArrayList<Question>();
		for (Map.Entry<TopicType, Integer> e : counts.entrySet()) {
			List<Question> ofType = new ArrayList<Question>();
			for (Question q : pool)
				if (q.type == e.getKey())
					ofType.add(q);
			paper.addAll(pick(ofType, e.getValue()));
		}
		return sessionsOrNull(paper);
	}

	/** get_look_for_question：{AppEName, Word, PageIndex, PageSize}，Message 为命中总数 */
	private Map<String, Object> lookForQuestion(Req r) {
		Map<String, Object> in = r.json();
		Subject s = subject(r, Json.str(in, "AppEName"));
		String word = Json.str(in, "Word");
		List<Question> hits = new ArrayList<Question>();
		if (s != null && !blank(word))
			for (Question q : s.questions.values())
				if (q.text().contains(word.trim()))
					hits.add(q);
		int size = intOr(Json.str(in, "PageSize"), 20);
		List<Question> p = page(hits, intOr(Json.str(in, "PageIndex"), 1), size <= 0 ? 20 : size);
		return Json.obj("State", 1, "Message", hits.size(), "Body", p.isEmpty() ? Json.NULL : data.sessions(p));
	}

	/** post_submit_test：记录每道题的对错（A3/B 的小题全对才算对） */
	@SuppressWarnings("unchecked")
	private Map<String, Object> submitTest(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Map<String, Object> in = r.json();
		Object logs = in.get("ReplyLogArr");
		if (!(logs instanceof List))
			return ok("false");
		Map<Integer, Boolean> result = new LinkedHashMap<Integer, Boolean>();
		for (Object o : (List<Object>) logs) {
			Map<String, Object> log = (Map<String, Object>) o;
			int aid = intOr(Json.str(log, "AllTestID"), -1);
			if (!data.questions.containsKey(aid))
				continue;
			boolean right = "true".equalsIgnoreCase(Json.str(log, "IsRight"));
			result.put(aid, result.containsKey(aid) ? result.get(aid) && right : right);
		}
		long time = System.currentTimeMillis();
		for (Map.Entry<Integer, Boolean> e : result.entrySet()) {
			Answer ans = new Answer();
			ans.uid = a.id;
			ans.aid = e.getKey();
			ans.subject = data.questions.get(e.getKey()).subject.code;
			ans.right = e.getValue();
			ans.time = time;
			answers.add(ans);
		}
		return ok("true", "提交成功");
	}

	private Map<String, Object> addFavour(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		int aid = intOr(Json.str(r.json(), "AllTestID"), -1);
		if (!data.questions.containsKey(aid))
			return fail("没有找到该试题");
		favs(a).add(aid);
		return ok(true, "收藏成功");
	}

	private LinkedHashSet<Integer> favs(Account a) {
		LinkedHashSet<Integer> f = favourites.get(a.id);
		if (f == null)
			favourites.put(a.id, f = new LinkedHashSet<Integer>());
		return f;
	}

	private Map<String, Object> cancelFavour(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		favs(a).remove(intOr(r.q("testId"), -1));
		return ok(true, "取消收藏成功");
	}

	/** 当前科目中满足条件的试题按章分组：[{Subject1 章名, Sbjid 章编号, TestNum}] */
	private List<Object> byChapter(Subject s, Set<Integer> aids) {
		List<Object> body = new ArrayList<Object>();
		for (Node ch : s.chapters) {
			int n = 0;
			for (Question q : ch.allQuestions())
				if (aids.contains(q.aid))
					n++;
			body.add(Json.obj("Subject1", ch.name, "Sbjid", String.valueOf(ch.id), "TestNum", String.valueOf(n)));
		}
		return body;
	}

	private List<Question> inChapter(Set<Integer> aids, int chapterId) {
		List<Question> l = new ArrayList<Question>();
		Node ch = data.nodes.get(chapterId);
		if (ch != null)
			for (Question q : ch.allQuestions())
				if (aids.contains(q.aid))
					l.add(q);
		return l;
	}

	private Map<String, Object> myCollection(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, null);
		if (s == null)
			return ok(new ArrayList<Object>());
		List<Object> body = new ArrayList<Object>();
		for (Object o : byChapter(s, favs(a)))
			if (!"0".equals(Json.str(castMap(o), "TestNum")))
				body.add(o);
		return ok(body);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> castMap(Object o) {
		return (Map<String, Object>) o;
	}

	/** get_my_collection_content/<token>/<章编号>/20/<页>/0 */
	private Map<String, Object> myCollectionContent(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		int chapter = r.segs.size() > 1 ? intOr(r.segs.get(1), -1) : -1;
		int pageSize = r.segs.size() > 2 ? intOr(r.segs.get(2), 20) : 20;
		int pageNo = r.segs.size() > 3 ? intOr(r.segs.get(3), 1) : 1;
		return sessionsOrNull(page(inChapter(favs(a), chapter), pageNo, pageSize));
	}

	private Map<String, Object> deleteCollection(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		favs(a).removeAll(ids(r.q("id")));
		return ok("true", "删除成功");
	}

	/** 错题：答错过、且答错之后没有被移除的试题 → 答错次数 */
	private Map<Integer, Integer> wrongCounts(Account a, Subject s) {
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Long> last = new HashMap<Integer, Long>();
		for (Answer ans : answers)
			if (ans.uid == a.id && ans.subject.equals(s.code) && !ans.right) {
				counts.put(ans.aid, counts.containsKey(ans.aid) ? counts.get(ans.aid) + 1 : 1);
				last.put(ans.aid, ans.time);
			}
		for (Integer aid : new ArrayList<Integer>(counts.keySet())) {
			Long removed = removedWrong.get(a.id + "/" + aid);
			if (removed != null && removed >= last.get(aid))
				counts.remove(aid);
		}
		return counts;
	}

	/** 错题最后一次答错的日期 → 试题 */
	private TreeMap<String, List<Integer>> wrongByDate(Account a, Subject s) {
		Map<Integer, Integer> wrong = wrongCounts(a, s);
		Map<Integer, Long> last = new HashMap<Integer, Long>();
		for (Answer ans : answers)
			if (ans.uid == a.id && !ans.right && wrong.containsKey(ans.aid))
				last.put(ans.aid, ans.time);
		TreeMap<String, List<Integer>> days = new TreeMap<String, List<Integer>>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		for (Map.Entry<Integer, Long> e : last.entrySet()) {
			String d = f.format(new Date(e.getValue()));
			if (!days.containsKey(d))
				days.put(d, new ArrayList<Integer>());
			days.get(d).add(e.getKey());
		}
		return days;
	}

	/** 答错次数（多的在前）→ 试题 */
	private TreeMap<Integer, List<Integer>> wrongByTimes(Account a, Subject s) {
		TreeMap<Integer, List<Integer>> m = new TreeMap<Integer, List<Integer>>(Collections.reverseOrder());
		for (Map.Entry<Integer, Integer> e : wrongCounts(a, s).entrySet()) {
			if (!m.containsKey(e.getValue()))
				m.put(e.getValue(), new ArrayList<Integer>());
			m.get(e.getValue()).add(e.getKey());
		}
		return m;
	}

	private Map<String, Object> wrongByChapter(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		return ok(byChapter(s, wrongCounts(a, s).keySet()));
	}

	private Map<String, Object> wrongCurve(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		List<Object> body = new ArrayList<Object>();
		for (Map.Entry<String, List<Integer>> e : wrongByDate(a, s).entrySet())
			body.add(Json.obj("Key", e.getKey(), "Value", String.valueOf(e.getValue().size())));
		return ok(body);
	}

	private Map<String, Object> wrongFrequency(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		List<Object> body = new ArrayList<Object>();
		for (Map.Entry<Integer, List<Integer>> e : wrongByTimes(a, s).entrySet())
			body.add(Json.obj("Key", "答错" + e.getKey() + "次", "Value", String.valueOf(e.getValue().size())));
		return ok(body);
	}

	/** 错题分页（每页 20）：kind 0 按章（id 为章编号），1 按日期、2 按答错次数（id 为列表中的第几项） */
	private Map<String, Object> wrongTests(Req r, int kind) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		int id = intOr(r.q("id"), -1);
		List<Question> l = new ArrayList<Question>();
		if (kind == 0) {
			l = inChapter(wrongCounts(a, s).keySet(), id);
		} else {
			List<List<Integer>> groups = new ArrayList<List<Integer>>(
					kind == 1 ? wrongByDate(a, s).values() : wrongByTimes(a, s).values());
			if (id >= 1 && id <= groups.size())
				for (int aid : groups.get(id - 1))
					l.add(data.questions.get(aid));
		}
		return sessionsOrNull(page(l, intOr(r.q("page"), 1), 20));
	}

	private Map<String, Object> removeWrong(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		long time = System.currentTimeMillis();
		for (int aid : ids(r.q("ids")))
			removedWrong.put(a.id + "/" + aid, time);
		return ok(true, "移除成功");
	}

	/** 各章的做题统计（按每题最近一次作答） */
	private Map<String, Object> statistics(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		Map<Integer, Boolean> latest = new HashMap<Integer, Boolean>();
		for (Answer ans : answers)
			if (ans.uid == a.id && ans.subject.equals(s.code))
				latest.put(ans.aid, ans.right);
		List<Object> body = new ArrayList<Object>();
		if (!latest.isEmpty())
			for (Node ch : s.chapters) {
				int total = 0, done = 0, right = 0;
				for (Question q : ch.allQuestions()) {
					total++;
					if (latest.containsKey(q.aid)) {
						done++;
						if (latest.get(q.aid))
							right++;
					}
				}
				body.add(Json.obj("Name", ch.name, "PastNum", String.valueOf(done), "TestNum", String.valueOf(total),
						"RightNum", String.valueOf(right), "ErrorNun", String.valueOf(done - right)));
			}
		return ok(body);
	}

	/** 全体用户答错最多（或收藏最多）的前 100 题（应用每页显示 20 题），限当前科目 */
	private Map<String, Object> ranking(Req r, boolean wrong) {
		Subject s = subject(r, null);
		final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
		if (wrong) {
			for (Answer ans : answers)
				if (!ans.right)
					counts.put(ans.aid, counts.containsKey(ans.aid) ? counts.get(ans.aid) + 1 : 1);
		} else {
			for (Set<Integer> f : favourites.values())
				for (int aid : f)
					counts.put(aid, counts.containsKey(aid) ? counts.get(aid) + 1 : 1);
		}
		List<Question> l = new ArrayList<Question>();
		for (int aid : counts.keySet())
			if (s == null || data.questions.get(aid).subject == s)
				l.add(data.questions.get(aid));
		Collections.sort(l, (x, y) -> {
			int c = counts.get(y.aid) - counts.get(x.aid);
			return c != 0 ? c : x.aid - y.aid;
		});
		return sessionsOrNull(page(l, 1, 100));
	}

	// ================================================================ 笔记

	private Map<String, Object> noteJson(Note n) {
		Question q = data.questions.get(n.aid);
		String caption = q == null || q.paper == null ? "" : q.paper.name;
		return Json.obj("ID", n.id, "UID", n.uid, "AllTestID", n.aid, "UserName", n.userName, "NoteTime",
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(n.time)), "Caption", caption,
				"UserNoteContent", n.content);
	}

	private static boolean isReply(Note n) {
		return n.content.startsWith("ReplyID:");
	}

	/** 回复的对象（"ReplyID:<编号>|内容"） */
	private static int replyTarget(Note n) {
		int bar = n.content.indexOf('|');
		return intOr(n.content.substring("ReplyID:".length(), bar < 0 ? n.content.length() : bar), -1);
	}

	/** 某条笔记及其下（含回复的回复）的全部回复 */
	private List<Note> thread(Note root) {
		List<Note> l = new ArrayList<Note>();
		Set<Integer> ids = new LinkedHashSet<Integer>();
		ids.add(root.id);
		boolean grew = true;
		while (grew) {
			grew = false;
			for (Note n : notes)
				if (isReply(n) && !l.contains(n) && ids.contains(replyTarget(n))) {
					l.add(n);
					ids.add(n.id);
					grew = true;
				}
		}
		return l;
	}

	private Note newNote(Account a, Subject s, int aid, String content) {
		Note n = new Note();
		n.id = nextId++;
		n.uid = a.id;
		n.userName = blank(a.nickName) ? a.userName : a.nickName;
		n.subject = s == null ? "" : s.code;
		n.aid = aid;
		n.content = content;
		n.time = System.currentTimeMillis();
		notes.add(n);
		return n;
	}

	private Note ownNote(Account a, int aid) {
		for (Note n : notes)
			if (n.uid == a.id && n.aid == aid && !isReply(n))
				return n;
		return null;
	}

	/** post_mynote：保存（或替换）自己对每道题的笔记 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> postNote(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		Object arr = r.json().get("UserNoteArr");
		if (!(arr instanceof List) || ((List<Object>) arr).isEmpty())
			return fail("笔记内容不能为空");
		int id = 0;
		for (Object o : (List<Object>) arr) {
			Map<String, Object> m = (Map<String, Object>) o;
			String content = Json.str(m, "UserNoteContent");
			int aid = intOr(Json.str(m, "AllTestID"), -1);
			if (blank(content) || !data.questions.containsKey(aid))
				return fail("笔记内容不能为空");
			Note n = ownNote(a, aid);
			if (n == null)
				n = newNote(a, s, aid, content);
			n.content = content;
			n.time = System.currentTimeMillis();
			id = n.id;
		}
		return ok("true", String.valueOf(id));
	}

	/** post_modifynote：[{Key:笔记编号或 "0"（新增，如回复）, Value:内容}]，Message 为新笔记编号 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> modifyNote(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.q("appEName"));
		int aid = intOr(r.q("testId"), -1);
		Object arr = Json.parse(r.body());
		if (!(arr instanceof List) || ((List<Object>) arr).isEmpty())
			return fail("内容不能为空");
		int id = 0;
		for (Object o : (List<Object>) arr) {
			Map<String, Object> m = (Map<String, Object>) o;
			int key = intOr(Json.str(m, "Key"), 0);
			String content = Json.str(m, "Value");
			if (blank(content))
				return fail("内容不能为空");
			if (key == 0) {
				id = newNote(a, s, aid, content).id;
			} else {
				Note n = null;
				for (Note x : notes)
					if (x.id == key && x.uid == a.id)
						n = x;
				if (n == null)
					return ok("false", "没有找到该笔记");
				n.content = content;
				n.time = System.currentTimeMillis();
				id = n.id;
			}
		}
		return ok("true", String.valueOf(id));
	}

	/** 笔记及其回复，每页 10 条笔记 */
	private Map<String, Object> notesPage(List<Note> roots, int pageNo) {
		List<Object> body = new ArrayList<Object>();
		for (Note n : page(roots, pageNo, 10)) {
			body.add(noteJson(n));
			for (Note reply : thread(n))
				body.add(noteJson(reply));
		}
		return body.isEmpty() ? fail("没有数据了") : ok(body);
	}

	/** get_user_note_list/<科目编码>/<页>：自己的笔记（新的在前） */
	private Map<String, Object> userNoteList(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		Subject s = subject(r, r.segs.isEmpty() ? null : r.segs.get(0));
		List<Note> roots = new ArrayList<Note>();
		for (Note n : notes)
			if (n.uid == a.id && !isReply(n) && s != null && n.subject.equals(s.code))
				roots.add(0, n);
		return notesPage(roots, r.segs.size() > 1 ? intOr(r.segs.get(1), 1) : 1);
	}

	/** get_mynote：所有人对某题的笔记 */
	private Map<String, Object> everyoneNotes(Req r) {
		subject(r, r.q("appEName"));
		int aid = intOr(r.q("testId"), -1);
		List<Note> roots = new ArrayList<Note>();
		for (Note n : notes)
			if (n.aid == aid && !isReply(n))
				roots.add(0, n);
		return notesPage(roots, intOr(r.q("page"), 1));
	}

	/** get_user_note：自己对某题的笔记在前，其后为该题笔记的全部回复 */
	private Map<String, Object> userNote(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		subject(r, r.q("appEName"));
		int aid = intOr(r.q("testId"), -1);
		List<Object> body = new ArrayList<Object>();
		Note own = ownNote(a, aid);
		if (own != null)
			body.add(noteJson(own));
		for (Note n : notes)
			if (n.aid == aid && isReply(n))
				body.add(noteJson(n));
		// 没有笔记时 Body 为空（应用据此显示“添加笔记”，回复列表显示“您还没有笔记评论”）
		return body.isEmpty() ? ok(null) : ok(body);
	}

	private Map<String, Object> deleteNotes(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		boolean any = false;
		for (int id : ids(r.q("ids")))
			for (Note n : new ArrayList<Note>(notes))
				if (n.id == id && n.uid == a.id) {
					notes.removeAll(thread(n));
					notes.remove(n);
					any = true;
				}
		return ok(any ? "true" : "false");
	}

	// ================================================================ 反馈、日志

	private Map<String, Object> feedback(Req r) {
		Account a = current(r);
		Map<String, Object> in = r.json();
		String content = Json.str(in, "Content");
		if (blank(content))
			return fail("反馈内容不能为空");
		Feedback f = new Feedback();
		f.id = nextId++;
		f.uid = a == null ? 0 : a.id;
		f.appCName = Json.str(in, "AppCName");
		f.appEName = Json.str(in, "AppEName");
		f.content = content;
		f.starNum = Json.str(in, "StarNum");
		f.model = Json.str(in, "MODEL");
		f.kind = r.header("Client-Type");
		feedbacks.add(f);
		return ok(true, "提交成功");
	}

	/** 自己的反馈：[[编号, 类型, 内容, 科目名, 科目编码]] */
	private Map<String, Object> feedbackRecord(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		List<Object> body = new ArrayList<Object>();
		for (Feedback f : feedbacks)
			if (f.uid == a.id) {
				List<Object> row = new ArrayList<Object>();
				row.add(String.valueOf(f.id));
				row.add(f.starNum == null ? "" : f.starNum);
				row.add(f.content);
				row.add(f.appCName == null ? "" : f.appCName);
				row.add(f.appEName == null ? "" : f.appEName);
				body.add(row);
			}
		return ok(body);
	}

	/** get_feedback_delete/<科目编码>/<编号> */
	private Map<String, Object> feedbackDelete(Req r) {
		Account a = current(r);
		if (a == null)
			return fail("请先登录");
		int id = r.segs.isEmpty() ? -1 : intOr(r.segs.get(r.segs.size() - 1), -1);
		for (Feedback f : feedbacks)
			if (f.id == id && f.uid == a.id) {
				feedbacks.remove(f);
				return ok(true, "删除成功");
			}
		return ok(false, "删除失败");
	}

	private Map<String, Object> errorLog(Req r) {
		errorLogs.add(r.body());
		return ok(true, "已收到");
	}

	// ================================================================ 缴费与订单

	/** 价格表：[{GroupName, List:[{Price, Charge(天数)}]}]，完整版在前 */
	private Map<String, Object> moneyList(Req r) {
		Subject s = subject(r, r.q("appEName"));
		if (s == null)
			return fail("没有找到该科目");
		Map<String, List<Object>> groups = new LinkedHashMap<String, List<Object>>();
		groups.put("点击选择购买完整版", new ArrayList<Object>());
		groups.put("点击选择购买单科版", new ArrayList<Object>());
		for (String[] p : data.prices)
			if ((p[0].equals("*") || p[0].equalsIgnoreCase(s.code)) && groups.containsKey(p[1]))
				groups.get(p[1]).add(Json.obj("Price", p[2], "Charge", p[3]));
		List<Object> body = new ArrayList<Object>();
		for (Map.Entry<String, List<Object>> g : groups.entrySet())
			if (!g.getValue().isEmpty())
				body.add(Json.obj("GroupName", g.getKey(), "List", g.getValue()));
		return Json.obj("State", 0, "Message", "", "Body", body);
	}

	/** 价格表中该科目此天数的各行价格 */
	private List<String> prices(String subject, String days) {
		List<String> found = new ArrayList<String>();
		for (String[] p : data.prices)
			if ((p[0].equals("*") || p[0].equalsIgnoreCase(subject)) && p[3].equals(days))
				found.add(p[2]);
		return found;
	}

	/** get_pay_num：{clienttype, username, quoteename, charge, price}（价格表中的一行）→ 新的未支付订单，按该行的价格计费 */
	private Map<String, Object> payNum(Req r) {
		Map<String, Object> in = r.json();
		String user = Json.str(in, "username"), days = Json.str(in, "charge"), price = Json.str(in, "price");
		Subject s = subject(r, Json.str(in, "quoteename"));
		if (find(user) == null || s == null || days == null || !prices(s.code, days).contains(price))
			return Json.obj("success", "false", "message", "参数错误");
		Order o = new Order();
		o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextId++);
		o.userName = find(user).userName;
		o.subject = s.code;
		o.days = days;
		o.amount = price;
		o.startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		orders.add(o);
		return Json.obj("success", "true", "orderid", o.orderId);
	}

	private Map<String, Object> orderList(Req r) {
		String name = r.q("username");
		Account a = find(name);
		if (a == null)
			return Json.obj("success", false, "message", "no logon");
		List<Object> info = new ArrayList<Object>();
		for (Order o : orders)
			if (o.userName.equals(a.userName)) {
				Subject s = data.subject(o.subject);
				info.add(Json.obj("softNameEname", s == null ? o.subject : s.title, "orderid", o.orderId, "isactive", "0",
						"cdkey", "", "amount", o.amount, "startdate", o.startDate, "enddate", ""));
			}
		if (info.isEmpty())
			return Json.obj("success", false, "message", "noorderdata");
		return Json.obj("success", true, "info", info);
	}

	private Order order(String id) {
		for (Order o : orders)
			if (o.orderId.equals(id))
				return o;
		return null;
	}

	/** 付款前的充值码库存检查：该科目有此天数的价格即答有货（付款本身仍不会成功），否则 810 缺货 */
	private Map<String, Object> judgeActivationCode(Req r) {
		if (blank(r.q("clienttype")))
			return Json.obj("success", "false", "statecode", "807");
		if (blank(r.q("quoteename")))
			return Json.obj("success", "false", "statecode", "808");
		if (blank(r.q("charge")))
			return Json.obj("success", "false", "statecode", "809");
		Subject s = subject(r, r.q("quoteename"));
		if (s != null && !prices(s.code, r.q("charge")).isEmpty())
			return Json.obj("success", "true");
		return Json.obj("success", "false", "statecode", "810");
	}

	/** 订单状态：没有支付服务，订单只由 markOrderPaidForTest 记为已支付，否则为 802 未支付 */
	private Map<String, Object> judgeOrder(Req r) {
		String id = r.q("userId");
		if (blank(id))
			return Json.obj("success", "false", "statecode", "800");
		if (order(id) != null && order(id).paid)
			return Json.obj("success", "true");
		return Json.obj("success", "false", "statecode", order(id) == null ? "801" : "802");
	}

	private Map<String, Object> orderCdKey(Req r) {
		Order o = order(r.q("code"));
		return Json.obj("success", "false", "message", o == null ? "订单不存在" : "此订单没有支付");
	}

	// ================================================================ 升级查询与文件

	/** {"app_ename","app_version","client_type","max_batchid"}：本地没有题库时给出整个题库（包类型 3，强制更新 status 4），批次较旧时给出增量包（类型 1） */
	private Res updateQuery(Req r) {
		Map<String, Object> in;
		try {
			in = r.json();
		} catch (IllegalArgumentException e) {
			return new Res(Json.obj("status", 2, "message", "请求格式错误", "update_list", Json.NULL));
		}
		Subject s = data.subject(Json.str(in, "app_ename"));
		if (s == null || s.questions.isEmpty())
			return new Res(Json.obj("status", 1, "message", "没有找到该科目的题库", "update_list", Json.NULL));
		int batch = intOr(Json.str(in, "max_batchid"), -1);
		if (batch >= s.batch)
			return new Res(Json.obj("status", 0, "message", "已经是最新版本", "update_list", Json.NULL));
		int from = Math.max(batch, 0);
		List<Object> list = new ArrayList<Object>();
		list.add(Json.obj("max_batchid", s.batch, "packe_type", from > 0 ? 1 : 3, "packege_url", FILES_URL + SubjectPackager.packageName(s, from),
				"update_content", s.title + "题库（第" + s.batch + "批，共" + s.questions.size() + "题）"));
		return new Res(Json.obj("status", from > 0 ? 0 : 4, "message", "有新的题库", "update_list", list));
	}

	/** /files/<科目编码>_<批次>.zip 与增量包 <科目编码>_<原批次>-<批次>.zip；支持 Range: bytes=n- */
	private Res files(Req r) {
		if (r.segs.size() != 2 || !r.segs.get(0).equals("files"))
			return notFound();
		String name = r.segs.get(1);
		byte[] zip = packages.get(name);
		if (zip == null) {
			for (Subject s : data.subjects.values())
				for (int from = 0; from < s.batch; from++)
					if (!s.questions.isEmpty() && SubjectPackager.packageName(s, from).equals(name)) {
						try {
							zip = SubjectPackager.buildZip(data, s, from);
						} catch (IOException e) {
							throw new IllegalStateException(e);
						}
						packages.put(name, zip);
					}
			if (zip == null)
				return notFound();
		}
		String range = r.header("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] be = range.substring(6).split("-", -1);
			int from = intOr(be[0], 0);
			int to = be.length > 1 && !be[1].isEmpty() ? Math.min(intOr(be[1], zip.length - 1), zip.length - 1) : zip.length - 1;
			if (from >= zip.length || from > to) {
				Res res = new Res(416, "application/zip", new byte[0]);
				res.headers.put("Content-Range", "bytes */" + zip.length);
				return res;
			}
			byte[] part = java.util.Arrays.copyOfRange(zip, from, to + 1);
			Res res = new Res(206, "application/zip", part);
			res.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
			res.headers.put("Accept-Ranges", "bytes");
			return res;
		}
		Res res = new Res(200, "application/zip", zip);
		res.headers.put("Accept-Ranges", "bytes");
		return res;
	}
}
