package com.base.ui.library.db.sqlite;

/**
 * 建表字段类型，名字即 SQL 中的类型名（见 {@link SqlTableCreateBuilder}）
 */
public enum SqlDataType {
    INTEGER, LONG, TEXT, DOUBLE
}
