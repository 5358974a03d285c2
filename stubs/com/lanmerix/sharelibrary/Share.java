// Stand-in for the share library's Share (not served): a string key/value store on disk, one file per key.
// Reads and writes take turns, as the app calls them from worker threads too.
package com.lanmerix.sharelibrary;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Share {
	private static File dir;

	/** Keeps the values in the folder {@code name} under {@code path}. */
	public static void init(String name, long size, String path) {
		dir = new File(path, name);
		dir.mkdirs();
	}

	private static File file(String key) {
		return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
	}

	public static synchronized void putString(String key, String value) {
		try {
			Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the stored value, or null when there is none */
	public static synchronized String getString(String key) {
		File f = file(key);
		try {
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}

	public static void remove(String key) {
		file(key).delete();
	}
}
