/*
 * Lets the user pick a city or district from a bundled city-list asset. loadCities turns every
 * entry of the asset's "cities" section into a Citys row with a pinyin initial, sorts the rows and
 * shows them with a letter side bar for jumping. filterCities builds keyword matches of cities and
 * "district,city" entries, which onSearch shows in a drop-down popup. Picking a city opens
 * CounyActivity, and any return from it ends this screen with 600; picking a district stores it
 * and returns 600, while the county button returns 602.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CityAdapter;
import com.prilaren.ug.adapters.CountyAdapter;
import com.prilaren.ug.address.CityComparator;
import com.prilaren.ug.address.LocationManager;
import com.prilaren.ug.address.SideBar;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.CityCounyInfo;
import com.prilaren.ug.models.Citys;
import com.prilaren.ug.models.LocationInfo;
import com.prilaren.ug.utils.AreaItem;
import com.prilaren.ug.utils.FileUtils;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.views.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 地址列表
 */
public class AddressListActivity extends BaseActivity implements
		SearchView.OnSearchListener {
	private Context activity = this;
	/**
	 * Keyed by the entry keys of the asset's "cities" object; each value is the list of [name, id]
	 * pairs under that key.
	 */
	HashMap<String, List<AreaItem>> cityNames;
	/**
	 * Keyed by city id from the "areas" object, holding that city's districts; filterCities looks
	 * districts up here with each Citys id.
	 */
	HashMap<String, List<AreaItem>> areaNames;
	private String selectedName;
	private String keyword;
	private LocationManager locationManager;
	/**
	 * Kept in cityComparator order and backing cityAdapter; list click positions index straight
	 * into it.
	 */
	private List<Citys> cityList = new ArrayList<Citys>();
	private ListView cityListView;
	private TextView dialogText;
	private CityAdapter cityAdapter;
	private SideBar sideBar;
	private CityComparator cityComparator;
	private String province;
	private String district;
	private TextView moreText, countyText, backText;
	private SearchView searchView;
	private PopupWindow popupWindow;
	private ListView searchResultList;
	private Context appContext = null;
	private CountyAdapter searchResultAdapter;
	/**
	 * Created empty on the first filterCities call and afterwards cleared and refilled in place,
	 * so the adapter built around it keeps working on the same list object.
	 */
	private List<CityCounyInfo> searchResults;
	private WillingOXApp app2 = null;
	private TextView tipText;
	private List<String> sortLetters = new ArrayList<String>();
	/**
	 * Overwritten with each city's district list while filterCities scans cityList.
	 */
	private List<AreaItem> currentAreas = new ArrayList<AreaItem>();
	private View popupView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features once content has been
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_address_list);
		appContext = this;
		app2 = (WillingOXApp) getApplication();
		moreText = (TextView) findViewById(R.id.top_more);
		countyText = (TextView) findViewById(R.id.couny_btn);
		backText = (TextView) findViewById(R.id.back_txt);
		// The stored location is shown as "lastSchoolId lastQuery" only when both parts are
		// non-empty, otherwise the generic region label.
		if (!TextUtils.isEmpty(AppState.lastSchoolId) && !TextUtils.isEmpty(AppState.lastQuery) ) {
			countyText.setText(AppState.lastSchoolId + " " + AppState.lastQuery);
		} else {
			countyText.setText("地区");
		}
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                finish();
			}
		});
		countyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Persists the last AppState location as JSON under "locationinfo" and returns
				// 602, so the caller can tell this choice from a district pick, which returns 600.
				LocationInfo lProvince = new LocationInfo(AppState.lastSchoolId, AppState.lastQuery, AppState.lastGradeId);
				getApp(appContext).getSettingsStore().put("locationinfo",
						(Object) JSON.toJSONString(lProvince));
				setResult(602);
				finish();
			}
		});
		// initData must run first because loadCities needs locationManager, cityComparator and
		// cityListView, and the district search later scans the cityList that loadCities fills.
		initData();

		loadCities();
		// With searchResults still null, this call only creates the empty result list and its
		// adapter; the null keyword never reaches trim().
		filterCities(null);
		initSearchPopup();

	}

	@Override
	public void onSearch(String keyword) {

		// Rebuilds searchResults for the keyword before the popup is shown under the search view.
		filterCities(keyword);
		searchResultList.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(searchView, 0, 0);
		// The adapter and item listener are attached on the first search only; later searches just
		// refresh the adapter already attached.
		if (searchResultList.getAdapter() == null) {
			searchResultList.setAdapter(searchResultAdapter);
			searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int location, long id) {
					CityCounyInfo cityCountyInfo = (CityCounyInfo) searchResults
							.get(location);
					// Entries with a comma come from the district part of filterCities as
					// "district,city"; e.g. "D,C" splits into district "D" at index 0 and city "C"
					// at index 1, and the city is stored as the province name.
					if (cityCountyInfo.getCommonName().contains(",")) {
						String ids = cityCountyInfo.getCommonId();
						String cityCoun = cityCountyInfo.getCommonName();
						String citys[] = cityCoun.split(",");
						String provinceName = citys[1];
						String district = citys[0];
						LocationInfo lProvince = new LocationInfo(
								provinceName, district, ids);
						// The pick is saved both in LocationStore2 and as JSON in the settings
						// store before result 600 is returned.
						LocationStore2.setCity(provinceName);
						LocationStore2.setArea(district);
						LocationStore2.setGeocode(ids);
						getApp(appContext).getSettingsStore().put(
								"locationinfo",
								(Object) JSON.toJSONString(lProvince));
						setResult(600);
						popupWindow.dismiss();
						finish();

					} else {
						// A plain city entry opens CounyActivity to choose a district; whatever
						// comes back is handled in onActivityResult.
						String ids = cityCountyInfo.getCommonId();
						String cityCoun = cityCountyInfo.getCommonName();
						Intent intent = new Intent(appContext,
								CounyActivity.class);
						intent.putExtra("ids", ids);
						intent.putExtra("citys", cityCoun);
						startActivityForResult(intent, 0);
					}

				}
			});
		} else {
			searchResultAdapter.notifyDataSetChanged();
		}

	}

	

	/**
	 * After the first call, searchResults is rebuilt from the asset on every call. City names
	 * containing the trimmed keyword are added as they are, and each district of a city in
	 * cityList whose own name contains the keyword is added as "district,city". An empty keyword
	 * matches every name, since contains("") is true. On these later calls keyword must be
	 * non-null.
	 */
	private void filterCities(String keyword) {

		if (searchResults == null) {
			searchResults = new ArrayList<CityCounyInfo>();
		} else {
			searchResults.clear();
			CityJsonParser json = new AddressListActivity.CityJsonParser();
			String cityListString = FileUtils.readAsset(appContext,
					"citylist.json");
			cityNames = json.parseAreas(cityListString, "cities"); // 解析城市列表
			Iterator<String> iter = cityNames.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				List<AreaItem> citList = cityNames.get(key);
				for (AreaItem provinceItem : citList) {
					// The same four ids get the same full names that loadCities gives them, so
					// city matches carry the names shown in the sorted list.
					if (provinceItem.getId().equals("110100")) // 北京

						provinceItem.setName("北京市");
					if (provinceItem.getId().equals("120100")) // 天津

						provinceItem.setName("天津市");
					if (provinceItem.getId().equals("310100")) // 上海

						provinceItem.setName("上海市");
					if (provinceItem.getId().equals("710100")) // 台湾

						provinceItem.setName("台湾省");
					CityCounyInfo cityCounty = new CityCounyInfo();
					cityCounty.setCommonId(provinceItem.getId());
					cityCounty.setCommonName(provinceItem.getName());
					if (cityCounty.getCommonName().contains(keyword.trim())) {
						searchResults.add(cityCounty);
					}
				}
			}

			// Districts are keyed by city id, so only districts of cities already loaded into
			// cityList can match.
			areaNames = json.parseAreas(cityListString, "areas");
			for (int i = 0; i < cityList.size(); i++) {
				Citys localCity = cityList.get(i);
				String code = localCity.getCityid();
				String shi = localCity.getName();
				currentAreas = areaNames.get(code);
				if (currentAreas != null) {
					for (int j = 0; j < currentAreas.size(); j++) {
						CityCounyInfo cityCounty = new CityCounyInfo();
						cityCounty.setCommonId(currentAreas.get(j).getId());
						cityCounty.setCommonName(currentAreas.get(j).getName()
								+ "," + shi);
						if (currentAreas.get(j).getName().contains(keyword.trim())) {
							searchResults.add(cityCounty);
						}
					}

				}
			}
		}

		// Only the first call builds the adapter; later calls notify it, since the list object it
		// holds is the one just refilled.
		if (searchResultAdapter == null) {
			searchResultAdapter = new CountyAdapter(appContext, searchResults,
					R.layout.item_bean_list);
		} else {
			searchResultAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Reads the city asset with Gson. Both methods take the name of a top-level object:
	 * parseCities expects id-to-name string entries, while parseAreas expects each entry to hold
	 * an array of [name, id] pairs. The public lists gather keys and ids across all calls on one
	 * instance and are separate from the activity's maps of the same names.
	 */
	public static class CityJsonParser {
		public ArrayList<String> cityNames = new ArrayList<String>();
		public ArrayList<String> areaNames = new ArrayList<String>();

		public List<AreaItem> parseCities(String jsonString, String domainName) {
			List<AreaItem> list = new ArrayList<AreaItem>();

			JsonElement jsonElement = new JsonParser().parse(jsonString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			JsonObject object = jsonObject.getAsJsonObject(domainName);
			Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
			for (Iterator<Map.Entry<String, JsonElement>> iter = entrySet
					.iterator(); iter.hasNext();) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iter
						.next();

				AreaItem province = new AreaItem();
				province.setName(entry.getValue().getAsString());
				province.setId(entry.getKey());

				// Grows with every call on this instance rather than being reset.
				cityNames.add(entry.getKey());

				list.add(province);
			}
			return list;
		}

		public HashMap<String, List<AreaItem>> parseAreas(String jsonString,
				String domainName) {
			HashMap<String, List<AreaItem>> mapCity = new HashMap<String, List<AreaItem>>();

			JsonElement jsonElement = new JsonParser().parse(jsonString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			JsonObject object = jsonObject.getAsJsonObject(domainName);
			Set<Map.Entry<String, JsonElement>> entrySet = object.entrySet();
			for (Iterator<Map.Entry<String, JsonElement>> iter = entrySet
					.iterator(); iter.hasNext();) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iter
						.next();
				List<AreaItem> list = new ArrayList<AreaItem>();
				JsonArray jsonArray = entry.getValue().getAsJsonArray();
				for (int i = 0; i < jsonArray.size(); i++) {
					AreaItem area = new AreaItem();
					// Index 0 of each pair is the display name and index 1 the id; e.g. ["X","12"]
					// gives name X and id 12.
					area.setName(jsonArray.get(i).getAsJsonArray().get(0)
							.getAsString());
					area.setId(jsonArray.get(i).getAsJsonArray().get(1)
							.getAsString());

					areaNames.add(jsonArray.get(i).getAsJsonArray().get(1)
							.getAsString());

					list.add(area);
				}
				mapCity.put(entry.getKey(), list);
			}
			return mapCity;
		}
	}

	/**
	 * Every item under every key becomes one Citys row. Its section letter is the uppercased first
	 * pinyin letter, or "#" when that letter is not A to Z. The list is re-sorted after each add,
	 * so it is in cityComparator order when the adapter is created. substring(0, 1) needs a
	 * non-empty pinyin string.
	 */
	public void loadCities() {
		CityJsonParser json = new AddressListActivity.CityJsonParser();
		String cityListString = FileUtils.readAsset(appContext,
				"citylist.json");
		cityNames = json.parseAreas(cityListString, "cities"); // 解析城市列表
		areaNames = json.parseAreas(cityListString, "areas");

		Iterator<String> iter = cityNames.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			List<AreaItem> citList = cityNames.get(key);

			for (AreaItem provinceItem : citList) {
				// These four ids get fixed full names before the row and its pinyin letter are
				// built, so the letter comes from the replaced name.
				if (provinceItem.getId().equals("110100")) {
					provinceItem.setName("北京市");
				}
				if (provinceItem.getId().equals("120100")) {
					provinceItem.setName("天津市");
				}
				if (provinceItem.getId().equals("310100")) {
					provinceItem.setName("上海市");
				}
				if (provinceItem.getId().equals("710100")) {
					provinceItem.setName("台湾省");
				}

				Citys sortModel = new Citys();
				sortModel.setCityid(provinceItem.getId());
				sortModel.setName(provinceItem.getName());
				// 汉字转换成拼音
				String pinyin = locationManager.getPinyin(
						provinceItem.getName()).substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (pinyin.matches("[A-Z]")) {
					sortModel.setSortLetters(pinyin.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}

				cityList.add(sortModel);
				Collections.sort(cityList, cityComparator);

			}
		}
		// cityAdapter is assigned only here; the side-bar listener set up in initData reads it
		// when a letter is touched.
		cityAdapter = new CityAdapter(activity, cityList);
		cityListView.setAdapter(cityAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any return from CounyActivity, whatever its result code and including the user backing
		// out, ends this screen with result 600.
		setResult(600);
		finish();
	}

	@Override
	public void initData() {

		// Runs before loadCities, which relies on locationManager, cityComparator and cityListView
		// being set here.
		locationManager = LocationManager.getInstance();
		cityComparator = new CityComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		searchView = (SearchView) findViewById(R.id.main_search_layout);
		searchView.setSearchViewListener(this);
		// The search view gets its listener but starts hidden.
		searchView.setVisibility(View.GONE);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = cityAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					cityListView.setSelection(position);
				}

			}
		});

		cityListView = (ListView) findViewById(R.id.country_lvcountry);
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position maps straight into cityList, the list behind cityAdapter,
				// because the list view has no header rows.
				Citys citis = cityList.get(position);
				String ids = citis.getCityid();
				String cityName = citis.getName();
				Intent intent = new Intent(appContext, CounyActivity.class);
				intent.putExtra("ids", ids);
				intent.putExtra("citys", cityName);
				startActivityForResult(intent, 0);
			}
		});

	}

	/**
	 * Builds the search drop-down once, at full screen width in pixels and with a height that
	 * wraps its content.
	 */
	private void initSearchPopup() {
		popupView = LayoutInflater.from(appContext).inflate(
				R.layout.ac_serach_listview, null);
		popupView.setBackgroundResource(R.drawable.color);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		int WIDTH = localDisplayMetrics.widthPixels;

		popupWindow = new PopupWindow(popupView, WIDTH,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, with outside touch enabled, touching outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		searchResultList = (ListView) popupView
				.findViewById(R.id.main_lv_search_results);

	}

}
