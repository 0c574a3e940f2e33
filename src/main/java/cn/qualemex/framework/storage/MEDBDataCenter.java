/*
 * Static helpers that write, delete and read DCBean rows in the dcbean table of the database
 * supplied by an MEDBHelper. Every method locks on the MEFrameCore singleton, so calls from
 * different threads run one at a time. The single-bean overloads just wrap the bean in a
 * one-element array. Writes run inside one transaction per call. All exceptions are swallowed, so
 * callers never learn whether rows were written or removed.
 */
package cn.qualemex.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.qualemex.common.debug.MELog;
import cn.qualemex.common.storage.MEDBHelper;
import cn.qualemex.framework.model.DCBean;
import cn.qualemex.framework.sdk.MEFrameCore;

/**
 * 本地数据中心
 * 
 *
 */
public class MEDBDataCenter {
	
	
	/**
	 * 添加数据点
	 * 
	 * @param dcBean
	 */
	public static void add(MEDBHelper dbHelper,DCBean dcBean){
		
		MEDBDataCenter.add(dbHelper,new DCBean[]{dcBean});
		
	}
	
	/**
	 * 添加数据点
	 * 
	 * @param dcBeans
	 */
	public static void add(MEDBHelper dbHelper,DCBean[] dcBeans){
		
		
		synchronized(MEFrameCore.instance()){
			
			try{
				
				SQLiteDatabase db = dbHelper.getDB();
				
				
				/*
				 * 数据库不可用时直接放弃，不抛出异常
				 */
				if(null == db || null == dcBeans){
					
					return;
					
				}
				
				
				
				// Grouping the inserts in one transaction commits all beans together; each row
				// gets timestamp and info, and no _id value is supplied.
				db.beginTransaction();		
				
				
				
				try{
					for(DCBean dcBean :dcBeans){
						
						ContentValues values = new ContentValues();
						
						values.put("timestamp", dcBean.getTimestamp()) ;
						values.put("info", dcBean.getInfo());
						
						db.insert("dcbean", null, values);
						
					}
					
			        db.setTransactionSuccessful();
				}finally{
					// A failed insert rolls the batch back and the database is still closed.
					db.endTransaction();
					
					db.close();
				}

			}catch (Exception e) {
				
				
			}
		}
	}
	
	/**
	 * 删除数据点
	 * 
	 * @param dcBean
	 */
	public static void delete (MEDBHelper dbHelper,DCBean dcBean){
		
		delete(dbHelper,new DCBean[]{dcBean});
		
	}
	
	/**
	 * 删除数据点
	 * 
	 * @param dcBeans
	 */
	public static void delete (MEDBHelper dbHelper,DCBean[] dcBeans){
		
		synchronized(MEFrameCore.instance()){
			
			try{
				
				SQLiteDatabase db = dbHelper.getDB();
				
				
				/*
				 * 数据库不可用时直接放弃，不抛出异常
				 */
				if(null == db || null == dcBeans){
					
					return;
					
				}
				
				
				
				db.beginTransaction();		
				
				
				try{
					for(DCBean dcBean :dcBeans){
						
						// Rows are matched by _id only; effectNum is the number of rows removed, which
						// is 0 when the id no longer exists.
						int effectNum = db.delete("dcbean", "_id=?", new String[]{dcBean.getId()+""});
						
						MELog.d("delete", "delete row id = "+effectNum);
						
					}
					
			        db.setTransactionSuccessful();
				}finally{
					// A failed delete rolls the batch back and the database is still closed.
					db.endTransaction();
					
					db.close();
				}
				
				
				
			}catch (Exception e) {

			}
		}
		
	}
	
	
	
	/**
	 * 检索最近的指定条数的DC点数据
	 * 
	 * @param count
	 */
	public static DCBean[] queryRecent(MEDBHelper dbHelper,int count){
		
		synchronized(MEFrameCore.instance()){
		
			Cursor cursor = null;
			try{
				
				SQLiteDatabase db = dbHelper.getDB();
				
				/*
				 * 数据库不可用时返回 null
				 */
				if(null == db){
					return null;
				}
				
				
				// Rows are taken in ascending _id order with limit "0,"+count. For count 5 that is
				// "0,5": offset zero and the five lowest ids.
				cursor = db.query(	"dcbean", 
						null, 
						null, 
						null, 
						null, 
						null, 
						"_id asc", 
						"0,"+count);
				
				DCBean[] retDcBean = null;
				
				
				if(null != cursor){
					
					// Each row is stored at its cursor position, so the array length equals the
					// row count and holds no gaps. An empty table gives a zero-length array, while
					// a null return means the database was unavailable or the query failed.
					retDcBean = new DCBean[cursor.getCount()];
					
					if (cursor.getCount() >= 0) {
						while (true) {
							if (cursor.moveToNext() == false) {
								break;
							}
							
							
							DCBean dcBean = new DCBean();
							
							dcBean.setId(cursor.getInt(cursor.getColumnIndex("_id")));
							dcBean.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp"))+"");
							dcBean.setInfo(cursor.getString(cursor.getColumnIndex("info")));
							
				            retDcBean[cursor.getPosition()] = dcBean;
						}
					}
				}
				
				// 最后释放
				if(null != cursor){
					
					cursor.close();
					
				}
				
				
				
				return retDcBean;
				
				
			}catch (Exception e) {
				
				if(null != cursor){
					
					cursor.close();
					
				}
				
			}
			
			
			return null;
		}
		
		
	}
}
