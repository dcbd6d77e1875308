package stubs.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's backend (test support only): a minimal JSON reader and writer for the
 * stand-in server. Objects are LinkedHashMap, arrays ArrayList, numbers Long or Double, and JSON
 * null is {@link #NULL}. The literals True/False (which the app sends after replacing "true") are
 * read as booleans.
 */
final class Json {
	static final Object NULL = new Object() {
		@Override
		public String toString() {
			return "null";
		}
	};

	private final String s;
	private int p;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		if (text == null || text.trim().isEmpty())
			return null;
		Json j = new Json(text);
		Object v = j.value();
		j.ws();
		if (j.p != j.s.length())
			throw new IllegalArgumentException("trailing text at " + j.p);
		return v;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> parseObject(String text) {
		Object o = parse(text);
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
	}

	private void ws() {
		while (p < s.length() && Character.isWhitespace(s.charAt(p)))
			p++;
	}

	private Object value() {
		ws();
		if (p >= s.length())
			throw new IllegalArgumentException("unexpected end");
		char c = s.charAt(p);
		if (c == '{') {
			p++;
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			ws();
			if (s.charAt(p) == '}') {
				p++;
				return m;
			}
			while (true) {
				ws();
				String k = string();
				ws();
				expect(':');
				m.put(k, value());
				ws();
				if (s.charAt(p) == ',') {
					p++;
					continue;
				}
				expect('}');
				return m;
			}
		}
		if (c == '[') {
			p++;
			List<Object> l = new ArrayList<Object>();
			ws();
			if (s.charAt(p) == ']') {
				p++;
				return l;
			}
			while (true) {
				l.add(value());
				ws();
				if (s.charAt(p) == ',') {
					p++;
					continue;
				}
				expect(']');
				return l;
			}
		}
		if (c == '"')
			return string();
		if (s.regionMatches(true, p, "true", 0, 4)) {
			p += 4;
			return Boolean.TRUE;
		}
		if (s.regionMatches(true, p, "false", 0, 5)) {
			p += 5;
			return Boolean.FALSE;
		}
		if (s.startsWith("null", p)) {
			p += 4;
			return NULL;
		}
		int start = p;
		while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0)
			p++;
		String num = s.substring(start, p);
		if (num.isEmpty())
			throw new IllegalArgumentException("bad value at " + start);
		if (num.contains(".") || num.contains("e") || num.contains("E"))
			return Double.valueOf(num);
		return Long.valueOf(num);
	}

	private void expect(char c) {
		if (p >= s.length() || s.charAt(p) != c)
			throw new IllegalArgumentException("expected " + c + " at " + p);
		p++;
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(p++);
			if (c == '"')
				return b.toString();
			if (c == '\\') {
				char e = s.charAt(p++);
				switch (e) {
				case 'n': b.append('\n'); break;
				case 'r': b.append('\r'); break;
				case 't': b.append('\t'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				case 'u':
					b.append((char) Integer.parseInt(s.substring(p, p + 4), 16));
					p += 4;
					break;
				default: b.append(e);
				}
			} else {
				b.append(c);
			}
		}
	}

	// ---------------------------------------------------------------- writing

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(b, v);
		return b.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder b, Object v) {
		if (v == null || v == NULL) {
			b.append("null");
		} else if (v instanceof String) {
			quote(b, (String) v);
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else if (v instanceof Map) {
			b.append('{');
			Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) v).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> e = it.next();
				quote(b, e.getKey());
				b.append(':');
				write(b, e.getValue());
				if (it.hasNext())
					b.append(',');
			}
			b.append('}');
		} else if (v instanceof Iterable) {
			b.append('[');
			Iterator<Object> it = ((Iterable<Object>) v).iterator();
			while (it.hasNext()) {
				write(b, it.next());
				if (it.hasNext())
					b.append(',');
			}
			b.append(']');
		} else {
			quote(b, v.toString());
		}
	}

	private static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
		}
		b.append('"');
	}

	/** 以键值对依次构造一个有序对象：obj("State", 1, "Body", body) */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null || v == NULL ? null : v.toString();
	}
}
