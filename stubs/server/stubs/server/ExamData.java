package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's backend (test support only): reads the stand-in's plain-text data
 * (categories, subjects with their chapters, sections, papers and questions, question types,
 * exam guides, notices, prices) from stubs/server/data and answers look-ups on it.
 */
final class ExamData {

	/** 题型：数据文件代号、会话类型、名称、子类型、分值、模拟考试默认题数、说明 */
	static final class TopicType {
		int styleId;
		String code, sessionType, style, subType, description;
		double score;
		int examCount;

		/** 会话中题号列表所用的键前缀：ATEST → ATest，A3TEST → A3Test，PDTEST → PDTest */
		String keyPrefix() {
			String t = sessionType;
			return t.toUpperCase().endsWith("TEST") ? t.substring(0, t.length() - 4) + "Test" : t;
		}
	}

	static final class Question {
		int aid;
		/** 加入题库的批次 */
		int batch;
		TopicType type;
		boolean hot;
		String title = "", answer = "", explain = "", front = "";
		final List<String[]> options = new ArrayList<String[]>();
		final List<Question> subs = new ArrayList<Question>();
		Node paper;
		Subject subject;

		int shownCount() {
			return subs.isEmpty() ? 1 : subs.size();
		}

		Node chapter() {
			Node n = paper;
			while (n != null && n.parent != null)
				n = n.parent;
			return n;
		}

		String text() {
			StringBuilder b = new StringBuilder(front).append(' ').append(title).append(' ').append(explain);
			for (String[] o : options)
				b.append(' ').append(o[1]);
			for (Question q : subs)
				b.append(' ').append(q.text());
			return b.toString();
		}

		private static List<Object> items(List<String[]> options) {
			List<Object> l = new ArrayList<Object>();
			for (String[] o : options)
				l.add(Json.obj("Name", o[0], "Text", o[1]));
			return l;
		}

		/** 题库中 Test.TestContent 加密前的 JSON */
		Map<String, Object> content() {
			String t = type.code;
			if (t.equals("A3")) {
				List<Object> l = new ArrayList<Object>();
				for (Question s : subs)
					l.add(Json.obj("ID", s.aid, "Title", s.title, "Answer", s.answer, "Explain", s.explain, "Items",
							items(s.options)));
				return Json.obj("ID", aid, "FrontTitle", front, "Items", l);
			}
			if (t.equals("B")) {
				List<Object> l = new ArrayList<Object>();
				for (Question s : subs)
					l.add(Json.obj("ID", s.aid, "Title", s.title, "Answer", s.answer, "Explain", s.explain));
				return Json.obj("ID", aid, "ChoiseItems", items(options), "Items", l);
			}
			Map<String, Object> m = Json.obj("ID", aid, "Title", title, "Answer", answer, "Explain", explain);
			if (!t.equals("TK") && !t.equals("JD"))
				m.put("Items", items(options));
			return m;
		}
	}

	static final class Node {
		int id;
		String name, kind;
		Node parent;
		final List<Node> children = new ArrayList<Node>();
		final List<Question> questions = new ArrayList<Question>();

		/** 本节点及其下所有试卷的试题 */
		List<Question> allQuestions() {
			List<Question> l = new ArrayList<Question>(questions);
			for (Node c : children)
				l.addAll(c.allQuestions());
			return l;
		}

		int shownCount() {
			int n = 0;
			for (Question q : allQuestions())
				n += q.shownCount();
			return n;
		}
	}

	static final class Subject {
		String category, code, title;
		boolean free;
		float version = 2.0f;
		String time = "";
		int batch = 1;
		/** 删除的试题：AID → 删除它的批次 */
		final Map<Integer, Integer> deleted = new LinkedHashMap<Integer, Integer>();
		final List<Node> chapters = new ArrayList<Node>();
		final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
		/** 考试指南：{InfoID, 标题, HTML} */
		final List<String[]> guide = new ArrayList<String[]>();
	}

	final File dir;
	final Map<String, String> categories = new LinkedHashMap<String, String>();
	final Map<String, Subject> subjects = new LinkedHashMap<String, Subject>();
	final Map<String, TopicType> types = new LinkedHashMap<String, TopicType>();
	final Map<Integer, Node> nodes = new LinkedHashMap<Integer, Node>();
	final Map<Integer, Question> questions = new LinkedHashMap<Integer, Question>();
	/** 公告：{科目编码, 日期, 标题, 内容} */
	final List<String[]> notices = new ArrayList<String[]>();
	/** 价格：{科目编码或 *, 分组, 价格, 天数} */
	final List<String[]> prices = new ArrayList<String[]>();
	String aboutUs = "";

