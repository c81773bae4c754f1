/*
 * Opens a database stored under the app's files directory. When that file is missing or is not a
 * readable SQLite database, it is replaced with a copy of the asset of the same name.
 * createLocalDataBase must run before the handles are fetched, because the check and copy work on
 * the raw file. Tables come from the asset, so onCreate only logs.
 */
package com.pelnenor.yixueshi.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualedex.component.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseOpenHelper";
	private String dbPath;
	/**
	 * Full path, the directory plus the name, used both for SQLiteOpenHelper and as the copy
	 * target.
	 */
	private String dbUri;
	private String dbName;
	private Context context;

	public DatabaseOpenHelper(Context context, String path, String name, int version) {
		super(context, path + name, null, 1);
		this.dbPath = path;
		this.dbUri = path + name;
		this.dbName = name;
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.i(TAG, "onCreate");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

	/**
	 * 创建本地数据库
	 */
	public void createLocalDataBase() {
		Logger.i(TAG, "createLocalDataBase = "+dbUri);
		// A file that exists but fails to open read-only counts as absent, so it is deleted first;
		// that lets the non-overwriting copy below proceed. Copy errors are printed and otherwise
		// ignored.
		if (!checkDataBase(dbUri)) {
			// 如果数据库不存在 就复制项目asset目录的数据库
            try{
                File file = new File(dbUri);
                if (file.exists()) {
                    file.delete();
                }
                copyFromAssetsToHome(dbName);
            }catch (Exception e){
                e.printStackTrace();
            }
		}
	}
	/**
	 * 从asset目录复制数据库，已存在则不覆盖
	 */
	void copyFromAssetsToHome(String source) {
		copyFromAssetsToHome(source, false);
	}

    void copyFile(InputStream from, File to) throws IOException {
        to.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(to);
        // Copies in 10 KB chunks until read returns -1 at the end of the stream.
        byte buf[] = new byte[10 * 1024];
        while (true) {
            int len = from.read(buf);
            if (len == -1)
                break;
            out.write(buf, 0, len);
        }
        out.close();

    }

    void copyAndLogErrors(InputStream from, File to, boolean overwrite) {
        // With overwrite false, an existing target is kept untouched.
        if (to.exists() && !overwrite)
            return;
        try {
            copyFile(from, to);
        } catch (IOException ex) {
        	Logger.i(TAG, ex.getMessage());
        	// Removes the partly written file after a failed copy.
        	to.delete();
        }
    }

    void copyFromAssetsToHome(String source, boolean overwrite) {
        AssetManager assetmanager = context.getAssets();
        File dest = new File(dbUri);
        try {
            // The asset path is the database name, e.g. city_master.
            InputStream from = assetmanager.open(source);
            copyAndLogErrors(from, dest, overwrite);
            from.close();
        } catch (IOException ex) {
        	Logger.i(TAG, ex.getMessage());
        }
    }

	
    /**
     * 检查数据库是否存在
     * 
     * @param dbUri
     * @return
     */
    private boolean checkDataBase(String dbUri) {
    	// Returns true only when the file exists and SQLite opens it read-only; the probe handle
    	// is closed at once.
    	Logger.i(TAG, "onCreate"+dbUri);
        SQLiteDatabase checkDb = null;
        try {
        	File file = new File(dbUri);
        	if( file.exists() ) {
        		checkDb = SQLiteDatabase.openDatabase(dbUri, null,
                    SQLiteDatabase.OPEN_READONLY);
        	}
            
        } catch (SQLiteException e) {
        }
        if (checkDb != null) {
        	checkDb.close();
        }
        return checkDb != null ? true : false;
    }

}
