/*
 * Reads the bundled city_master SQLite file as a three-level region list: provinces first, then
 * the children of a given parent id. The constructor only triggers the shared Database setup. The
 * two static queries read the shared read-only handle, so an instance must be built before either
 * is called. Both queries map each row to a DlgCity in cursor order.
 */
package com.pelnenor.yixueshi.db;

import android.content.Context;
import android.database.Cursor;

import com.qualedex.component.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityDatabase extends Database {

	private static final String TAG = "CityDatabase";
    
	public CityDatabase(Context context) {
		// Passing true copies the asset on first use and then opens it; once the shared handles
		// exist, later constructions do nothing.
		super(context, true, "city_master", 1);
	}

	/**
	 * 查询省
	 * @return
	 */
	public static List<DlgCity> getAllProvince() {
		// Level 1 rows are provinces; an empty result gives an empty list, never null.
		String sql = "select ID,Code,Value,LevelID,ParentID from city_code where levelid = 1";
		Logger.i(TAG, sql);
		
		Cursor c = databaseRO.rawQuery(sql, null);
		List<DlgCity> citylist = new ArrayList<DlgCity>(12);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0 , length = c.getCount(); i < length; i++) {
				int ID = c.getInt(c.getColumnIndex("ID"));
				int Code = c.getInt(c.getColumnIndex("Code"));
				String Name = c.getString(c.getColumnIndex("Value"));
				int LevelID = c.getInt(c.getColumnIndex("LevelID"));
				int ParentID = c.getInt(c.getColumnIndex("ParentID"));
				
				DlgCity city = new DlgCity();
				city.id = ID;
				// Code is read as an int and turned into text, e.g. 110000 becomes "110000".
				city.code = Code+"";
				city.name = Name;
				city.levelId = LevelID;
				city.parentId = ParentID;
				citylist.add(city);
				c.moveToNext();
			}
		}
		if (c != null) c.close();
		return citylist;
	}

	/**
	 * 查询市和区
	 * @param parentId
	 * @return
	 */
	public static List<DlgCity> getAllCityByParentId(String parentId) {
		// Selects every column, so the table must hold ID, Code, Value, LevelID and ParentID for
		// the lookups below; the id is bound as a parameter rather than pasted into the SQL.
		String sql = "select * from city_code where parentid=?";
		Cursor c = databaseRO.rawQuery(sql, new String[]{String.valueOf(parentId)});
		List<DlgCity> citylist = new ArrayList<DlgCity>(12);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			for (int i = 0, length = c.getCount(); i < length; i++) {
				int ID = c.getInt(c.getColumnIndex("ID"));
				int Code = c.getInt(c.getColumnIndex("Code"));
				String Name = c.getString(c.getColumnIndex("Value"));
				int LevelID = c.getInt(c.getColumnIndex("LevelID"));
				int ParentID = c.getInt(c.getColumnIndex("ParentID"));
				
				DlgCity city = new DlgCity();
				city.id = ID;
				city.code = Code + "";
				city.name = Name;
				city.levelId = LevelID;
				city.parentId = ParentID;
				citylist.add(city);
				c.moveToNext();
			}
		}
		if (c != null) c.close();
		return citylist;
	}
	
}
