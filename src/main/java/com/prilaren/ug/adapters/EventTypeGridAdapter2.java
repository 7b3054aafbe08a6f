/*
 * Produces grid cells for event categories, each made of a name plus a separator line, with the
 * line hidden on each third cell. Data arrives through the constructor or setEventTypes, and a
 * caller that swaps lists must call notifyDataSetChanged itself. Cells are inflated once and then
 * recycled. The looked-up views are kept in a holder set as the view's tag.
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

public class EventTypeGridAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<EventTypeReturnModel> eventTypes = new ArrayList<EventTypeReturnModel>();
    Resources resources;
    Drawable drawable;
    /**
     * This constructor only prepares the inflater; until setEventTypes is called, the empty
     * default list makes the count zero.
     */
    public EventTypeGridAdapter2(Context mContext){
        inflater = LayoutInflater.from(mContext);
        this.context=mContext;
    }
    public EventTypeGridAdapter2(Context context, List<EventTypeReturnModel> eventTypes) {
        this.context=context;
        this.eventTypes = eventTypes;
        resources=context.getResources();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing null is tolerated by getCount, which then reports zero cells.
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
            EventTypeGridHolder holder;
            // Recycled cells already carry their holder in the tag, so only new cells pay for
            // inflation and findViewById.
            if (convertView != null) {
                holder = (EventTypeGridHolder) convertView.getTag();
            } else {
                holder = new EventTypeGridHolder();
                convertView = inflater.inflate(R.layout.gv_item_evet, null);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.gv_event_tv);
                holder.lineText = (TextView) convertView
                        .findViewById(R.id.txt_line);
                convertView.setTag(holder);
            }
            // For position 5, (5 + 1) % 3 is 0, so the line is set invisible; for position 4 it is
            // 2 and the line is shown. INVISIBLE keeps the line's space in the layout, unlike
            // GONE.
            if ((position + 1) % 3 == 0) {
                holder.lineText.setVisibility(View.INVISIBLE);
            } else {
                holder.lineText.setVisibility(View.VISIBLE);
            }
            // getName is read twice, and a null value becomes an empty string before it reaches
            // setText.
            holder.nameText.setText(eventTypes.get(position).getName() == null ? "" : eventTypes.get(position).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class EventTypeGridHolder {
        public TextView nameText;
        public TextView lineText;
    }
}
