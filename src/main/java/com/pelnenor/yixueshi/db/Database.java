/*
 * Opens one SQLite file once per process and keeps writable and read-only handles in static fields
 * that the subclasses in this package query.
 */
package com.pelnenor.yixueshi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class Database {

    static SQLiteDatabase database;
    static SQLiteDatabase databaseRO;

    public Database(Context context, boolean createLocalDB,
                    String dataBaseName, int version) {
    	// Only the first construction opens anything; later ones, even with another database name,
    	// reuse the existing handles.
    	if (database == null) {
            DatabaseOpenHelper helper = new DatabaseOpenHelper(context,
                    context.getFilesDir() + File.separator, dataBaseName, version);
            if (createLocalDB) {
            	helper.createLocalDataBase();
            }
            database = helper.getWritableDatabase();
            databaseRO = helper.getReadableDatabase();
        }
    }

}
