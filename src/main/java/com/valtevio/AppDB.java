/*
 * Stores one row per installed app in a local SQLite table named applist and reads it back sorted.
 * The helper creates the table on first open. Writes bind values by position, so their order must
 * match the column order in the create statement. Each write opens and closes its own database
 * handle. The batch insert replaces rows by package name inside one transaction, and
 * queryApplication hands back an open cursor.
 */
package com.valtevio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.ListIterator;

public class AppDB extends SQLiteOpenHelper {
	private Context context;
	private static final String Database_Name = "app.db";
	private static final int Database_Version = 1;
	private static final String Table_Applist = "applist";
	private static final String Table_Applist_Create = "create table applist "
			+ "(app_name nvarchar(50),"
			+ "package_name nvarchar(200),"
			+ "app_version nvarchar(50),"
			+ "app_size long, "
			+ "app_update long,"
			+ "app_category nvarchar(50),"
			+ "lock_status int,"
			+ "app_type int, "
			+ "remark1 nvarchar(20),"
			+ "remark2 nvarchar(20)" + ");";

	public AppDB(Context context) {
		super(context, Database_Name, null, Database_Version);
		this.context = context;
	}

	/**
	 * Builds a comma-separated run of len question marks for binding len values; for example, len
	 * 3 gives "?,?,?" of length 5, which is why the builder is sized len*2-1. Zero or negative len
	 * throws.
	 */
	String makePlaceholders(int len) {
	    if (len < 1) {
	        // It will lead to an invalid query anyway ..
	        throw new RuntimeException("No placeholders");
	    } else {
	        StringBuilder sb = new StringBuilder(len * 2 - 1);
	        sb.append("?");
	        for (int i = 1; i < len; i++) {
	            sb.append(",?");
	        }
	        return sb.toString();
	    }
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist.
		db.execSQL(Table_Applist_Create);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	public void insertApplist(String appname, String packagename,
			String appversion, String appsize,
			String appupdate) {
		// The five bound values fill app_name through app_update. The literals then set an empty
		// category, lock_status 0, app_type 0 and empty remarks.
		String sqlstr = "insert into " + Table_Applist + " values(?,?,?,?,?,'',0,0,'','');";
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(sqlstr, new Object[] { appname, packagename, appversion, appsize, appupdate });
		db.close();
	}
	
	public Cursor queryApplication(int orderBy){
		Cursor cursor;
		SQLiteDatabase db = this.getReadableDatabase();
		String orderbyStr = null;
		// Maps orderBy 1 to 6 onto a column and direction; any other value leaves the order null,
		// so rows come back in no defined order.
		if (orderBy ==1) orderbyStr = "app_name";
		if (orderBy ==2) orderbyStr = "app_size desc";
		if (orderBy ==3) orderbyStr = "app_update desc";
		if (orderBy ==4) orderbyStr = "app_name desc";
		if (orderBy ==5) orderbyStr = "app_size";
		if (orderBy ==6) orderbyStr = "app_update";
		// The database is left open because the returned cursor reads from it, and the caller must
		// close the cursor.
		cursor = db.query(Table_Applist, null, null, null, null, null, orderbyStr);
		return cursor;
	}
	
	public void  insertApplist(List<AppInfo> appinfolist, boolean flag){
		SQLiteDatabase db = this.getReadableDatabase();
		ListIterator<AppInfo> app_iterator = appinfolist.listIterator();
		db.beginTransaction();
		String sqlstr = "";
		while(app_iterator.hasNext())
		{
			final AppInfo app_info = app_iterator.next();
			// Only apps whose user flag equals flag are written. Deleting by package name first
			// keeps at most one row per package, and app_type stores 1 for user apps and 0
			// otherwise.
			if((app_info.getAppIsUser() == flag)){
				sqlstr = "delete from "+Table_Applist+" where package_name = ?;";
				db.execSQL(sqlstr, new Object[] { app_info.getPackageName() });
				sqlstr = "insert into " + Table_Applist + " values(?,?,?,?,?,'',0,?,'','');";
				db.execSQL(sqlstr, new Object[] { app_info.getAppName(), app_info.getPackageName(),
						app_info.getAppVersion(), app_info.getAppSize(), app_info.getUpdate(),
						(app_info.getAppIsUser()?1:0) });
			}
		}
		// Marking success before ending commits all the deletes and inserts together.
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public void deleteApplist(String packagename) {
		String sqlstr = "delete from " + Table_Applist + " where package_name=?";
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL(sqlstr, new Object[] { packagename });
		db.close();
	}
}
