/*
 * Groups ScoreDetailData rows in detailList, which starts empty so callers can append directly.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class ScoreListData {
	public String id;
	public String date;
	public String name;
	public ArrayList<ScoreDetailData> detailList = new ArrayList<>();
}
