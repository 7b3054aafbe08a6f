/*
 * Shows shop labels as grid cells, each with an image and white label text. Images are loaded with
 * Picasso from the label's image address, or from the ic_launcher drawable when that address is
 * empty. Cells are reused through a ViewHolder kept in the view's tag.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.models.Shop_label;
import com.prilaren.ug.utils.StringUtils;

import java.util.List;

public class ShopLabelAdapter2 extends BaseAdapter {

    private List<Shop_label> shopLabels;
    private Context context;

    /**
     * No inflater is stored; getView gets one from the context whenever a new cell is needed.
     */
    public ShopLabelAdapter2(Context context, List<Shop_label> shopLabels) {
        this.context = context;
        this.shopLabels = shopLabels;
    }

    @Override
    public int getCount() {
        // The list must be non-null, as size is read without a check.
        return shopLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return shopLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when labels are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ac_grid_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.home_gallery_item_image);
            viewHolder.label = (TextView) convertView.findViewById(R.id.home_gallery_item_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches load through Picasso, so a recycled cell's image is always replaced, and
        // Picasso drops any earlier request still pending for that same ImageView.
        if (!StringUtils.isEmpty(shopLabels.get(position).getShop_label_img())) {
            Picasso.with(context).load(shopLabels.get(position).getShop_label_img()).into(viewHolder.image);
        } else {
            Picasso.with(context).load(R.drawable.ic_launcher).into(viewHolder.image);
        }
        // The label text comes from getShop_label_context.
        viewHolder.label.setText(shopLabels.get(position).getShop_label_context());
        // White is applied again on every bind, overriding the color set in the layout.
        viewHolder.label.setTextColor(Color.WHITE);
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView label;
    }
}