	ExamData(File dir) throws IOException {
		this.dir = dir;
		for (String[] f : rows("categories.txt"))
			categories.put(f[0], f[1]);
		for (String[] f : rows("types.txt")) {
			TopicType t = new TopicType();
			t.styleId = types.size() + 1;
			t.code = f[0];
			t.sessionType = f[1];
			t.style = f[2];
			t.subType = f[3];
			t.score = Double.parseDouble(f[4]);
			t.examCount = Integer.parseInt(f[5]);
			t.description = f[6];
			types.put(t.code, t);
		}
		for (String[] f : rows("subjects.txt")) {
			Subject s = new Subject();
			s.category = f[0];
			s.code = f[1];
			s.title = f[2];
			s.free = f.length > 3 && f[3].equals("free");
			subjects.put(s.code, s);
			File qf = new File(dir, s.code + ".txt");
			if (qf.exists())
				readSubject(s, lines(qf));
			File gf = new File(dir, s.code + ".guide.txt");
			if (gf.exists())
				readGuide(s, lines(gf));
		}
		notices.addAll(rows("notices.txt"));
		prices.addAll(rows("prices.txt"));
		File about = new File(dir, "about.html");
		if (about.exists())
			aboutUs = new String(Files.readAllBytes(about.toPath()), StandardCharsets.UTF_8);
	}

	private static List<String> lines(File f) throws IOException {
		return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
	}

	/** 以 | 分隔的数据行（跳过空行和 # 注释） */
	private List<String[]> rows(String name) throws IOException {
		List<String[]> l = new ArrayList<String[]>();
		File f = new File(dir, name);
		if (!f.exists())
			return l;
		for (String line : lines(f)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			l.add(line.split("\\|", -1));
		}
		return l;
	}

