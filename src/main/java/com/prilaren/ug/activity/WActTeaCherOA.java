/*
 * Teacher OA menu: a grid of four cells that open the notice sender, the sent records, the teacher
 * contacts and the received records. initGridData builds one map per cell, and the SimpleAdapter
 * binds those maps to the cell layout. The item-click listener maps each cell's position to the
 * screen it opens, passing a jumpCode and a title.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WActTeaCherOA extends BaseActivity {

	private Button btnLeft;
	private Button btnRight;
	private TextView tvTitle;
	private GridView gridView;

	private ArrayList<HashMap<String, Object>> gridItems;

	/**
	 * jumpCode values passed to the target screens. The two record cells both open WActMsgWorkList
	 * and differ only by this code.
	 */
	public static final int JUMP_CODE_OA = 5;
	public static final int JUMP_CODE_RECEIVE = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_oa);
		initViews();
	}

	private void initViews() {
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		tvTitle = (TextView) findViewById(R.id.title_tv_text);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("教师OA");
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(clickListener);

		gridView = (GridView) findViewById(R.id.oa_gridview);
		initGridData();
		SimpleAdapter gridAdapter = new SimpleAdapter(this, gridItems,
				R.layout.oa_grid_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.grid_imageview, R.id.grid_textview });
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * 初始化Grid数据
	 */
	private void initGridData() {
		// Cells are added in display order, and the click switch depends on that order: 0 send
		// notice, 1 sent records, 2 contacts, 3 received records. Reordering the cells here means
		// reordering the cases too.
		gridItems = new ArrayList<HashMap<String, Object>>();
		new HashMap<String, Object>();
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ItemImage", R.drawable.oaftzh);
		item.put("ItemText", "发通知");
		gridItems.add(item);

		HashMap<String, Object> item1 = new HashMap<String, Object>();
		item1.put("ItemImage", R.drawable.oafasongjilu);
		item1.put("ItemText", "发送记录");
		gridItems.add(item1);

		HashMap<String, Object> item2 = new HashMap<String, Object>();
		item2.put("ItemImage", R.drawable.oatxl);
		item2.put("ItemText", "教师通讯录");
		gridItems.add(item2);

		HashMap<String, Object> item3 = new HashMap<String, Object>();
		item3.put("ItemImage", R.drawable.oalishijilu);
		item3.put("ItemText", "接收记录");
		gridItems.add(item3);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions outside 0 to 3 fall to the default case and open nothing.
			switch (position) {
			case 0:
				Intent intent = new Intent(WActTeaCherOA.this,
						WActSendMsg.class);
				intent.putExtra("jumpCode", JUMP_CODE_OA);
				intent.putExtra("title", "发通知");
				startActivityWithAnim(intent);
				break;
			case 1:
				Intent intent1 = new Intent(WActTeaCherOA.this,
						WActMsgWorkList.class);
				intent1.putExtra("jumpCode", JUMP_CODE_OA);
				intent1.putExtra("title", "发送记录");
				startActivityWithAnim(intent1);
				break;
			case 2:
				Intent intent2 = new Intent(WActTeaCherOA.this,
						WActContacts.class);
				intent2.putExtra("jumpCode", JUMP_CODE_OA);
				intent2.putExtra("title", "教师通讯录");
				startActivityWithAnim(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(WActTeaCherOA.this,
						WActMsgWorkList.class);
				intent3.putExtra("jumpCode", JUMP_CODE_RECEIVE);
				intent3.putExtra("title", "接收记录");
				startActivityWithAnim(intent3);
				break;
			default:
				break;
			}
		}
	};
}
