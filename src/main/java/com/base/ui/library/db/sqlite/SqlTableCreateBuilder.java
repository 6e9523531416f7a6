/*
 * Collects column definitions and the names for a unique constraint, then emits a
 * create-table-if-not-exists statement or runs that statement on a database.
 */
package com.base.ui.library.db.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public class SqlTableCreateBuilder {
	private String tableName;
	private StringBuffer columnsText = new StringBuffer();
	private StringBuffer uniqueText = new StringBuffer();

	public SqlTableCreateBuilder(String tableName) {
		this.tableName = tableName;
	}

	public SqlTableCreateBuilder addColumn(String column, SqlDataType dataType) {
		return addColumn(column, dataType, null);
	}

	public SqlTableCreateBuilder addColumn(String column, SqlDataType dataType,
			String defaultValue) {
		// Commas go only between definitions, so the first column opens the list without one.
		if (columnsText.length() > 0) {
			columnsText.append(",");
		}
		columnsText.append(column);
		columnsText.append(" ");
		columnsText.append(dataType.toString());
		if (defaultValue != null) {
			columnsText.append(" default ");
			// TEXT defaults are wrapped in single quotes and all others are written as given: a
			// TEXT column "name" with default "a" becomes name, its type text, then default 'a'.
			if (dataType == SqlDataType.TEXT) {
				columnsText.append("'");
				columnsText.append(defaultValue);
				columnsText.append("'");
			} else {
				columnsText.append(defaultValue);
			}

		}
		return this;
	}

	public SqlTableCreateBuilder addUnique(String uniqueName) {
		if (uniqueText.length() > 0) {
			uniqueText.append(",");
		}
		uniqueText.append(uniqueName);
		return this;
	}

	public String toSql() {
		// Without unique names the statement holds only the column list; otherwise a single
		// unique(...) clause follows, so the unique names id and code give unique(id,code).
		if (TextUtils.isEmpty(uniqueText)) {
			return String.format("create table if not exists %s (%s)",
					tableName, columnsText.toString());
		} else {
			return String.format(
					"create table if not exists %s (%s, unique(%s))", tableName,
					columnsText.toString(), uniqueText.toString());
		}
	}

	public void execForDb(SQLiteDatabase db) {
		db.execSQL(toSql());
	}
}
