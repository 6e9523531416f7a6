/*
 * Checks that raising the database version rebuilds a table from the new onCreate schema while
 * keeping existing rows. Version 1 creates product without price, and version 2 adds price with
 * default "0". Reopening the same file at version 2 must keep both rows, with the new column
 * filled from its default.
 */
package com.base.ui.library.db.sqlite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbShiftableOpenHelperTest {

    static class Helper extends DbShiftableOpenHelper {
        final int version;

        Helper(Context context, int version) {
            super(context, "shift.db", version);
            this.version = version;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            SqlTableCreateBuilder builder = new SqlTableCreateBuilder("product")
                    .addColumn("id", SqlDataType.INTEGER)
                    .addColumn("name", SqlDataType.TEXT, "none")
                    .addUnique("id");
            if (version > 1) {
                // Only the version-2 schema has price, which gives the upgrade a column to add.
                builder.addColumn("price", SqlDataType.DOUBLE, "0");
            }
            builder.execForDb(db);
        }
    }

    @Test
    public void upgradeRebuildsTableAndKeepsRows() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new Helper(context, 1).getWritableDatabase();
        db.execSQL("insert into product (id, name) values (?, ?)", new Object[]{1, "silk"});
        // This row omits name, so the column default "none" is stored; after the rebuild it must
        // still read "none".
        db.execSQL("insert into product (id) values (?)", new Object[]{2});
        db.close();

        db = new Helper(context, 2).getWritableDatabase();
        assertEquals(Arrays.asList("id", "name", "price"), DbUtils.getColumns(db, "product"));
        Cursor c = db.rawQuery("select id, name, price from product order by id", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getInt(0)).append(c.getString(1)).append(c.getDouble(2)).append(';');
        }
        c.close();
        // Each row prints id, name and price with no separator. Row 1 keeps "silk", row 2 keeps
        // "none", and both get 0.0 from the new column's default.
        assertEquals("1silk0.0;2none0.0;", rows.toString());
        db.close();
    }
}
