/*
 * Describes one table column as a name, one of four types and an optional trailing text, and
 * renders it as the column fragment of a create-table statement.
 */
package com.base.ui.library.db.sqlite;

/****
 * 表字段
 */
public class DbColumn {

	/**
	 * 字段类型
	 */
	public enum Type {
		INTEGER, LONG, TEXT, DOUBLE
	}

	private String name;
	private Type type;
	private String defaultValue;

	public DbColumn(String name, Type type) {
		this(name, type, null);
	}

	public DbColumn(String name, Type type, String defaultValue) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @return 该列sql字符串
	 */
	public String toSqlString() {
		String typeText = getTypeString(this.type);
		// With no default the result is just name and type, so "age" with INTEGER gives "age
		// integer"; otherwise defaultValue is appended as written, as a third space-separated
		// token, with no keyword added.
		return defaultValue == null ? String.format("%s %s", this.name,
				typeText) : String.format("%s %s %s", this.name, typeText,
				defaultValue);
	}

	private static String getTypeString(Type type) {
		String text;
		switch (type) {
		case INTEGER:
			text = "integer";
			break;
		case TEXT:
			text = "text";
			break;
		case LONG:
			text = "long";
			break;
		case DOUBLE:
			text = "double";
			break;
		default:
			throw new IllegalStateException("unbelievable");
		}
		return text;
	}

}
