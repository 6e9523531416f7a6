/*
 * Caches banner entries in a table of the global database, so they are shared across accounts.
 * saveBanner replaces any row with the same id, the list overload repeats that for each entry, and
 * getBannerList reads every row back. All access goes through the manager held by App, so the
 * global database must be open first.
 */
package com.elrivio.textile.nest.xpark.db.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.ui.library.db.sqlite.SqlDataType;
import com.base.ui.library.db.sqlite.SqlTableCreateBuilder;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Banner;

import java.util.ArrayList;
import java.util.List;

public class CommonDbOperator {
    private static final String TABLE_BANNER = "banner_table";

    public void createGlobalTable(SQLiteDatabase db) {
        new SqlTableCreateBuilder(TABLE_BANNER)
                .addColumn("_id", SqlDataType.INTEGER)
                .addColumn("_imageUrl", SqlDataType.TEXT)
                .addColumn("_title", SqlDataType.TEXT)
                .execForDb(db);
    }

    /**
     * Banners live only in the global file, so creating a user database adds nothing here.
     */
    public void createUserTable(SQLiteDatabase db) {
        //公共表没有用户表
    }

    public void cleanupGlobalData() {
        //公共表没有全局表
    }

    public void cleanupUserData() {
        //公共表没有用户表，啥也不做
    }

    public void saveBanner(Banner banner) {
        ContentValues values = new ContentValues();
        values.put("_id", banner.getId());
        values.put("_imageUrl", banner.getImageUrl());
        values.put("_title", banner.getInfoTitle());
        // Delete-then-insert keeps one row per id among rows written here; saving id 7 twice
        // leaves a single row with the second title and image URL.
        deleteBanner(banner.getId());//防止广告id已经存在了
        App.getInstance().getDbManager().getGlobalDb().insert(TABLE_BANNER, "", values);
    }

    public void deleteBanner() {
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_BANNER, null, null);
    }

    public void deleteBanner(int id) {
        // Where arguments must be strings, so the int id is converted with "" + id.
        String[] whereStr = {"" + id};
        App.getInstance().getDbManager().getGlobalDb().delete(TABLE_BANNER, "_id=?", whereStr);
    }

    /**
     * 存储banner列表
     */
    public boolean saveBanner(List<Banner> bannerList) {
        boolean result = false;
        // Null or empty input returns false without touching the table. A non-empty list always
        // returns true, because single saves report no outcome, and stored banners whose ids are
        // missing from the list are kept.
        if (bannerList != null && !bannerList.isEmpty()) {
            for (int index = 0; index < bannerList.size(); index++) {
                saveBanner(bannerList.get(index));
            }
            Logger.i(String.format("存储banner列表成功，一共存了（%s）个", bannerList.size()));
            result = true;
        } else {
            Logger.i("传了一个空的banner列表，无法本地存储");
            result = false;
        }
        return result;
    }

    public List<Banner> getBannerList() {
        SQLiteDatabase db = App.getInstance().getDbManager().getGlobalDb();
        List<Banner> bannerList = new ArrayList<>();

        String sql = String.format("select * from %s ", TABLE_BANNER);
        Cursor c = null;
        try {
            c = db.rawQuery(sql, null);
            // Starting before the first row, moveToNext visits each row once; an empty table
            // yields an empty list, never null.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Banner banner = new Banner();
                    banner.setId(c.getInt(c.getColumnIndex("_id")));
                    banner.setInfoTitle(c.getString(c.getColumnIndex("_title")));
                    banner.setImageUrl(c.getString(c.getColumnIndex("_imageUrl")));
                    bannerList.add(banner);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Logger.i(String.format("从数据库读出%s条banner数据", bannerList.size()));
        return bannerList;
    }
}
