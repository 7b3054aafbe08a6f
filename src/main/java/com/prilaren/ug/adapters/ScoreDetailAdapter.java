/*
 * Fills a list of score entries, each row showing a subject name and a score. Rows are inflated
 * once with three text views cached in a holder, recycled rows reuse that holder, and a null list
 * counts as zero rows.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.models.ScoreDetailData;

import java.util.ArrayList;

/**
 * 功能:成绩详情 适配器
 */
public class ScoreDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<ScoreDetailData> items;

    public ScoreDetailAdapter(Context context, ArrayList<ScoreDetailData> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ScoreDetailHolder holder;
        // New rows create a holder and tag it. The line after this if then reads the holder from
        // the tag for both new and recycled rows, so setTag must stay inside this branch.
        if (convertView == null) {
            holder = new ScoreDetailHolder();
            convertView = inflater.inflate(R.layout.chectscore_detail_item, null);
            holder.subjectText = (TextView) convertView.findViewById(R.id.score_item_km);
            holder.scoreText = (TextView) convertView.findViewById(R.id.score_item_chj);
            holder.commentText = (TextView) convertView.findViewById(R.id.score_item_py);
            convertView.setTag(holder);
        }

        holder = (ScoreDetailHolder) convertView.getTag();
        // The name and score are read as public fields of the entry and passed straight to
        // setText.
        holder.subjectText.setText(items.get(position).name);
        holder.scoreText.setText(items.get(position).score);
        return convertView;
    }

    class ScoreDetailHolder {
        TextView subjectText;
        TextView scoreText;
        TextView commentText;
    }

}
