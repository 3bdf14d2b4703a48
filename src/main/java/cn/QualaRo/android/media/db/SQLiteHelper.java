/*
 * Opens the eye.db database at version 1 and runs the caller's create statement when the database
 * is first made. When the version rises, it runs the drop statement and then the create statement
 * again, which discards the rows already stored.
 */
package cn.QualaRo.android.media.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "eye.db";
	private static final int VERSION = 1;
	private String createSQL;
	private String dropSQL;

	public SQLiteHelper(Context context, String createSQL, String dropSQL)
	{
		super(context, DB_NAME, null, VERSION);
		this.createSQL = createSQL;
		this.dropSQL = dropSQL;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(createSQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL(dropSQL);
		db.execSQL(createSQL);
	}
}
