/*
 * Plain row holder for one region entry; the queries fill every field except CID, which toString
 * prints in place of id.
 */
package com.pelnenor.yixueshi.db;

/**
 * description : 三级列表
 *
 */
public class DlgCity {

	public int id;
	public String name;
	public String code;
	public int levelId;
	/**
	 * 父id
	 */
	public int parentId;

	public int CID;
	
	@Override
	public String toString() {
		return "CID : "+CID+" , name : "+ name +" , levelId : "+ levelId +
				", code : "+ code +", parentId : " + parentId ;
	}


}
