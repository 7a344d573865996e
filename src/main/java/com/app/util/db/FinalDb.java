/*
 * Maps entity classes onto SQLite tables by reflection. It offers insert-or-replace, update,
 * delete and queries by id, by where clause or by raw SQL. create returns one FinalDb per database
 * name. Every entity operation goes through checkTable, which fetches the class's cached TableInfo
 * and creates the table on first use in that database. TableInfo holds the column fields and the
 * key column; it turns an entity into ContentValues for writes and builds entities from cursor
 * rows for reads. Class metadata is cached once for all databases, while created tables are
 * tracked per database.
 */
package com.app.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.util.db.annotation.Id;
import com.app.util.db.annotation.Table;
import com.app.util.db.sqlite.DbModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 注解映射的SQLite存取：每个实体类一张表(表名取@Table，否则类名)，主键取@Id，否则名为id的字段；
 * int主键自增。表在该类第一次使用时创建。每个数据库名只有一个实例，可在多个线程中使用。
 * 布尔值存为1/0。
 */
public class FinalDb {

	/**
	 * One instance per database name; the context from the first call opens the database.
	 */
	private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();
	/**
	 * Shared by all instances, since a class maps the same way in every database.
	 */
	private static final HashMap<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase db;
	/**
	 * Kept per instance, because each database file needs its own CREATE TABLE.
	 */
	private final HashSet<String> createdTables = new HashSet<String>();

