package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.fenvatec.util.crypto.CipherUtil;

/**
 * Stand-in for the maker's backend (test support only): builds a subject's question database
 * (SQLite, through sqlite-jdbc) from the stand-in's text data, in the schema that the app's
 * LocalDbManager and DatabaseMerger read, and packs it as the zip that the update query offers.
 * Each question's TestContent is encrypted with the app's CipherUtil under the key built from the
 * DBVersion row's Time.
 */
final class SubjectPackager {

	private SubjectPackager() {
	}

	/** 打包文件名：<科目编码>_<批次>.zip；批次 from 之后的增量包为 <科目编码>_<from>-<批次>.zip */
	static String packageName(ExamData.Subject s, int from) {
		return s.code + "_" + (from > 0 ? from + "-" : "") + s.batch + ".zip";
	}

	/** 生成科目题库的 zip（内含 <科目编码>.db）；from > 0 时为增量包，内含同名的 .db，只有批次 from 之后的变化 */
	static byte[] buildZip(ExamData data, ExamData.Subject s, int from) throws IOException {
		File db = File.createTempFile("examserver-" + s.code, ".db");
		try {
			db.delete();
			buildDatabase(data, s, db, from);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry(from > 0 ? packageName(s, from).replace(".zip", ".db") : s.code + ".db"));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
			zip.close();
			return out.toByteArray();
		} catch (SQLException | java.security.GeneralSecurityException e) {
			throw new IOException("题库生成失败：" + s.code, e);
		} finally {
			db.delete();
		}
	}

	static void buildDatabase(ExamData data, ExamData.Subject s, File file, int from)
			throws SQLException, java.security.GeneralSecurityException {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath())) {
			try (Statement st = c.createStatement()) {
				st.executeUpdate("CREATE TABLE DBVersion (id INTEGER PRIMARY KEY AUTOINCREMENT, version REAL, Time TEXT, BatchID INTEGER)");
				st.executeUpdate("CREATE TABLE Test (AID INTEGER, ID INTEGER, PID INTEGER, Type TEXT, TestContent TEXT)");
				st.executeUpdate("CREATE TABLE OtherContent (ID INTEGER, Type TEXT, TID INTEGER, KeyWord TEXT, Content TEXT)");
				st.executeUpdate("CREATE TABLE test_delete (aid INTEGER)");
				// Android 打开数据库时需要的元数据表
				st.executeUpdate("CREATE TABLE android_metadata (locale TEXT)");
				st.executeUpdate("INSERT INTO android_metadata VALUES ('zh_CN')");
			}
			c.setAutoCommit(false);
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO DBVersion (version, Time, BatchID) VALUES (?, ?, ?)")) {
				ps.setFloat(1, s.version);
				ps.setString(2, s.time);
				ps.setInt(3, s.batch);
				ps.executeUpdate();
			}
			// 版本 3.0 的库在密钥和密文前各有 5 个字符的前缀
			String keyTime = s.version == 3.0f ? s.time.substring(5) : s.time;
			byte[] key = CipherUtil.buildKey(keyTime, "");
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO Test (AID, ID, PID, Type, TestContent) VALUES (?, ?, ?, ?, ?)")) {
				for (ExamData.Question q : s.questions.values()) {
					if (q.batch <= from)
						continue;
					String content = CipherUtil.encrypt(Json.write(q.content()), key);
					if (s.version == 3.0f)
						content = s.time.substring(0, 5) + content;
					ps.setInt(1, q.aid);
					ps.setInt(2, q.aid);
					ps.setInt(3, s.batch);
					ps.setString(4, q.type.sessionType);
					ps.setString(5, content);
					ps.addBatch();
				}
				ps.executeBatch();
			}
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO test_delete (aid) VALUES (?)")) {
				for (java.util.Map.Entry<Integer, Integer> d : s.deleted.entrySet())
					if (from > 0 && d.getValue() > from) {
						ps.setInt(1, d.getKey());
						ps.executeUpdate();
					}
			}
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO OtherContent (ID, Type, TID, KeyWord, Content) VALUES (?, ?, ?, ?, ?)")) {
				int id = 1;
				other(ps, id++, "Chapter", 0, "", Json.write(data.chapterTree(s)));
				if (!s.guide.isEmpty()) {
					java.util.List<Object> titles = new java.util.ArrayList<Object>();
					for (String[] g : s.guide)
						titles.add(Json.obj("Title", g[1], "InfoID", g[0]));
					other(ps, id++, "TestInfo", 0, "", Json.write(Json.obj("Body", titles)));
					for (String[] g : s.guide) {
						// 有下级条目的节点内容为 ""（两个双引号），叶子为 {"Body":"<html>"}
						boolean parent = false;
						for (String[] h : s.guide)
							if (h[0].length() > g[0].length() && h[0].startsWith(g[0]))
								parent = true;
						other(ps, id++, "TestInfoList", Integer.parseInt(g[0]), g[1],
								parent ? "\"\"" : Json.write(Json.obj("Body", g[2])));
					}
				}
				ps.executeBatch();
			}
			c.commit();
		}
	}

	private static void other(PreparedStatement ps, int id, String type, int tid, String keyword, String content)
			throws SQLException {
		ps.setInt(1, id);
		ps.setString(2, type);
		ps.setInt(3, tid);
		ps.setString(4, keyword);
		ps.setString(5, content);
		ps.addBatch();
	}
}
