/*
 * Keeps one shared SQLite helper for the platform database, which holds a dcbean table of
 * timestamped info rows and an atme_account table of saved accounts. The constructor opens a
 * connection at once and creates both tables, so they exist even though onCreate is empty.
 * Upgrading from version 1 also copies a saved user name and token from shared preferences into
 * atme_account.
 */
package cn.qualemex.common.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.qualemex.common.utils.MESharedPUtils;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.framework.sdk.MEFrameCore;
import cn.qualemex.framework.sdk.MEGameProxy;

public class MEDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "atme_platform.db";
    private static final int DATABASE_VERSION = 2;
    public static MEDBHelper mInstance = null;
    static Context mContext = null;
    /**
     * Current connection. Each getDB call replaces it, and it is null when neither a writable nor
     * a readable database could be opened.
     */
    SQLiteDatabase mDataBase = null;

    public MEDBHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        // Opening the database here runs onUpgrade when the stored version is older; mContext is
        // not yet set at this point.
        getDB();
        createTables(mDataBase);
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (1 == oldVersion && db != null) {
            db.beginTransaction();
            try {
                createTables(db);
                String uname = MESharedPUtils.getString(MEGameProxy.getInstance().mApplicationContext, "uname", "");
                String token = MESharedPUtils.getString(MEGameProxy.getInstance().mApplicationContext, "token", "");
                // The account row is copied only when both values are non-empty; the transaction
                // succeeds either way, so the version bump around it is kept.
                if (!MEUtils.isNullOrEmpty(uname) && !MEUtils.isNullOrEmpty(token)) {
                    ContentValues cv = new ContentValues();
                    cv.put("user_name", uname);
                    cv.put("token", token);
                    // last_login_time is NOT NULL, so a migrated row gets "-1" in place of a real
                    // time.
                    cv.put("last_login_time", "-1");
                    db.insert("atme_account", null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void createTables(SQLiteDatabase database) {
        // Locks on the framework core instance, so table creation is serialised with other code
        // using that lock. Any SQL error, or a null database, is swallowed and leaves the tables
        // as they were.
        synchronized (MEFrameCore.instance()) {

            try {
                database.execSQL("CREATE TABLE IF NOT EXISTS " + "dcbean" + "("
                        + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "timestamp" + " LONG,"
                        + "info" + " TEXT"
                        + ")");
                database.execSQL("CREATE TABLE IF NOT EXISTS " + "atme_account" + "("
                        + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "is_trial" + " INTEGER,"
                        + "uid" + " TEXT,"
                        + "user_name" + " TEXT NOT NULL,"
                        + "nick_name" + " TEXT,"
                        + "mobile" + " TEXT,"
                        + "email" + " TEXT,"
                        + "sex" + " INTEGER,"
                        + "age" + " INTEGER,"
                        + "last_game_id" + " TEXT,"
                        + "last_game_name" + " TEXT,"
                        + "token" + " TEXT,"
                        + "status" + " INTEGER,"
                        + "open_id" + " TEXT,"
                        + "open_name" + " TEXT,"
                        + "open_token" + " TEXT,"
                        + "extra" + " TEXT,"
                        + "last_login_time" + " TEXT NOT NULL"
                        + ")");
            } catch (Exception e) {
            }
        }
    }

    private void getDataBase() {
        try {
            mDataBase = getWritableDatabase();
        } catch (final Exception e) {
            // Falls back to a read-only connection when a writable one cannot be opened, and to
            // null when neither can.
            try {
                mDataBase = getReadableDatabase();
            } catch (Exception e1) {
                mDataBase = null;
            }
        }
    }

    public synchronized static MEDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MEDBHelper(context);
        }
        return mInstance;
    }

    public synchronized SQLiteDatabase getDB() {
        // Closes any open connection before opening a fresh one, so a database returned by an
        // earlier call must not be used after this one.
        if (mDataBase != null && mDataBase.isOpen()) {
            mDataBase.close();
        }
        getDataBase();
        return mDataBase;
    }


}
