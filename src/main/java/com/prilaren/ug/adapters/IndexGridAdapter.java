/*
 * Fills a home grid from JiaXiaoImgBean entries, each cell using the entry's source as its image
 * background and optionally showing a count badge. getView reuses cells through a tag-held holder
 * and chooses the badge state from the entry's isShow flag and number on every bind. getItem and
 * getItemId carry no data.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.JiaXiaoImgBean;

import java.util.ArrayList;

/**
 * 首页 GridView Adapter
 */
public class IndexGridAdapter extends BaseAdapter {
    private ArrayList<JiaXiaoImgBean> items;
    private Context context = null;
    private LayoutInflater inflater;

    public IndexGridAdapter(Context c, ArrayList<JiaXiaoImgBean> items) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is not asked for any position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    class IndexGridViewHolder {
        ImageView imageView;
        TextView countText;
        RelativeLayout badgeLayout;
    }

    @Override
    public View getView(final int position, View arg1, ViewGroup arg2) {
        IndexGridViewHolder viewHolder;
        View convertView;
        if (arg1 == null) {
            convertView = inflater.inflate(R.layout.index_grid_item, null);
            viewHolder = new IndexGridViewHolder();
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.grid_imageview);
            viewHolder.countText = (TextView) convertView
                    .findViewById(R.id.grid_textview);
            viewHolder.badgeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_circle);
            convertView.setTag(viewHolder);
        } else {
            convertView = arg1;
            viewHolder = (IndexGridViewHolder) convertView.getTag();
        }

        // getSource is used as a drawable resource id for the background.
        viewHolder.imageView.setBackgroundResource(items.get(position).getSource());
        // The badge shows only when isShow is true and the number is nonzero; both other paths
        // hide it, so a recycled cell never keeps an earlier badge.
        if (items.get(position).isShow()) {
            if (items.get(position).getNum() != 0) {
                viewHolder.badgeLayout.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text: 150 shows "99+" while 99 shows "99";
                // nonzero values below 100, negatives included, are shown as they are, so -3 shows
                // "-3".
                if (items.get(position).getNum() > 99) {
                    viewHolder.countText.setText("99+");
                }
                else {
                    // Appending an empty string turns the int into its decimal text.
                    viewHolder.countText.setText(items.get(position).getNum() + "");
                }
            }
            else {
                viewHolder.badgeLayout.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.badgeLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

}
