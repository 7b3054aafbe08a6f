/*
 * Supplies the cells of a grid of event categories, each showing a category name with a separator
 * line beside it. The list comes from the constructor or later from setEventTypes, and a caller
 * that swaps the list must call notifyDataSetChanged itself. getView reuses recycled cells through
 * a tag holder. It hides the separator on every third cell.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.EventTypeReturnModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:活动分类 适配器
 */
public class EventTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<EventTypeReturnModel> eventTypes = new ArrayList<EventTypeReturnModel>();
    Resources resources;
    Drawable drawable;
    /**
     * This constructor leaves resources unset and keeps the empty default list, so the count stays
     * zero until setEventTypes supplies data.
     */
    public EventTypeAdapter(Context mContext){
        inflater = LayoutInflater.from(mContext);
        this.context=mContext;
    }
    public EventTypeAdapter(Context context, List<EventTypeReturnModel> eventTypes) {
        this.context=context;
        this.eventTypes = eventTypes;
        resources=context.getResources();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is replaced here; the grid is not refreshed.
     */
    public void setEventTypes(List<EventTypeReturnModel> entityList) {
        this.eventTypes = entityList;
    }

    @Override
    public int getCount() {
        return eventTypes!=null?eventTypes.size():0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            EventTypeHolder holder;
            if (convertView != null) {
                holder = (EventTypeHolder) convertView.getTag();
            } else {
                holder = new EventTypeHolder();
                convertView = inflater.inflate(R.layout.gv_item_evet, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.gv_event_tv);
                holder.lineText = (TextView) convertView
                        .findViewById(R.id.txt_line);
                convertView.setTag(holder);
            }
            // Positions are zero-based, so a multiple of three in position + 1 picks the third,
            // sixth, ninth cell and so on. For example, position 2 gives 3 % 3 == 0 and hides the
            // line, while positions 0 and 1 show it. The else branch is needed because a recycled
            // cell may still carry the hidden state from an earlier position.
            if ((position + 1) % 3 == 0) {
                holder.lineText.setVisibility(View.INVISIBLE);
            } else {
                holder.lineText.setVisibility(View.VISIBLE);
            }
            // A null name is shown as an empty string.
            holder.nameText.setText(eventTypes.get(position).getName() == null ? "" : eventTypes.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class EventTypeHolder {
        public TextView nameText;
        public TextView lineText;
    }
}