	private FinalDb(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * Synchronized so that two threads asking for the same name get the same instance.
	 */
	public static synchronized FinalDb create(Context context, String dbName) {
		FinalDb dao = daoMap.get(dbName);
		if (dao == null) {
			dao = new FinalDb(context, dbName);
			daoMap.put(dbName, dao);
		}
		return dao;
	}

	/** 数据库文件路径 **/
	public String getPath() {
		return db.getPath();
	}

	/** 没有该主键的行则插入，有则更新；自增主键为0或null时插入新行 **/
	public void saveOrUpdate(Object entity, Object idValue, Class<?> clazz) {
		TableInfo table = checkTable(clazz);
		ContentValues values = table.toValues(entity);
		// With an int id of 0, the key column is dropped and SQLite assigns a new key; with id 7,
		// row 7 is replaced, or inserted if it is missing. Non-int keys always take the replace
		// path.
		if (table.autoId && (idValue == null || "0".equals(idValue.toString()))) {
			values.remove(table.idColumn);
			db.insert(table.name, null, values);
		} else {
			// replace removes a row with a conflicting key and then inserts the new values.
			db.replace(table.name, null, values);
		}
	}

	public void update(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		// Matches the row by the key field's current value as text; nothing is inserted when no
		// row matches.
		db.update(table.name, table.toValues(entity), table.idColumn + "=?", table.idArgs(entity));
	}

	public void delete(Object entity) {
		TableInfo table = checkTable(entity.getClass());
		db.delete(table.name, table.idColumn + "=?", table.idArgs(entity));
	}

	public void deleteById(Class<?> clazz, Object id) {
		TableInfo table = checkTable(clazz);
		db.delete(table.name, table.idColumn + "=?", new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		// The where text is used as given with no arguments; null deletes every row.
		db.delete(checkTable(clazz).name, where, null);
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(checkTable(clazz).name, null, null);
	}

	/** 没有时返回null **/
	public <T> T findById(Object id, Class<T> clazz) {
		TableInfo table = checkTable(clazz);
		// Reuses the list query and keeps only the first row.
		List<T> list = findAllBySql(clazz, "SELECT * FROM " + table.name + " WHERE " + table.idColumn + "=?",
				new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAll(clazz, null);
	}

	/** orderBy可带limit，如"time desc limit 10" **/
	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return findAllByWhere(clazz, null, orderBy);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return findAllByWhere(clazz, where, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
		// For example, where "age>18" with orderBy "time desc limit 10" gives SELECT * FROM T
		// WHERE age>18 ORDER BY time desc limit 10.
		String sql = "SELECT * FROM " + checkTable(clazz).name + (where == null ? "" : " WHERE " + where)
				+ (orderBy == null ? "" : " ORDER BY " + orderBy);
		return findAllBySql(clazz, sql, null);
	}

	/** 没有结果时返回null **/
	public DbModel findDbModelBySQL(String sql) {
		List<DbModel> list = findDbModelListBySQL(sql);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DbModel> findDbModelListBySQL(String sql) {
		List<DbModel> list = new ArrayList<DbModel>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				DbModel model = new DbModel();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every column is read as a string, whatever type it is stored as.
					model.set(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(model);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private <T> List<T> findAllBySql(Class<T> clazz, String sql, String[] args) {
		TableInfo table = checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// fromCursor builds the object; cast only checks it against the requested class.
				list.add(clazz.cast(table.fromCursor(cursor)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 第一次使用时建表 **/
	private synchronized TableInfo checkTable(Class<?> clazz) {
		// Synchronized on the instance, so a table is created only once even when several threads
		// use it for the first time together.
		TableInfo table = TableInfo.get(clazz);
		if (!createdTables.contains(table.name)) {
			// IF NOT EXISTS makes this harmless when the table is left over from an earlier run.
			db.execSQL(table.createSql());
			createdTables.add(table.name);
		}
		return table;
	}

	/** 实体类与表的对应 **/
	private static class TableInfo {
		String name;
		String idColumn;
		Field idField;
		boolean autoId;
		Constructor<?> constructor;
		final ArrayList<Field> fields = new ArrayList<Field>();

		static TableInfo get(Class<?> clazz) {
			// Synchronized on the shared map, so each class is analysed only once.
			synchronized (tableInfos) {
				TableInfo table = tableInfos.get(clazz);
				if (table == null) {
					table = new TableInfo(clazz);
					tableInfos.put(clazz, table);
				}
				return table;
			}
		}

		private TableInfo(Class<?> clazz) {
			Table t = clazz.getAnnotation(Table.class);
			name = t != null ? t.name() : clazz.getSimpleName();
			// Walks from the class up to Object, so inherited fields become columns too.
			for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// Static, transient and synthetic fields are not stored.
					if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || f.isSynthetic()) {
						continue;
					}
					f.setAccessible(true);
					fields.add(f);
					Id id = f.getAnnotation(Id.class);
					// An @Id field always becomes the key, replacing any earlier pick. A field
					// named id is used only while no key has been chosen yet.
					if (id != null || idField == null && "id".equals(f.getName())) {
						idField = f;
						// An empty column name in @Id falls back to the field name.
						idColumn = id != null && id.column().length() > 0 ? id.column() : f.getName();
					}
				}
			}
			if (idField == null) {
				throw new IllegalArgumentException(clazz + " has no @Id or id field");
			}
			// Only int or Integer keys autoincrement; for any other key type the caller must set
			// the key.
			autoId = idField.getType() == int.class || idField.getType() == Integer.class;
			try {
				// fromCursor needs a no-argument constructor to create each row's object.
				constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException(clazz + " has no no-arg constructor", e);
			}
		}

		String column(Field f) {
			return f == idField ? idColumn : f.getName();
		}

		String createSql() {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			for (Field f : fields) {
				// Strings become TEXT columns; every other type is declared INTEGER.
				sql.append(column(f)).append(f.getType() == String.class ? " TEXT" : " INTEGER");
				if (f == idField) {
					sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sql.append(',');
			}
			// The field list always contains the key, so the last character is a comma to replace.
			// For example, an int id and a String name give (id INTEGER PRIMARY KEY
			// AUTOINCREMENT,name TEXT).
			sql.setCharAt(sql.length() - 1, ')');
			return sql.toString();
		}

		ContentValues toValues(Object entity) {
			ContentValues values = new ContentValues();
			try {
				for (Field f : fields) {
					Object v = f.get(entity);
					if (v == null) {
						values.putNull(column(f));
					} else if (v instanceof Boolean) {
						// Booleans are stored as 1 or 0, matching the getInt != 0 read in
						// fromCursor.
						values.put(column(f), (Boolean) v ? 1 : 0);
					} else if (v instanceof Double || v instanceof Float) {
						values.put(column(f), ((Number) v).doubleValue());
					} else if (v instanceof Number) {
						// Other numbers are widened to long; anything that is not a number, such
						// as a String, is stored as its toString text.
						values.put(column(f), ((Number) v).longValue());
					} else {
						values.put(column(f), v.toString());
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return values;
		}

		String[] idArgs(Object entity) {
			try {
				return new String[] { String.valueOf(idField.get(entity)) };
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		Object fromCursor(Cursor cursor) {
			try {
				Object entity = constructor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(column(f));
					// A missing column or a NULL value leaves the field at its constructor
					// default.
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> type = f.getType();
					if (type == String.class) {
						f.set(entity, cursor.getString(i));
					} else if (type == boolean.class || type == Boolean.class) {
						f.set(entity, cursor.getInt(i) != 0);
					} else if (type == long.class || type == Long.class) {
						f.set(entity, cursor.getLong(i));
					} else if (type == double.class || type == Double.class) {
						f.set(entity, cursor.getDouble(i));
					} else if (type == float.class || type == Float.class) {
						f.set(entity, cursor.getFloat(i));
					} else {
						// int, Integer and any type not listed above are read with getInt.
						f.set(entity, cursor.getInt(i));
					}
				}
				return entity;
			} catch (Exception e) {
				// Reflection and conversion errors come out as IllegalStateException.
				throw new IllegalStateException(e);
			}
		}
	}
}
