package com.ralravan;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// General database helper class. This class will copy the data from asset folder
// (if exists) to default folder.

public class DBAdapter {
	private static final String DATABASE_NAME = "data.db";
	private static final int DATABASE_VERSION = 1;
	public static final String KEY_ROWID = "pipe_size";
	public static final String KEY_ISBN = "isbn";
	public static final String KEY_TITLE = "title";
	public static final String KEY_PUBLISHER = "publisher";
	private static final String TAG = "DBAdapter";
	private static String DATABASE_PATH = "/data/data/com.ralravan/databases/";

	private static final String DEBUG_TAG = "MySimpleAppLogging";

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	public DBAdapter(Context ctx) {

		this.context = ctx;
		DATABASE_PATH = ctx.getDatabasePath(DATABASE_NAME).getParent() + "/";
		DBHelper = new DatabaseHelper(context);

		try {
			createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(DEBUG_TAG, "The database is already created");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(DEBUG_TAG, "No need to upgrade table as there are no inserts");
		}
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getReadableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		// The asset is copied only when opening the file at DATABASE_PATH fails; an existing file
		// is kept even if the asset differs.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper first makes SQLiteOpenHelper create the databases folder
			// and an empty file; the helper is closed before the copy overwrites it, so the next
			// open() reads the copied file.
			open();
			close();
			createNewDatabase();
		}
	}

	public void openDataBase() throws SQLException {
		db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database does't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		// A database opened without error counts as present; its tables are not checked.
		return checkDB != null;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring byte stream.
	 * */
	public void createNewDatabase() {

		try {
			InputStream myInput = context.getAssets().open("data.db");

			String outFileName = DATABASE_PATH + DATABASE_NAME;
			// Writes straight over the file the helper created, at the helper's own database path,
			// as checkDataBase and openDataBase use.
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, so the loop stops there and copies at most 1024
			// bytes per pass.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();
			Log.i(TAG, "New database created...");
		} catch (IOException e) {
			Log.e(TAG, "Could not create new database...");
			e.printStackTrace();
		}
	}

	public String[] getDimensions(String selPipeSize, String selSchedule)
			throws SQLException {
		open();
		Log.d(DEBUG_TAG, "Database path = " + db.getPath());
		// The schedule string is concatenated into the SQL as a column name, since a bound "?" can
		// only stand for a value; it must be one of the db_list or db_schedules names.
		String query = "select od, " + selSchedule + " from dimensions where "
				+ KEY_ROWID + " =?";
		Log.i(DEBUG_TAG, "query = " + query);
		// Only the pipe size is bound as a parameter, so any pipe size text is matched literally.
		Cursor mCursor = db.rawQuery(query, new String[] { selPipeSize });
		if (mCursor != null) {
			// The result of moveToFirst is ignored, so a pipe size with no row makes the getString
			// calls below throw.
			mCursor.moveToFirst();
		}
		// Column 0 is od and column 1 is the selected schedule column, matching the select order
		// above.
		String od = mCursor.getString(0);
		String thk = mCursor.getString(1);
		mCursor.close();
		String[] data = { od, thk };
		// The helper is closed after each lookup, so every call opens the database again through
		// open().
		close();
		return data;
	}

	public String getWeight(String selPipeSize, String selSchedule)
			throws SQLException {
		open();
		String query = "select " + selSchedule + " from weight where "
				+ KEY_ROWID + " =?";
		Log.i(DEBUG_TAG, "query = " + query);
		Cursor mCursor = db.rawQuery(query, new String[] { selPipeSize });
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		String wt = mCursor.getString(0);
		mCursor.close();
		close();
		return wt;
	}
}
