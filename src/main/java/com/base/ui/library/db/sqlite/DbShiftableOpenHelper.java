/*
 * Upgrades a database by rebuilding every table while keeping the data in columns whose names
 * survive. Each existing table is first renamed with a _tmp suffix, then the subclass's onCreate
 * builds the new schema, and finally the columns that the renamed table and the new one share are
 * copied across. The version numbers are only logged, so the same steps run for any upgrade.
 */
package com.base.ui.library.db.sqlite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.base.ui.library.util.log.Logger;

import java.util.List;

/**
 * 可以迁移数据的{@link SQLiteOpenHelper}，{@link #onUpgrade(SQLiteDatabase, int, int)} 会重建表并保留旧表中同名字段的数据
 * */
public abstract class DbShiftableOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_TMP_SUFIX = "_tmp";

	public DbShiftableOpenHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public DbShiftableOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.d(String.format("数据库升级(%s -> %s)", oldVersion, newVersion));
		try {

			shiftAllTables(db);
		} catch (Exception e) {
			// 迁移失败时只记录日志，不抛异常

			Logger.w(String.format("数据库迁移失败了 ： %s", e.toString()));
		}
	}

	/**
	 * 将所有的表都迁移一下：先把旧表重命名为临时表，再创建新表，最后把临时表的数据导入新表
	 * */
	private void shiftAllTables(SQLiteDatabase db) throws SQLException {

		List<String> olderTables = DbUtils.getAllTables(db);
		for (String table : olderTables) {
			// Names already ending in _tmp are leftovers of an earlier migration, and skipping
			// them keeps them from being renamed to a *_tmp_tmp name.
			if (table.endsWith(DATABASE_TMP_SUFIX)) {
				continue;
			}

			// 重命名表
			try {
				String tableTmp = table + DATABASE_TMP_SUFIX;
				// A stale temp copy is dropped first so that the rename has a free target name.
				DbUtils.dropTable(db, tableTmp);
				DbUtils.renameTable(db, table, tableTmp);
			} catch (SQLException e) {

				Logger.w(String.format("重命名表[%s]失败了: %s", table, e.toString()));
			}
		}

		// 创建新的表
		onCreate(db);

		// 对比新旧表的字段，将旧表字段的值插入到新表
		for (String table : olderTables) {
			if (table.endsWith(DATABASE_TMP_SUFIX)) {
				continue;
			}
			try {
				// For table "user" this copies from "user_tmp"; if that rename failed, user_tmp
				// may be absent and nothing is copied.
				DbUtils.recoverTable(db, table + DATABASE_TMP_SUFIX, table);
			} catch (SQLException e) {
				Logger.w(String.format("迁移表[%s]的数据失败了 ：%s", table, e.toString()));
			}
		}
	}
}
