// Stand-in for ACache (not served): a key/value cache in files under the app's cache dir, with optional expiry.
package org.afinal.simplecache;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	/**
	 * Makes a new instance on every call and sets no size or count limit, unlike the library's
	 * ACache, which keeps one instance per folder and removes the least recently used files once
	 * its default size limit is passed.
	 */
	public static ACache get(Context ctx) {
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	private File file(String key) {
		return new File(dir, URLEncoder.encode(key, StandardCharsets.UTF_8));
	}

	/**
	 * Each file holds the expiry time (ms, 0 = never) on its first line, then the value. The folder is made again if a
	 * cache clear removed it. The value is written to a new file that then replaces the old one, so that a reader on
	 * another thread never sees a half-written file.
	 */
	private void write(String key, String value, long expiry) {
		dir.mkdirs();
		try {
			Path written = Files.write(Files.createTempFile(dir.toPath(), null, null),
					(expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
			Files.move(written, file(key).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void put(String key, String value) {
		write(key, value, 0);
	}

	/** Keeps the array for saveTime seconds. */
	public void put(String key, JSONArray value, int saveTime) {
		write(key, value.toJSONString(), System.currentTimeMillis() + saveTime * 1000L);
	}

	/** @return the value, or null when there is none or it has expired */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			int nl = s.indexOf('\n');
			long expiry = Long.parseLong(s.substring(0, nl));
			if (expiry != 0 && System.currentTimeMillis() > expiry) {
				f.delete();
				return null;
			}
			return s.substring(nl + 1);
		} catch (IOException e) {
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String s = getAsString(key);
		return s == null ? null : JSON.parseArray(s);
	}

	public boolean remove(String key) {
		return file(key).delete();
	}
}
