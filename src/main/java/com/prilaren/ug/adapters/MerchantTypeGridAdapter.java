/*
 * Fills grid cells with merchant type names, using the gv_item_evet cell layout and a ViewHolder
 * kept in the view's tag. A divider inside each cell is shown or hidden by position, and binding
 * errors are printed rather than thrown.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.MerchantType;

import java.util.ArrayList;

public class MerchantTypeGridAdapter extends BaseAdapter {

    private ArrayList<MerchantType> merchantTypes = new ArrayList();
    private LayoutInflater inflater;
    private Context context;

    public MerchantTypeGridAdapter(Context context, ArrayList<MerchantType> merchantTypes) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Keeps the caller's list itself, not a copy.
        this.merchantTypes = merchantTypes;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return merchantTypes != null ? merchantTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        try {
            // A recycled cell brings its holder in its tag; otherwise the cell is inflated and
            // both child views are looked up once.
            if (null != convertView) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.gv_item_evet, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.gv_event_tv);
                viewHolder.divider = (TextView) convertView.findViewById(R.id.txt_line);
                convertView.setTag(viewHolder);
            }
            // Hidden when position + 1 is divisible by 3, e.g. positions 2 and 5; the else branch
            // makes a recycled cell visible again after such a position.
            if ((position + 1) % 3 == 0) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            // A null type name shows as empty text.
            viewHolder.name.setText(merchantTypes.get(position).getMerchantTypeName() == null ? "" : merchantTypes.get(position).getMerchantTypeName());

        } catch (Exception exception) {
            // Any exception is only printed, and the view is returned as it is.
            exception.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView divider;
    }
}
