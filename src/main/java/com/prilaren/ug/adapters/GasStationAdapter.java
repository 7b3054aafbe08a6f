/*
 * Shows gas station rows with a merchant picture, name, phone and address. The list passed to the
 * constructor is used directly, and each row is built from it by position. Views are inflated once
 * and cached in a holder kept as the row's tag. A missing picture falls back to a default
 * drawable, and null text fields are shown as empty strings.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.Gas_Station;

import java.util.ArrayList;

/**
 * 类描述：加油站列表适配器
 */
public class GasStationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Gas_Station> items = new ArrayList<Gas_Station>();

    /**
     * The list arrives as a raw ArrayList and is assigned unchecked to the typed field. Its
     * elements are therefore cast to Gas_Station only when getView reads them.
     */
    public GasStationAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GasStationHolder holder;
        // New rows are inflated without a parent and have their four child views cached, while
        // recycled rows reuse the holder from the tag.
        if (convertView == null) {
            holder=new GasStationHolder();
            convertView = inflater.inflate(R.layout.list_item_gas, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_orgName);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_orgPhone);
            holder.addressText = (TextView) convertView.findViewById(R.id.tv_orgAddress);
            holder.picView = (ImageView) convertView.findViewById(R.id.ig_orgPic);
            convertView.setTag(holder);
        } else {
            holder = (GasStationHolder) convertView.getTag();
        }
        //图片可能为空
        if(TextUtils.isEmpty(items.get(position).getMerchantPic())){
            // The image is cleared first because a recycled row may still hold an earlier
            // station's picture; the default background is then set.
            holder.picView.setImageDrawable(null);
            holder.picView.setBackgroundResource(R.drawable.img_def);
        }else{
            // Non-empty picture strings go to the shared image loader with the app-wide display
            // options.
            ImageLoader.getInstance().displayImage(items.get(position).getMerchantPic(),holder.picView,WillingOXApp.displayOptions);
        }
        // Each text getter is called twice, and a null value becomes an empty string so the field
        // shows blank.
        holder.nameText.setText(items.get(position).getMerchantName() == null ? "" : items.get(position).getMerchantName());
        holder.phoneText.setText(items.get(position).getMerchantPhone() == null ? "" : items.get(position).getMerchantPhone());
        holder.addressText.setText(items.get(position).getMerchantAddress() == null ? "" : items.get(position).getMerchantAddress());
        return convertView;
    }

    public class GasStationHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public ImageView picView;
    }
}
