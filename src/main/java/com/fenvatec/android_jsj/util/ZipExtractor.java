/*
 * Extracts every entry of a zip file into a destination directory, decoding entry names with the
 * given charset, and stops with an IOException at any entry whose resolved path falls outside that
 * directory.
 */
package com.fenvatec.android_jsj.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 Zip 文件，条目名按指定编码解析
 */
public class ZipExtractor {

	public static void unzip(String zipPath, String destDir, String encoding) throws IOException {
		File dest = new File(destDir);
		if (!dest.exists())
			dest.mkdirs();
		// The trailing separator makes the prefix check reject sibling paths such as /data/outX
		// when the target is /data/out.
		String destCanonical = dest.getCanonicalPath() + File.separator;

		// An unknown charset name throws from Charset.forName before the zip is opened.
		ZipFile zip = new ZipFile(new File(zipPath), ZipFile.OPEN_READ, Charset.forName(encoding));
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buf = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entries extracted before a rejected one stay on disk.
				File out = new File(dest, entry.getName());
				// 不允许解压到目标目录之外
				if (!out.getCanonicalPath().startsWith(destCanonical))
					throw new IOException("非法的压缩条目：" + entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent directories are created because a file entry may come without its own
				// directory entry.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				// An existing file at this path is overwritten; the copy buffer is shared by all
				// entries.
				OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
