/*
 * Keeps one database handle in a static field and creates it lazily on the first getDatabase call.
 * releaseDatabase drops the handle, so the next getDatabase call builds a new one.
 */
package com.zalderix.multylamp.core;

import android.content.Context;
import android.os.Environment;

public class DatabaseManager {

	public static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static String dbFileName = "lamp.db";

	private static com.d.a.DbManager database;
	private static DatabaseManager instance = new DatabaseManager();

	public static void releaseDatabase() {
		if (database != null) {
			database = null;
		}
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	public com.d.a.DbManager getDatabase(Context context) {
		if (database != null) {
			return database;
		}

		// Uses the application context, whatever context the caller passes, because the handle
		// outlives this call in a static field.
		database = com.d.a.DbManager.create(context.getApplicationContext());
		database.configDebug(true);
		database.configAllowTransaction(true);

		return database;

	}
}
