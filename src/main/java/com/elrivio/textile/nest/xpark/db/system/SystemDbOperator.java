/*
 * Stores app settings and the read state of each message in the global SQLite database, which it
 * gets from App's database manager on each call. createGlobalTable defines both tables: one row
 * per message (id, type, read flag) and a settings table with a single push-enabled flag. Writes
 * delete any matching rows before inserting, so the settings table keeps at most one row and each
 * id/type pair at most one, as long as writes go through these methods. Reads fall back to
 * defaults when no row matches. The user-table and user-cleanup methods have empty bodies.
 */
package com.elrivio.textile.nest.xpark.db.system;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.system.AppSettings;
import com.elrivio.textile.nest.xpark.model.system.Message;

public class SystemDbOperator {

    /**
     * No key is declared, so one row per id and type pair depends only on the delete-then-insert
     * in saveMessage.
     */
    private static final String TABLE_APP_MESSAGE="xpark_message_status";

    private static final String TABLE_APP_SETTINGS="xpark_app_settins";

    public SystemDbOperator(){}

    public void createGlobalTable(SQLiteDatabase db){

        // Runs against the database passed in, and the column names must match the keys used in
        // the ContentValues and queries below.
        new SqlTableCreateBuilder(TABLE_APP_MESSAGE)
                .addColumn("_id", SqlDataType.INTEGER)
                .addColumn("_messageType", SqlDataType.TEXT)
                .addColumn("_isRead",SqlDataType.INTEGER)
                .execForDb(db);

        new SqlTableCreateBuilder(TABLE_APP_SETTINGS)
                .addColumn("_isJPushOn",SqlDataType.INTEGER,"1")
                .execForDb(db);
    }

    public void createUserTable(SQLiteDatabase db){

    }

    public void cleanupGlobalData(){
        // A null where clause removes every row from each table while keeping the tables.
        SQLiteDatabase globalDb= App.getInstance().getDbManager().getGlobalDb();
        globalDb.delete(TABLE_APP_MESSAGE,null,null);
        globalDb.delete(TABLE_APP_SETTINGS,null,null);
    }

    public void cleanupUserData(){

    }

    public boolean saveAppSettings(AppSettings appSettings){
        boolean result= saveData(appSettings);
        Logger.w(String.format("保存设置数据成功否:%s",result));

        return result;
    }

    private boolean saveData(AppSettings appSettings){
        // Clearing first keeps a single settings row, which getAppSettings relies on when it reads
        // one value.
        deleteAppSettings();
        SQLiteDatabase db=App.getInstance().getDbManager().getGlobalDb();
        ContentValues values=new ContentValues();

        // The flag is stored as 1 or 0, and getAppSettings treats only 1 as on.
        values.put("_isJPushOn",appSettings.isJPushOn()?1:0);

       // insert returns -1 on failure, so false here means the old row is already gone and no new
       // one was written.
       return db.insert(TABLE_APP_SETTINGS, "", values)!=-1;
    }

    public boolean deleteAppSettings() {
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_APP_SETTINGS, null, null);
        // Returns true whatever the delete removed.
        return true;
    }

    public AppSettings getAppSettings(){
        AppSettings appSettings=new AppSettings();
        String selectSql=String.format("select * from %s",TABLE_APP_SETTINGS);
        Cursor cursor=null;
        SQLiteDatabase database=App.getInstance().getDbManager().getGlobalDb();
        try {
            cursor=database.rawQuery(selectSql,null);
            // With no rows the AppSettings is returned as constructed, and with several rows the
            // last one read wins.
            if(cursor != null && cursor.getCount()>0){
                while(cursor.moveToNext()){
                    appSettings.setJPushOn(cursor.getInt(cursor.getColumnIndex("_isJPushOn"))==1);
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return appSettings;
    }

    public void saveMessage(Message message, boolean isRead){
        //先删除,再增加
        deleteMessage(message);
        ContentValues values=new ContentValues();
        values.put("_id",message.getId());
        // The type is stored as its getValue string, the same form deleteMessage and
        // getMessageStatus match on.
        values.put("_messageType",message.getMessageType().getValue());
        values.put("_isRead",isRead ? 1 :0);

        SQLiteDatabase db=App.getInstance().getDbManager().getGlobalDb();

        // A failed insert is only logged, and the caller gets nothing back.
        boolean isSuccess= db.insert(TABLE_APP_MESSAGE,"",values)!=-1;

        Logger.i(String.format("保存%s-%s状态成功否（%s）",
                message.getMessageType().toString(),
                isRead ? "已读":"未读",isSuccess));

    }

    public void deleteMessage(Message message){
        String whereClause="_id=? and _messageType=?";

        // The id is passed as text, so 42 becomes "42"; the INTEGER column's affinity makes it
        // compare equal to the stored 42.
        String[] arg=new String[]{
          message.getId()+"",
          message.getMessageType().getValue()
        };

        SQLiteDatabase db=App.getInstance().getDbManager().getGlobalDb();
        db.delete(TABLE_APP_MESSAGE,whereClause,arg);

        Logger.i(String.format("删除(%s)消息(%s)",
                message.getMessageType().toString(),message.getId()),true);
    }

    public boolean getMessageStatus(int id,Message.MessageType messageType){
        boolean isRead=false;
        // Only the table name is placed into the pattern, and the id and type are bound from args.
        String querySql=String.format("select * from %s where _id=? and _messageType=? ",
                TABLE_APP_MESSAGE,id,messageType.getValue());
        String[] args=new String[]{
                id+"",
                messageType.getValue()
        };

        Cursor cursor=null;
        SQLiteDatabase db=App.getInstance().getDbManager().getGlobalDb();
        try {
            cursor=db.rawQuery(querySql,args);
            // A message with no stored row counts as unread (false).
            if(cursor != null && cursor.getCount()>0){
                while (cursor.moveToNext()){
                      isRead=cursor.getInt(cursor.getColumnIndex("_isRead"))==1;
                }
            }
        }finally {
            if(cursor != null)
                cursor.close();
        }

        return isRead;
    }

}