	private void readSubject(Subject s, List<String> lines) {
		Node chapter = null, section = null, paper = null;
		Question group = null;
		for (String line : lines) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("@")) {
				int sp = line.indexOf(' ');
				String tag = line.substring(1, sp);
				String[] f = line.substring(sp + 1).split("\\|", -1);
				if (tag.equals("version")) {
					s.version = Float.parseFloat(f[0]);
					s.time = f[1];
					s.batch = Integer.parseInt(f[2]);
					continue;
				}
				if (tag.equals("delete")) {
					Question d = s.questions.remove(Integer.parseInt(f[0]));
					questions.remove(d.aid);
					d.paper.questions.remove(d);
					s.deleted.put(d.aid, s.batch);
					continue;
				}
				Node n = new Node();
				n.id = Integer.parseInt(f[0]);
				n.name = f[1];
				n.kind = tag.equals("chapter") ? "Chapter" : tag.equals("section") ? "Section" : "Paper";
				if (nodes.put(n.id, n) != null)
					throw new IllegalStateException("节点编号重复：" + n.id);
				if (tag.equals("chapter")) {
					s.chapters.add(chapter = n);
					section = paper = null;
				} else if (tag.equals("section")) {
					n.parent = chapter;
					chapter.children.add(section = n);
					paper = null;
				} else {
					n.parent = section;
					section.children.add(paper = n);
				}
				continue;
			}
			String[] f = line.split("\\|", -1);
			Question q = new Question();
			q.aid = Integer.parseInt(f[1]);
			q.subject = s;
			q.paper = paper;
			if (f[0].equals("-")) {
				fill(q, f, 2, true);
				q.type = group.type;
				group.subs.add(q);
				continue;
			}
			q.batch = s.batch;
			q.hot = f[0].endsWith("!");
			q.type = types.get(f[0].replace("!", ""));
			if (q.type == null)
				throw new IllegalStateException("未知题型：" + f[0]);
			// B 型题的行只有共用的备选答案，没有题干
			fill(q, f, 2, !q.type.code.equals("B"));
			if (q.type.code.equals("A3")) {
				q.front = q.title;
				q.title = "";
			}
			group = q;
			if (questions.put(q.aid, q) != null)
				throw new IllegalStateException("试题编号重复：" + q.aid);
			s.questions.put(q.aid, q);
			paper.questions.add(q);
		}
	}

	/** 读入科目的下一批次：data/<科目编码>.<批次>.txt（格式同题库文件，另有 @delete AID） */
	void readNextBatch(Subject s) throws IOException {
		readSubject(s, lines(new File(dir, s.code + "." + (s.batch + 1) + ".txt")));
	}

	/** 字段：第一个为题干，"X.文字" 为选项，"=..." 为答案，其后为解析 */
	private static void fill(Question q, String[] f, int from, boolean hasTitle) {
		boolean titled = !hasTitle;
		for (int i = from; i < f.length; i++) {
			String v = f[i];
			if (!titled) {
				q.title = v;
				titled = true;
			} else if (v.startsWith("=")) {
				q.answer = v.substring(1);
				if (i + 1 < f.length)
					q.explain = f[i + 1];
				break;
			} else if (v.length() >= 2 && v.charAt(1) == '.' && Character.isUpperCase(v.charAt(0))) {
				q.options.add(new String[] { v.substring(0, 1), v.substring(2) });
			}
		}
	}

	private static void readGuide(Subject s, List<String> lines) {
		String[] cur = null;
		StringBuilder html = new StringBuilder();
		for (String line : lines) {
			if (line.startsWith("@info ")) {
				if (cur != null)
					s.guide.add(new String[] { cur[0], cur[1], html.toString().trim() });
				cur = line.substring(6).split("\\|", -1);
				html.setLength(0);
			} else if (cur != null) {
				html.append(line).append('\n');
			}
		}
		if (cur != null)
			s.guide.add(new String[] { cur[0], cur[1], html.toString().trim() });
	}

	// ---------------------------------------------------------------- look-ups

	Subject subject(String code) {
		if (code == null)
			return null;
		for (Subject s : subjects.values())
			if (s.code.equalsIgnoreCase(code.trim()))
				return s;
		return null;
	}

	/** 章节树 JSON（OtherContent Type='Chapter'）：章、节、试卷三级 */
	Map<String, Object> chapterTree(Subject s) {
		List<Object> body = new ArrayList<Object>();
		int sort = 0;
		for (Node c : s.chapters) {
			List<Object> sections = new ArrayList<Object>();
			int sort2 = 0;
			for (Node sec : c.children) {
				List<Object> papers = new ArrayList<Object>();
				for (Node p : sec.children)
					papers.add(Json.obj("ID", p.id, "TestNum", p.shownCount(), "Enabled", true, "Total",
							p.shownCount(), "NodeType", p.kind, "Name", p.name));
				sections.add(node(sec, ++sort2, c.id, papers));
			}
			body.add(node(c, ++sort, 0, sections));
		}
		return Json.obj("Body", body);
	}

	private static Map<String, Object> node(Node n, int sort, int parent, List<Object> childs) {
		return Json.obj("TestNum", n.shownCount(), "Sortid", sort, "Enabled", true, "Total", n.shownCount(),
				"Done", 0, "Correctrate", 0, "ID", n.id, "ParentID", parent, "NodeType", n.kind, "Name", n.name,
				"Childs", childs);
	}

	/** 把试题按题型归入会话（题型按首次出现的顺序），即接口的 {"Sessions":[...]} */
	Map<String, Object> sessions(Collection<Question> list) {
		Map<TopicType, List<Question>> groups = new LinkedHashMap<TopicType, List<Question>>();
		for (Question q : list) {
			if (!groups.containsKey(q.type))
				groups.put(q.type, new ArrayList<Question>());
			groups.get(q.type).add(q);
		}
		List<Object> sessions = new ArrayList<Object>();
		for (Map.Entry<TopicType, List<Question>> e : groups.entrySet()) {
			TopicType t = e.getKey();
			StringBuilder ids = new StringBuilder(), hot = new StringBuilder();
			for (Question q : e.getValue()) {
				ids.append(ids.length() == 0 ? "" : ",").append(q.aid);
				if (q.hot)
					hot.append(hot.length() == 0 ? "" : ",").append(q.aid);
			}
			Map<String, Object> m = Json.obj("Type", t.sessionType, "Score", t.score, "Style", t.style,
					"Description", t.description, "SubType", t.subType);
			m.put(t.keyPrefix() + "id", ids.toString());
			m.put(t.keyPrefix(), hot.toString());
			sessions.add(m);
		}
		return Json.obj("Sessions", sessions);
	}
}
