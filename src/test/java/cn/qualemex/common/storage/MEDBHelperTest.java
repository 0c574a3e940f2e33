/*
 * Opens MEDBHelper on the Robolectric application and checks its schema by inserting rows into
 * both tables, then checks the upgrade from a version 1 file: the name and token saved through
 * MESharedPUtils must appear as a row of atme_account. The second test builds the old file itself
 * before the helper opens it.
 */
package cn.qualemex.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.framework.sdk.MEGameProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEDBHelperTest {

    @Test
    public void createsBothTables() {
        SQLiteDatabase db = new MEDBHelper(RuntimeEnvironment.getApplication()).getDB();
        ContentValues row = new ContentValues();
        row.put("timestamp", 1700000000L);
        row.put("info", "func=logActive");
        // insert returns the new row id, or -1 when a constraint fails.
        assertTrue(db.insert("dcbean", null, row) > 0);
        ContentValues account = new ContentValues();
        account.put("user_name", "bob");
        // last_login_time is required
        assertEquals(-1, db.insert("atme_account", null, account));
        account.put("last_login_time", "1700000000");
        assertTrue(db.insert("atme_account", null, account) > 0);
    }

    @Test
    public void upgradeFromVersionOneCopiesSavedAccount() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates a database with the helper's file name and marks it version 1, so opening it
        // through the helper runs the upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("atme_platform.db"), null);
        old.setVersion(1);
        old.close();
        // The context is set on MEGameProxy before the helper opens and cleared at the end so
        // later tests do not see it.
        MEGameProxy.getInstance().mApplicationContext = app;
        MESharedPUtils.putString(app, "uname", "alice");
        MESharedPUtils.putString(app, "token", "t0k");

        Cursor c = new MEDBHelper(app).getDB().rawQuery("select user_name, token, last_login_time from atme_account", null);
        assertTrue(c.moveToFirst());
        assertEquals("alice", c.getString(0));
        assertEquals("t0k", c.getString(1));
        // No login time was saved, so the copied row gets "-1".
        assertEquals("-1", c.getString(2));
        c.close();
        MEGameProxy.getInstance().mApplicationContext = null;
    }
}
