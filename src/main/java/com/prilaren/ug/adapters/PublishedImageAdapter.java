/*
 * Backs a picture grid that reads the picked images from a shared static list rather than from
 * adapter fields. The grid shows each chosen bitmap and, while fewer than nine are chosen, one
 * extra cell with an add-picture icon after them. Cell size is recomputed from the screen width on
 * every bind. The selected flag and the selected position are stored for callers and do not change
 * how cells are drawn.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilaren.ug.R;
import com.prilaren.ug.utils.ViewUtils;

/**
 * 功能:发布界面 图片 适配器
 */
public class PublishedImageAdapter extends BaseAdapter {

    private Context context;
    private boolean selected;
    private LayoutInflater inflater;
    /**
     * -1 means no cell is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public PublishedImageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    @Override
    public int getCount() {
        // With nine images the count equals the list size, so no add cell appears. Below nine it
        // is size + 1; for example, 4 images give 5 cells, the last one being the add icon.
        return (com.prilaren.ug.inmages.SelectedImages.images.size() == 9) ? com.prilaren.ug.inmages.SelectedImages.images.size() : com.prilaren.ug.inmages.SelectedImages.images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PublishedImageHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            holder = new PublishedImageHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (PublishedImageHolder) convertView.getTag();
        }
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Each cell side is the screen width less 50 pixels, divided by three. On a
        // 1080-pixel-wide screen both sides become (1080 - 50) / 3 = 343 after integer division.
        params.width = (ViewUtils.getScreenWidth(context) - 50) / 3;
        params.height = (ViewUtils.getScreenWidth(context) - 50) / 3;
        holder.imageView.setLayoutParams(params);
        // The cell right after the last chosen image shows the add icon, decoded from resources on
        // each bind.
        if (position == com.prilaren.ug.inmages.SelectedImages.images.size()) {
            holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
                    convertView.getResources(), R.drawable.icon_addpic_focused));
            if (position == 9) {
                holder.imageView.setVisibility(View.GONE);
            }
        } else {
            // Earlier cells show the stored bitmap of the image at that index in the shared list.
            holder.imageView.setImageBitmap(com.prilaren.ug.inmages.SelectedImages.images.get(position).getBitmap());
        }
        return convertView;
    }


    public class PublishedImageHolder {
        public ImageView imageView;
    }


}
