/*
 * Lazily creates one shared helper whose construction opens the city database, then forwards both
 * city queries to CityDatabase's static methods.
 */
package com.pelnenor.yixueshi.db;

import android.content.Context;

import java.util.List;

/**
 * 数据库辅助类
 *
 */
public class CityDbHelper {

	private static final String TAG = "CityDbHelper";
	
	private static CityDbHelper cityHelper;

	private CityDbHelper(Context context) {
		new CityDatabase(context);
	}

	/**
	 * Only the first caller's context is used; contexts passed later are ignored.
	 */
	public static CityDbHelper getCityDbHelper(Context context) {
		if (cityHelper == null) {
			cityHelper = new CityDbHelper(context);
		}
		return cityHelper;
	}

	public List<DlgCity> getAllProvince() {
		return CityDatabase.getAllProvince();
	}

	public List<DlgCity> getAllCityByParentId(String parentId){
		return CityDatabase.getAllCityByParentId(parentId);
	}

}
