/*
 * Defines the chat tables that exist only in each account's database: sessions, messages and media
 * transfer records. createUserTable builds all three when a user database is created.
 * cleanupUserData empties them through the manager's current user database, and both global hooks
 * do nothing.
 */
package com.elrivio.textile.nest.xpark.db.chat;

import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;
import com.elrivio.textile.nest.xpark.build.App;

public class ChatDbOperator {
    // 聊天会话表
    private final static String TABLE_CHAT_SESSION = "xpark_chat_session";

    // 聊天消息表
    private final static String TABLE_CHAT_MESSAGE = "xpark_chat_message";

    // 图片视频语音录音多媒体传输记录表
    private static final String TABLE_CHAT_MESSAGE_TRANSTION_RECORD = "xpark_chat_message_transtion_record";

    /**
     * Empty because chat data is per account; DBManager still calls this for every new global
     * database.
     */
    public void createGlobalTable(SQLiteDatabase db) {
        //会话表没有全局表
    }

    /**
     * Called from the user helper's onCreate, so the three tables appear in every new account
     * file; the builder gets an extra "" argument for text columns only, while integer and long
     * columns are added without one.
     */
    public void createUserTable(SQLiteDatabase db) {
        new SqlTableCreateBuilder(TABLE_CHAT_SESSION)
                .addColumn("_id", SqlDataType.TEXT, "")
                .addColumn("_type", SqlDataType.INTEGER)
                .addColumn("_name", SqlDataType.TEXT, "")
                .addColumn("_photo", SqlDataType.TEXT, "")
                .addColumn("_time", SqlDataType.LONG)
                .execForDb(db);

        new SqlTableCreateBuilder(TABLE_CHAT_MESSAGE)
                .addColumn("_id", SqlDataType.TEXT, "")
                .addColumn("_sessionId", SqlDataType.TEXT, "")
                .addColumn("_fromJid", SqlDataType.TEXT, "")
                .addColumn("_fromNickname", SqlDataType.TEXT, "")
                .addColumn("_fromPhoto", SqlDataType.TEXT, "")
                .addColumn("_fromGender", SqlDataType.TEXT, "")
                .addColumn("_toJid", SqlDataType.TEXT, "")
                .addColumn("_toNickname", SqlDataType.TEXT, "")
                .addColumn("_toPhoto", SqlDataType.TEXT, "")
                .addColumn("_toGender", SqlDataType.TEXT, "")
                .addColumn("_isFromMe", SqlDataType.INTEGER)
                .addColumn("_type", SqlDataType.INTEGER)
                .addColumn("_status", SqlDataType.INTEGER)
                .addColumn("_time", SqlDataType.LONG)
                .addColumn("_subject", SqlDataType.TEXT, "")
                .addColumn("_content", SqlDataType.TEXT, "")
                .addColumn("_thumbnail", SqlDataType.TEXT, "")
                .addColumn("_mediaFileId", SqlDataType.TEXT, "")
                .addColumn("_mediaFileSize", SqlDataType.LONG)
                .addColumn("_mediaDuration", SqlDataType.INTEGER)
                .addColumn("_mediaDownloaded", SqlDataType.INTEGER)
                .addColumn("_buttonName", SqlDataType.TEXT, "")
                .addColumn("_buttonActionUri", SqlDataType.TEXT, "")
                .execForDb(db);

        new SqlTableCreateBuilder(TABLE_CHAT_MESSAGE_TRANSTION_RECORD)
                .addColumn("_sessionId", SqlDataType.TEXT, "")
                .addColumn("_msgId", SqlDataType.TEXT, "")
                .addColumn("_filepath", SqlDataType.TEXT, "")
                .execForDb(db);
    }

    public void cleanupGlobalData() {
        //会话表没有全局表
    }

    /**
     * Uses getUserDb, which reopens the last opened account's file if it was closed and throws if
     * no account was ever opened, so only the current account's chat data is cleared.
     */
    public void cleanupUserData() {
        SQLiteDatabase db = App.getInstance().getDbManager().getUserDb();
        // Rows are deleted but the tables remain, so the schema needs no rebuilding afterwards.
        db.delete(TABLE_CHAT_SESSION, null, null);
        db.delete(TABLE_CHAT_MESSAGE, null, null);
        db.delete(TABLE_CHAT_MESSAGE_TRANSTION_RECORD, null, null);
    }
}
