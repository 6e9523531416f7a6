/*
 * Manages two SQLite databases: one shared global file, and one file per account whose name comes
 * from FORMAT_USER_DB_NAME. Each file is opened through an inner helper whose onCreate asks every
 * table operator to build its tables. The constructor creates the six operators once and getters
 * hand them out; the operators reach the databases back through this manager. getGlobalDb returns
 * a database only after openGlobalDb has run, while the user database opens on openUserDb or
 * lazily from getUserDb, using the last account passed in.
 */
package com.elrivio.textile.nest.xpark.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.base.ui.library.db.sqlite.DbShiftableOpenHelper;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.build.ProjectConfigure;
import com.elrivio.textile.nest.xpark.db.account.AccountDbOperator;
import com.elrivio.textile.nest.xpark.db.chat.ChatDbOperator;
import com.elrivio.textile.nest.xpark.db.common.CommonDbOperator;
import com.elrivio.textile.nest.xpark.db.product.ProductDbOperator;
import com.elrivio.textile.nest.xpark.db.system.SystemDbOperator;
import com.elrivio.textile.nest.xpark.db.user.UserDbOperator;

public class DBManager {
    /**
     * Per-account file name pattern: account "abc" gives xpark_abc_data.db, so each account has
     * its own file and switching accounts switches files.
     */
    public static final String FORMAT_USER_DB_NAME = "xpark_%s_data.db";
    private static final String GLOBAL_DB_NAME = "xpark_global_data.db";

    /**
     * 作用context
     */
    private Context context;

    //数据库操作
    private SQLiteDatabase userDb;
    private SQLiteDatabase globalDb;

    //数据库打开辅助类
    private UserDbSQLiteOpenHelper userDbHelper;
    private GlobalDbSQLiteOpenHelper globalDbHelper;

    private AccountDbOperator accountDbOperator;
    private ChatDbOperator chatDbOperator;
    private UserDbOperator userDbOperator;
    private SystemDbOperator systemDbOperator;
    private CommonDbOperator commonDbOperator;
    private ProductDbOperator productDbOperator;

    //当前的登录参数
    private String account;

    /**
     * The shown operators keep only table and column constants, so they are created up front and
     * remain the same instances across account switches.
     */
    public DBManager(Context context) {
        this.context = context;

        accountDbOperator = new AccountDbOperator();
        chatDbOperator = new ChatDbOperator();
        userDbOperator = new UserDbOperator();
        systemDbOperator = new SystemDbOperator();
        commonDbOperator = new CommonDbOperator();
        productDbOperator = new ProductDbOperator();
    }

    /**
     * Returns null until openGlobalDb has run, and the operators dereference the result directly.
     */
    public SQLiteDatabase getGlobalDb() {
        return globalDb;
    }

    /**
     * Reopens lazily: with no helper it reuses the account from the last openUserDb call, and
     * openUserDb throws IllegalArgumentException if no account was ever given.
     */
    public SQLiteDatabase getUserDb() {
        if (null == userDbHelper) {
            openUserDb(account);
        }

        if (null == userDb) {
            userDb = userDbHelper.getWritableDatabase();
        }
        return userDb;
    }

    /**
     * 打开全局数据库
     */
    public void openGlobalDb() {
        Logger.i("打开全局数据库");
        if (null == globalDbHelper) {
            globalDbHelper = new GlobalDbSQLiteOpenHelper(this.context, GLOBAL_DB_NAME, null, ProjectConfigure.DATABASE_VERSION);
        }
        // The handle is fetched on every call, even when the helper already existed, so a repeat
        // call refreshes the cached reference.
        globalDb = globalDbHelper.getWritableDatabase();
    }

    /**
     * 关闭全局数据库
     */
    private void closeGlobalDb() {
        // Only the helper is closed; the field stays set, so a later openGlobalDb reuses this
        // helper instead of creating a new one.
        if (null != globalDbHelper) {
            globalDbHelper.close();
        }
    }

    /**
     * 打开用户数据库
     */
    public void openUserDb(String account) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected before the account
        // field is overwritten.
        if (TextUtils.isEmpty(account)) {
            throw new IllegalArgumentException("account can't be empty or null");
        }
        this.account = account;
        Logger.i(String.format("打开用户(%s)的数据库", account));
        String dbname = String.format(FORMAT_USER_DB_NAME, account);

        // Matching on file name makes reopening the same account a no-op; any other account first
        // closes the previous helper, so one user database is open at a time.
        if (null != userDbHelper && dbname.equals(userDbHelper.getName())) {//该用户的数据库已经打开，无需再打开
            Logger.i(String.format("用户(%s)的数据库已经打开了", account));
        } else {
            closeUserDb();
            userDbHelper = new UserDbSQLiteOpenHelper(context, dbname, null, ProjectConfigure.DATABASE_VERSION);
            userDb = userDbHelper.getWritableDatabase();
        }
    }

    /**
     * 关闭用户数据库
     */
    public void closeUserDb() {
        if (null != userDbHelper) {
            userDbHelper.close();
            // Setting the helper to null is what lets getUserDb detect the closed state and reopen
            // the file.
            userDbHelper = null;
        }
        userDb = null;
    }

    /**
     * Closes the user database before the global one; neither step clears the account field, so
     * getUserDb can still reopen that account afterwards.
     */
    public void close() {
        closeUserDb();
        closeGlobalDb();
    }

    public AccountDbOperator getAccountDbOperator() {
        return accountDbOperator;
    }

    public ChatDbOperator getChatDbOperator() {
        return chatDbOperator;
    }

    public UserDbOperator getUserDbOperator() {
        return userDbOperator;
    }

    public SystemDbOperator getSystemDbOperator() {
        return systemDbOperator;
    }

    public CommonDbOperator getCommonDbOperator() {
        return commonDbOperator;
    }

    public ProductDbOperator getProductDbOperator() {
        return productDbOperator;
    }

    /**
     * Keeps its own copy of the file name so that openUserDb can compare it and tell whether the
     * requested account is already open.
     */
    private class UserDbSQLiteOpenHelper extends DbShiftableOpenHelper {
        private String name;

        public UserDbSQLiteOpenHelper(Context context, String name,
                                      SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Builds the per-account schema by letting each operator add its tables; operators without
         * user tables leave this step empty.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.i(String.format("创建用户(%s)数据库", getName()));

            accountDbOperator.createUserTable(db);
            userDbOperator.createUserTable(db);
            chatDbOperator.createUserTable(db);
            systemDbOperator.createUserTable(db);
            commonDbOperator.createUserTable(db);
            productDbOperator.createUserTable(db);
        }
    }

    /**
     * Same pattern for the shared file: each operator's createGlobalTable runs in turn when this
     * helper builds the schema.
     */
    private class GlobalDbSQLiteOpenHelper extends DbShiftableOpenHelper {

        public GlobalDbSQLiteOpenHelper(Context context, String name,
                                        SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.i("创建全局数据库");

            accountDbOperator.createGlobalTable(db);
            chatDbOperator.createGlobalTable(db);
            userDbOperator.createGlobalTable(db);
            systemDbOperator.createGlobalTable(db);
            commonDbOperator.createGlobalTable(db);
            productDbOperator.createGlobalTable(db);

            Logger.i("全局数据库创建完成");
        }
    }
}
