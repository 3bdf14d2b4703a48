/*
 * Keeps remembered logins in a local SQLite table userInfo and tracks the row it works on in mid.
 * LoadUserDao copies the newest logged-in row into the fields, then SaveUserDao refreshes that
 * row, or inserts a new one while mid is 0. Each method opens and closes its own database handle
 * and prints errors instead of throwing them.
 */
package cn.QualaRo.android.media.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDao
{
	private SQLiteHelper helper;
	/**
	 * Row id this object reads and writes; 0 means no row yet, since SQLite AUTOINCREMENT ids
	 * start at 1, so SaveUserDao inserts instead of updating.
	 */
	private int  mid = 0;
	private String userName;
	private String password;
	
	/**
	 * _status is 1 for a remembered login and 0 after Logout; _logintime holds
	 * System.currentTimeMillis() so LoadUserDao can take the newest row.
	 */
	private final static String createSQL = "create table if not exists userInfo"
		+ "(_mid INTEGER PRIMARY KEY AUTOINCREMENT,_user VARCHAR(20),_password VARCHAR(20), _logintime INTEGER, _status INTEGER)";
	private final static String dropSQL = "DROP TABLE IF EXISTS userInfo";
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public UserDao(Context ctx)
	{
		 helper = new SQLiteHelper(ctx,createSQL,dropSQL);
	}
	
	public void Logout(){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("_status", 0);
			// every saved login, also one left by an earlier attempt on another row
			db.update("userInfo", contentValues, "_status=?",
					new String[] { "1" });
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		if (db != null) {
    			db.close();
    		}
    	}
	}
	
	/**
	 * Changes only the row in mid; while mid is still 0 no row matches, so nothing is written and
	 * no error is raised.
	 */
	public void Changepassword(String password){
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("_password", password);
			db.update("userInfo", contentValues, "_mid=?",
					new String[] { String.valueOf(mid) });
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		if (db != null) {
    			db.close();
    		}
    	}
	}
	
	public void SaveUserDao() {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			if(mid == 0){
				String sql = " replace into userInfo(_user,_password, _logintime, _status) values(?,?,?,?) ";
				db.execSQL(sql, new Object[] { userName, password,
						System.currentTimeMillis(), 1 });
				// last_insert_rowid() is tracked per connection, so it has to run on this same
				// handle right after the insert to return the new id; if no row comes back, mid
				// stays 0.
				Cursor cur = db.rawQuery("select last_insert_rowid()", null);
				if (cur.moveToFirst())
					mid = cur.getInt(0);
				cur.close();
			}
			else{
				ContentValues contentValues = new ContentValues();
				contentValues.put("_user", userName);
				contentValues.put("_password", password);
				contentValues.put("_logintime", System.currentTimeMillis());
				contentValues.put("_status", 1);
				db.update("userInfo", contentValues, "_mid=?",
						new String[] { String.valueOf(mid) });
			}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	} finally {
    		if (db != null) {
    			db.close();
    		}
    	}
	}
	
	public void LoadUserDao()
	{
		SQLiteDatabase db = null;
		Cursor cur = null;

		try {
			db = helper.getWritableDatabase();
			String sql = "select "
					+ " _mid,_user,_password from userInfo where _status = 1 order by _logintime desc limit 0,1";
			cur = db.rawQuery(sql, new String[] {});
			if (cur == null)
				return;
			if (cur.getCount() == 0)
				return;
			cur.moveToFirst();

			mid = cur.getInt(cur.getColumnIndex("_mid"));
			userName = cur.getString(cur.getColumnIndex("_user"));
			password = cur.getString(cur.getColumnIndex("_password"));
			// Saving with the loaded mid takes the update branch and stamps a new _logintime on
			// that row.
			SaveUserDao();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
			if (db != null)
				db.close();
		}
	}
}
