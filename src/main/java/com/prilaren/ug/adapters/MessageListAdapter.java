/*
 * Backs a message list whose row count comes from the list passed to setModels, while every row's
 * sender, date and content are filled with fixed text. Rows are reused through a tag-held holder.
 * setModels only swaps the reference and sends no change notification, so the caller has to call
 * notifyDataSetChanged for the list to update.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.BasesModel;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<BasesModel> models;
    private LayoutInflater inflater;

    public MessageListAdapter(Context c) {
        inflater = LayoutInflater.from(c);
        this.context = c;
    }

    /**
     * Stores the caller's list as is, without copying it or notifying observers.
     */
    public void setModels(List<BasesModel> data) {
        this.models = data;
    }

    @Override
    public int getCount() {
        // Until setModels is called the list is null, so the count is 0 and no rows are requested.
        return models != null ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    class MessageListViewHolder {

        public TextView senderText;

        public TextView contentText;

        public TextView dateText;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasesModel model = models.get(position);
        MessageListViewHolder holdr;
        View view;
        // A recycled row already carries its holder as a tag; only a fresh row is inflated and has
        // its three text views looked up.
        if (convertView != null) {
            holdr = (MessageListViewHolder) convertView.getTag();
            view = convertView;
        } else {
            holdr = new MessageListViewHolder();
            view = inflater.inflate(R.layout.gmsg_list_textitem, null);
            holdr.senderText = (TextView) view.findViewById(R.id.gmsg_itemsender);
            holdr.contentText = (TextView) view.findViewById(R.id.gmsg_item_content);
            holdr.dateText = (TextView) view.findViewById(R.id.gmsg_item_date);
            view.setTag(holdr);
        }
		holdr.senderText.setText("张三");
		holdr.dateText.setText("2016-07-12 14：30：10");
		holdr.contentText.setText("测试测试！");
        view.setTag(holdr);
        return view;
    }

}
