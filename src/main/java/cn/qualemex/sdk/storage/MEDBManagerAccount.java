/*
 * Keeps saved login accounts in the "atme_account" SQLite table and reads them back. Each method
 * takes the helper as an argument and asks it for a database, and the constructor ignores its own
 * argument. Every method locks on the MESdk singleton, so inserts, deletes and reads from
 * different threads run one at a time. Rows go in through add, stamped with the current timestamp.
 * Rows come out through queryUserEntityList, newest login first.
 */
package cn.qualemex.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.common.utils.MEUtils;
import cn.qualemex.sdk.core.MESdk;
import cn.qualemex.sdk.model.MEUser;

import java.util.ArrayList;

public class MEDBManagerAccount {

	public MEDBManagerAccount(MEDBHelper meDBHelper) {

	}

	/**
	 * Every call inserts a new row rather than updating one. SQLiteDatabase.insert reports a
	 * failed insert by returning -1, and that result is ignored here.
	 */
	public void add(MEDBHelper helper,String prodectId, MEUser userEntity) {
		synchronized (MESdk.getInstance()) {
			SQLiteDatabase db = helper.getDB();
			// With a null database the call does nothing.
			if (db != null) {
				db.beginTransaction();
				try {
					ContentValues values = new ContentValues();
					values.put("uid", userEntity.uid);
					values.put("user_name", userEntity.uName);
					values.put("token", userEntity.token);
					values.put("last_login_time", MEUtils.timestamp());

					db.insert("atme_account", null, values);

					// Without this mark, endTransaction in the finally block rolls the insert
					// back.
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
		}
	}

	public void delete(MEDBHelper helper,String uname) {
		synchronized (MESdk.getInstance()) {
			SQLiteDatabase db = helper.getDB();
			if (db != null) {
				try{
					// Every row whose user_name matches is removed. Any exception is swallowed, so
					// the caller cannot tell a failed delete from one that found no row.
					db.delete("atme_account", "user_name = ?", new String[] { uname });
				}catch(Exception e){

				}
			}
		}
	}
	
	public ArrayList<MEUser> queryUserEntityList(MEDBHelper helper) {
		synchronized (MESdk.getInstance()) {
			ArrayList<MEUser> list = new ArrayList<MEUser>();

			Cursor cursor = null;
			SQLiteDatabase db;
			try {
				db = helper.getDB();
				if (db != null) {
					// most recently logged-in accounts first
					cursor = db.query("atme_account", null, null, null, null, null, "last_login_time desc", null);
					// getCount is never negative, so this check only guards against a null cursor.
					if (cursor != null && cursor.getCount() >= 0) {
						while (cursor.moveToNext()) {

							MEUser bean = new MEUser();
							bean.uName = cursor.getString(cursor.getColumnIndex("user_name"));
							bean.token = cursor.getString(cursor.getColumnIndex("token"));
							bean.updateTime = cursor.getString(cursor.getColumnIndex("last_login_time"));
							bean.uid = cursor.getString(cursor.getColumnIndex("uid"));
							list.add(bean);
						}
					}
				}
			} catch (Exception sqle) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
			// If the database is null or any read throws, the caller gets whatever rows were
			// collected before that point, possibly none. The cursor is closed in every case.
			return list;
		}
	}

}
