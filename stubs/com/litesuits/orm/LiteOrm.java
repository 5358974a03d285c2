// Stand-in for LiteOrm (not served): keeps each bean class's rows as a JSON file in the app's database folder.
package com.litesuits.orm;

import com.alibaba.fastjson.JSON;
import com.litesuits.orm.db.DataBaseConfig;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LiteOrm {
	private final File dir;

	private LiteOrm(DataBaseConfig config) {
		dir = config.context.getDatabasePath(config.dbName);
		dir.mkdirs();
	}

	public static LiteOrm newSingleInstance(DataBaseConfig config) {
		return new LiteOrm(config);
	}

	private File table(Class<?> type) {
		return new File(dir, type.getName() + ".json");
	}

	/** @return the rows of this class, in the order they were saved */
	public synchronized <T> ArrayList<T> query(Class<T> type) {
		File f = table(type);
		ArrayList<T> rows = new ArrayList<T>();
		if (f.exists()) {
			try {
				rows.addAll(JSON.parseArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), type));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return rows;
	}

	/** Appends one bean, or every bean of a collection. @return the number saved */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public synchronized int save(Object entity) {
		Collection<?> beans = entity instanceof Collection ? (Collection<?>) entity : Collections.singletonList(entity);
		if (beans.isEmpty()) {
			return 0;
		}
		Class type = beans.iterator().next().getClass();
		List rows = query(type);
		// A bean that is already stored is appended again, so saving it twice gives two rows,
		// while LiteOrm's save replaces the row that has the same primary key.
		rows.addAll(beans);
		try {
			Files.write(table(type).toPath(), JSON.toJSONString(rows).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return beans.size();
	}

	public synchronized int deleteAll(Class<?> type) {
		int n = query(type).size();
		table(type).delete();
		return n;
	}
}
