/*
 * Lists merchant types with a name and a picture and turns a tap on a row into navigation. Type id
 * 5 opens BookActivity, 6 opens StoreActivity, and any other id opens Gas_StationActivity with the
 * type's name and id as extras. Rows are recycled through a ViewHolder stored in the view's tag,
 * and each bind installs a fresh click listener so the handler reads the position the row
 * currently shows.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BookActivity;
import com.prilaren.ug.activity.Gas_StationActivity;
import com.prilaren.ug.activity.StoreActivity;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MerchantType;

import java.util.ArrayList;

public class MerchantTypeListAdapter extends BaseAdapter {


    private ArrayList<MerchantType> merchantTypes = new ArrayList();
    private LayoutInflater inflater;
    private Context context;


    public MerchantTypeListAdapter(Context context, ArrayList<MerchantType> merchantTypes) {
        this.inflater = LayoutInflater.from(context);
        this.merchantTypes = merchantTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return merchantTypes == null ? 0 : merchantTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the MerchantType itself, so callers can read it by position.
        return merchantTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift with inserts and removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and searched for its name and image views; a recycled row
        // takes its holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.event_item_adapter, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Name and picture are set on every bind so a recycled row shows only the current type.
        viewHolder.name.setText(merchantTypes.get(position).getMerchantTypeName());
        //加载活动图片
        ImageLoader.getInstance().displayImage(merchantTypes.get(position).getPic(),viewHolder.image, WillingOXApp.displayOptions);

        // The listener captures the final position, and replacing it on each bind keeps a recycled
        // row from opening the type it showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The id is read again at tap time, so the branch follows whatever item sits at
                // that position when the row is tapped.
                if(merchantTypes.get(position).getMerchantTypeId()==5){
                    Intent book = new Intent(context, BookActivity.class);
                    context.startActivity(book);
                }
                else if(merchantTypes.get(position).getMerchantTypeId()==6){
                    Intent store = new Intent(context, StoreActivity.class);
                    context.startActivity(store);
                }
                else {
                    Intent intent = new Intent(context, Gas_StationActivity.class);
                    // The type name travels under the key "titile" exactly as spelled, so the
                    // receiving activity must use that key.
                    intent.putExtra("titile", merchantTypes.get(position).getMerchantTypeName());//传递商家名字
                    // The id is sent as a String built by appending an empty string, so id 7
                    // becomes "7" and must be read with getStringExtra.
                    intent.putExtra("id", merchantTypes.get(position).getMerchantTypeId() + "");
                    context.startActivity(intent);
                }
            }
        });

        return convertView;

    }

    class ViewHolder{
        TextView name;
        ImageView image;
    }
}
