/*
 * Static helpers that read the SQLite schema and reshape tables for migration: they list tables,
 * check that a table exists, read column names, drop and rename tables, and copy rows between
 * tables that share column names. Each query closes its cursor in finally, and query failures are
 * logged and then rethrown. Table names are formatted straight into the SQL text, except in the
 * existence check, which binds the name as a parameter.
 */
package com.base.ui.library.db.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.base.ui.library.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库工具{@link DbUtils}
 * */
public class DbUtils {

	/**
	 * 检查表是否存在
	 * 
	 * @param db
	 *            数据库操作类
	 * @param tableName
	 *            表名
	 * 
	 * @throws SQLException
	 *             出错时会记录日志，再抛出
	 */
	public static boolean isTableExist(SQLiteDatabase db, String tableName)
			throws SQLException {

		// Null or all-blank names count as absent and never reach the query.
		if (tableName == null) {

			return false;
		}

		tableName = tableName.trim();
		if (TextUtils.isEmpty(tableName)) {

			return false;
		}

		// Only entries of type 'table' match, so a view that getAllTables lists is reported as
		// absent here.
		String sql = "select count(*) from sqlite_master where type ='table' and name =?";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, new String[] { tableName });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);

				if (count > 0) {

					return true;
				}
			}
		} catch (SQLException e) {
			Logger.e(String.format("检查表[%s]是否存在出错了", tableName));
			throw e;
		} finally {

			if (cursor != null) {

				cursor.close();
			}
		}

		return false;
	}

	/**
	 * 获取当前数据库的所有表名
	 * 
	 * @throws SQLException
	 *             如果该方法出错了，会将异常捕获，再抛出
	 * 
	 * @return 当前数据库的所有表名
	 */
	public static List<String> getAllTables(SQLiteDatabase db)
			throws SQLException {

		List<String> tableNames = new ArrayList<String>();

		Cursor cursor = null;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("SELECT name FROM sqlite_master ");
			// Internal sqlite_ tables are left out, the union adds tables and views from the temp
			// schema, and all the names come back sorted by the first result column.
			builder.append("WHERE type IN ('table','view') AND name NOT LIKE 'sqlite_%' ");
			builder.append("UNION ALL ");
			builder.append("SELECT name FROM sqlite_temp_master ");
			builder.append("WHERE type IN ('table','view') ");
			builder.append("ORDER BY 1");
			cursor = db.rawQuery(builder.toString(), null);

			if (cursor != null && cursor.moveToFirst()) {

				do {

					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					tableNames.add(name);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Logger.e(String.format("获取数据库所有表名出错了 : %s", e.toString()));
			throw e;
		} finally {

			if (cursor != null) {
				cursor.close();
			}
		}

		return tableNames;
	}

	/**
	 * 获取指定表名的所有字段
	 * 
	 * @param db
	 *            数据库操作类
	 * @param tableName
	 *            表名
	 * 
	 * @throws SQLException
	 *             如果该方法出错了，会将异常捕获，再抛出
	 * @return 指定表名的所有字段
	 */
	public static List<String> getColumns(SQLiteDatabase db, String tableName)
			throws SQLException {

		List<String> columns = new ArrayList<String>();

		// A missing table yields an empty list rather than an error, and recoverTable treats an
		// empty list as nothing to copy.
		if (isTableExist(db, tableName)) {
			String sql = String.format("pragma table_info(%s)", tableName);
			Cursor cursor = null;

			try {
				cursor = db.rawQuery(sql, null);
				if (cursor != null && cursor.moveToFirst()) {

					do {

						columns.add(cursor.getString(1));
					} while (cursor.moveToNext());
				}
			} catch (SQLException e) {

				Logger.e(String.format("获取数据表[%s]所有列出错了 : %s", tableName,
						e.toString()));
				throw e;
			} finally {

				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return columns;
	}

	/**
	 * 删除指定名称的表
	 * 
	 * @param db
	 *            数据操作类
	 * @param tableName
	 *            表名
	 */
	public static void dropTable(SQLiteDatabase db, String tableName) {

		// Dropping a table that does not exist does nothing rather than failing.
		if (isTableExist(db, tableName)) {
			String sql = String.format("drop table %s", tableName);
			db.execSQL(sql);
		}
	}

	/**
	 * 重命名表名
	 * 
	 * @param db
	 *            数据库操作类
	 * @param oldTableName
	 *            旧名称
	 * @param newTableName
	 *            新名称
	 */
	public static void renameTable(SQLiteDatabase db, String oldTableName,
			String newTableName) throws SQLException {
		// An absent source table is skipped, and the new name is not checked for a clash.
		if (isTableExist(db, oldTableName)) {
			String sql = String.format("alter table %s rename to %s",
					oldTableName, newTableName);
			db.execSQL(sql);
		}
	}

	/**
	 * 将源表的数据导入到新表中，对比两个表的字段，如果字段名相同，则插入到新表中。
	 * 
	 * @param oldTableName
	 *            源表名
	 * @param newTableName
	 *            新表名
	 */
	public static void recoverTable(SQLiteDatabase db, String oldTableName,
			String newTableName) throws SQLException {

		List<String> oldTableColumns = getColumns(db, oldTableName);
		List<String> newTableColumns = getColumns(db, newTableName);

		if (oldTableColumns.isEmpty() || newTableColumns.isEmpty()) {

			return;
		}

		StringBuffer sb = new StringBuffer();
		// Columns are taken in the new table's order and kept only if the old table has them: an
		// old table with (id, name, age) and a new one with (id, name, email) give "id,name".
		for (String column : newTableColumns) {
			if (oldTableColumns.contains(column)) {

				sb.append(column + ",");
			}
		}

		if (sb.length() < 1) {

			return;
		}

		// Drops the trailing comma that the loop leaves.
		String columns = sb.substring(0, sb.length() - 1);
		// The example above yields "insert into t (id,name) select id,name from t_tmp"; columns
		// the old table lacks get the new table's defaults.
		String sql = String.format("insert into %s (%s) select %s from %s",
				newTableName, columns, columns, oldTableName);
		db.execSQL(sql);
	}

}
