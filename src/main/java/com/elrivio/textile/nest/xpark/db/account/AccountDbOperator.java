/*
 * Stores login credentials in the account table of the global database, so they sit outside every
 * per-account file. saveAccount removes any row with the same identity before inserting, and
 * getLastUserAccount reads one row back into an Account. Every call goes through the manager held
 * by App, so the global database must already be open.
 */
package com.elrivio.textile.nest.xpark.db.account;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.account.Account;

public class AccountDbOperator {
    private static final String TABLE_ACCOUNT = "account";

    private static final String USER_ID = "_userId";
    private static final String IDENTITY_ID = "_identify";
    private static final String PASSWORD = "_password";
    private static final String TYPE = "_type";

    public void createGlobalTable(SQLiteDatabase db) {
        new SqlTableCreateBuilder(TABLE_ACCOUNT)
                .addColumn(USER_ID, SqlDataType.TEXT)
                .addColumn(IDENTITY_ID, SqlDataType.TEXT)
                .addColumn(PASSWORD, SqlDataType.TEXT)
                .addColumn(TYPE, SqlDataType.TEXT)
                .execForDb(db);
    }

    /**
     * There is no per-account table, so creating a user database adds nothing here.
     */
    public void createUserTable(SQLiteDatabase db) {
        //用户表空
    }

    public void cleanupGlobalData() {
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_ACCOUNT, null, null);
    }

    public void cleanupUserData() {
        //用户表为空，啥也不做
    }

    public void saveAccount(Account account) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, account.getUserId());
        values.put(IDENTITY_ID, account.getIdentify());
        values.put(PASSWORD, account.getPassword());
        values.put(TYPE, account.getType().getValue());
        // Deleting by identity first keeps one row per identity among rows written here; saving
        // the same phone number twice leaves a single row holding the newer values.
        deleteAccount(account.getIdentify());//防止手机号已经存在了
        App.getInstance().getDbManager().getGlobalDb().insert(TABLE_ACCOUNT, "", values);
    }

    /**
     * Unlike the overload below, this removes every saved account.
     */
    public void deleteAccount() {
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_ACCOUNT, null, null);
    }

    public void deleteAccount(String phoneNum) {
        String[] whereStr = {phoneNum};
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_ACCOUNT, IDENTITY_ID + "=?", whereStr);
    }

    /**
     * 查询最后的登录用户帐户
     */
    public Account getLastUserAccount() {
        Account account = null;
        // There is no ORDER BY, so the row returned is whichever the query yields first; with an
        // empty table the method returns null.
        String sql = String.format("select * from %s limit 1", TABLE_ACCOUNT);
        Cursor c = null;
        try {
            c = App.getInstance().getDbManager().getGlobalDb().rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                account = new Account();
                account.setIdentify(c.getString(c.getColumnIndex(IDENTITY_ID)));
                account.setPassword(c.getString(c.getColumnIndex(PASSWORD)));
                // The stored string is turned back into the enum through formatValue, mirroring
                // the getValue call used when saving.
                account.setType(Account.AccountType.formatValue(c.getString(c.getColumnIndex(TYPE))));
                account.setUserId(c.getString(c.getColumnIndex(USER_ID)));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return account;
    }

}
