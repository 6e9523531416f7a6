/*
 * Holds a table name and an ordered list of its columns; getColumns hands out the list itself, so
 * changes made through it alter the table.
 */
package com.base.ui.library.db.sqlite;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DbTable {

	private String name;
	private List<DbColumn> columns = new ArrayList<DbColumn>();

	public DbTable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<DbColumn> getColumns() {
		return columns;
	}

	/**
	 * 添加字段，不会添加已经存在的字段
	 * 
	 * @param column
	 *            要添加的字段
	 */
	public void addColumn(DbColumn column) {
		// contains relies on DbColumn's equals, which DbColumn does not override, so only the same
		// instance is rejected and two columns sharing a name are both kept.
		if (!this.columns.contains(column)) {
			this.columns.add(column);
		}
	}

	/**
	 * 删除字段
	 * 
	 * @param column
	 *            要删除的字段
	 */
	public void removeColumn(DbColumn column) {
		this.columns.remove(column);
	}

	/**
	 * 删除字段
	 * 
	 * @param columnName
	 *            要删除的字段名
	 */
	public void removeColumn(String columnName) {
		if (TextUtils.isEmpty(columnName)) {
			return;
		}

		// Only the first column with a matching name is removed; returning right after the removal
		// stops the loop before it reads past the shortened list.
		int size = this.columns.size();
		for (int i = 0; i < size; i++) {

			if (columnName.equals(this.columns.get(i).getName())) {

				this.columns.remove(i);
				return;
			}
		}
	}
}
