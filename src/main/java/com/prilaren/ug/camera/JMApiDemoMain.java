/*
 * Shows a list of SDK demo entries and opens the activity for whichever entry is tapped. Each row
 * comes from the static demoItems array through DemoAdapter, and a click passes the row position
 * to startDemo, which launches that entry's activity class. onCreate calls the native interface's
 * init after wiring the list, and onDestroy calls uninit, then ends the process unless the
 * activity is only being recreated.
 */
package com.prilaren.ug.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

public class JMApiDemoMain extends Activity {
    /**
     * Array order sets both the row order and the click positions, so each added entry becomes one
     * more row and one more launch target.
     */
    private static final DemoItem[] demoItems = {
            new DemoItem(R.string.demo_title_login,
            		R.string.demo_login_getDeviceList, LoginDemo.class),
    };

    private static class DemoItem {
        private final int titleRes;
        private final int descRes;
        private final Class<? extends Activity> activityClass;

        public DemoItem(int titleRes, int descRes,
                Class<? extends Activity> activityClass) {
            this.titleRes = titleRes;
            this.descRes = descRes;
            this.activityClass = activityClass;
        }
    }

    /**
     * Positions passed to the adapter index demoItems directly, and the item id is just that
     * position.
     */
    private class DemoAdapter extends BaseAdapter {
        public DemoAdapter() {
        }

        @Override
        public int getCount() {
            return demoItems.length;
        }

        @Override
        public Object getItem(int position) {
            return demoItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(JMApiDemoMain.this,
                    R.layout.demo_info_item, null);

            TextView title = (TextView) view.findViewById(R.id.title);
            TextView desc = (TextView) view.findViewById(R.id.desc);

            // Passing an int to setText looks it up as a string resource, so titleRes and descRes
            // must be string ids.
            title.setText(demoItems[position].titleRes);
            desc.setText(demoItems[position].descRes);
            return view;
        }
    }

    ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        TextView textInfo = (TextView)this.findViewById(R.id.text_Info);
        textInfo.setTextColor(Color.BLUE);
        textInfo.setText("SDK-DEMO.");
        
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new DemoAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                startDemo(position);
            }
        });
        
        // Paired with uninit in onDestroy; a configuration change runs uninit on the old instance,
        // then init again in the new one's onCreate.
        WillingOXApp.getJniInterface().init();
    }

    private void startDemo(int position) {
        // The position from the click listener picks the entry, for example 0 opens LoginDemo.
        Intent intent = new Intent(this, demoItems[position].activityClass);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	WillingOXApp.getJniInterface().uninit();
    	// On rotation or another configuration change the process is kept alive for the recreated
    	// activity; otherwise System.exit ends it once uninit has run.
    	if (!isChangingConfigurations()) {
    		System.exit(0);
    	}
    }
}
