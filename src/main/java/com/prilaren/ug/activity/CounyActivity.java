/*
 * Shows the areas of one city and saves the area the user taps as the current location. onCreate
 * reads the city key ("ids") and the city name ("citys") from the launching intent, then loadAreas
 * reads the bundled citylist.json asset. AreaParser turns its "areas" object into a map, and the
 * list stored under that key feeds both the adapter and the click handler. A tap writes city, area
 * and geocode to LocationStore2, the app settings store and shared preferences, then opens
 * WActHome; the back label instead opens AddressListActivity.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.UtilLabelAdapter;
import com.prilaren.ug.adapters.PopupCityAdapter;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.LocationInfo;
import com.prilaren.ug.utils.DataHolder2;
import com.prilaren.ug.utils.AreaItem;
import com.prilaren.ug.utils.FileUtils;
import com.prilaren.ug.utils.LocationStore2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CounyActivity extends BaseActivity {

	private static final int REQUEST_CODE = 600;

	public DataHolder2 dataHolder;
	private ListView cityListView;
	private PopupCityAdapter itemAdapter;
	private UtilLabelAdapter cityAdapter;
	private TextView titleText, backText;
	/**
	 * Selects which group of the parsed "areas" map is shown, so it must be read from the intent
	 * before loadAreas runs.
	 */
	private String ids ;
	private Context context;
	/**
	 * City name passed in by the caller and copied unchanged into every saved LocationInfo.
	 */
	private String citys;
	private String cityCode;
	private String cityName;
	
	private HashMap<String, List<AreaItem>> areaMap = new HashMap<String, List<AreaItem>>();
	/**
	 * Replaced by the list chosen in loadAreas; the adapter and onItemClick share this same list,
	 * so a list position is also an index into it.
	 */
	private List<AreaItem> areaList = new ArrayList<AreaItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_couny);
		
		context = this;
		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		backText=(TextView)findViewById(R.id.back_txt);
		// Finishes this screen and starts AddressListActivity, so the back label goes forward to
		// the address list rather than popping the back stack.
		backText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				Intent intent=new Intent(context,AddressListActivity.class);
				startActivity(intent);
				
			}
		});
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bs = intent.getExtras();
			ids = bs.getString("ids");
			citys=bs.getString("citys");

		}
       // Runs last because it reads ids, which the intent block above sets.
       loadAreas();
	}

	private void loadAreas() {
		
	    // The asset must be a JSON object whose "areas" member maps each city key to an array of
	    // [name, code] pairs, the shape parseMap expects.
	    String jsonstr= FileUtils.readAsset(context, "citylist.json");
		AreaParser parser = new AreaParser();
		HashMap<String, List<AreaItem>> parsedMap = parser.parseMap(jsonstr, "areas");
	    // Only the group under ids is kept. For example, with "areas" as
	    // {"11":[["A","1101"],["B","1102"]]} and ids "11", the list holds A/1101 and B/1102.
	    areaList=parsedMap.get(ids);
		
        cityAdapter = new UtilLabelAdapter(context,areaList);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			//城市列表点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AreaItem item=areaList.get(position);
			    String areaName=	item.getName();
			    String geocode=item.getCode();
			    LocationInfo info=new LocationInfo(citys,areaName,geocode);
			    
			    LocationStore2.setCity(citys);
			    LocationStore2.setArea(areaName);
			    LocationStore2.setGeocode(geocode);
			    //经纬度位置持久化
			    getApp(context).getSettingsStore().put("locationinfo", (Object) geocode);
				// The LocationInfo is serialized to a JSON string with fastjson and saved under
				// both the "locationinfo" and "location" keys.
				getApp(context).getSettingsStore().put("locationinfo", (Object) JSON.toJSONString(info));
				getApp(context).getSettingsStore().put("location", (Object) JSON.toJSONString(info));
				
				getApp(context);
				SharedPreferences prefs=WillingOXApp.prefs;
				// commit writes synchronously, so the area name is stored before the next screen
				// starts.
				prefs.edit().putString("area", item.getName()).commit();
				 
				Intent intent = new Intent(context, WActHome.class);
		         startActivity(intent);  
		         // Finishing after starting WActHome takes this screen off the back stack.
		         finish();  
			}

		});
	
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
	        finish();
	    }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Parses the two JSON shapes used for area data. The keys and values lists are never cleared,
	 * so they keep growing across calls on the same instance.
	 */
	public static class AreaParser {

		public ArrayList<String> keys = new ArrayList<String>();
		public ArrayList<String> values = new ArrayList<String>();

		/**
		 * Expects the member named obj to be an object of code-to-name strings. Each entry becomes
		 * an AreaItem with its code from the key and its name from the value, in the order of the
		 * JSON object, and every code is also added to keys.
		 */
		public List<AreaItem> parseList(String sjon, String obj) {
			List<AreaItem> list = new ArrayList<AreaItem>();

			JsonParser parser = new JsonParser();
			JsonObject jobject = parser.parse(sjon).getAsJsonObject();
			JsonObject o = jobject.getAsJsonObject(obj);
			Set<Map.Entry<String, JsonElement>> entries = o.entrySet();

			for (Map.Entry<String, JsonElement> entry : entries) {
				AreaItem item = new AreaItem();
				item.setName(entry.getValue().getAsString());
				item.setCode(entry.getKey());
				keys.add(entry.getKey());
				list.add(item);
			}
			System.out.println(keys.size());
			return list;
		}

		/**
		 * Expects each member of obj to be an array of two-element arrays, where index 0 is the
		 * name and index 1 is the code. Each member's items form one list stored under that
		 * member's key, and every code from every group is appended to values.
		 */
		public HashMap<String, List<AreaItem>> parseMap(String sjon, String obj) {
			HashMap<String, List<AreaItem>> maps = new HashMap<String, List<AreaItem>>();

			JsonParser parser = new JsonParser();
			JsonObject jobject = parser.parse(sjon).getAsJsonObject();
			JsonObject o = jobject.getAsJsonObject(obj);
			Set<Map.Entry<String, JsonElement>> entries =o.entrySet();

			for (Map.Entry<String, JsonElement> entry : entries) {

				List<AreaItem> list = new ArrayList<AreaItem>();
				JsonArray arrays = entry.getValue().getAsJsonArray();

				for (int i = 0; i < arrays.size(); i++) {
					AreaItem item = new AreaItem();
					item.setName(arrays.get(i).getAsJsonArray().get(0)
							.getAsString());
					item.setCode(arrays.get(i).getAsJsonArray().get(1)
							.getAsString());
					values.add(arrays.get(i).getAsJsonArray().get(1)
							.getAsString());
					list.add(item);
				}
				maps.put(entry.getKey(), list);
			}
			return maps;
		}
		
		
	}
	
	
	
}
