/*
 * Creates a user table with phone-number and password text columns in whatever database
 * createGlobalTable receives. The other three methods have empty bodies, so they neither create
 * nor clear anything.
 */
package com.elrivio.textile.nest.xpark.db.user;

import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;

public class UserDbOperator {
    private static final String TABLE_USER="user";

    public UserDbOperator(){}

    public void createGlobalTable(SQLiteDatabase database){

        new SqlTableCreateBuilder(TABLE_USER)
                .addColumn("_phoneNumber", SqlDataType.TEXT)
                .addColumn("_password", SqlDataType.TEXT)
                .execForDb(database);

    }

    public void createUserTable(SQLiteDatabase database){

    }

    public void cleanupGlobalData(){

    }

    public void cleanupUserData(){

    }
}
