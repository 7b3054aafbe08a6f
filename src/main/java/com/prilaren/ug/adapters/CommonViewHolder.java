package com.prilaren.ug.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Generic holder that inflates a layout once and stores itself as the root view's tag. It also
 * caches child views by id, so each id is looked up once per row view.
 */
public class CommonViewHolder {
    private Context context;
    private SparseArray<View> views;
    private View rootView;
    private int position;

    public CommonViewHolder(Context context, int layoutId, ViewGroup parent, int position) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the view. The caller returns it from getView.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        views = new SparseArray<View>();
        this.position = position;
        // get() recovers the holder from a recycled convertView through this tag. A convertView
        // inflated any other way fails the cast there.
        rootView.setTag(this);
    }

    /**
     * 获取CommonViewHolder
     *
     * @param context     the context
     * @param convertView 复用的view
     * @param parent      the parent
     * @param layoutId    layout的资源id
     * @param position    the position
     * @return 复用或新建的CommonViewHolder
     */
    public static CommonViewHolder get(Context context, View convertView, int layoutId, ViewGroup parent, int position) {
        CommonViewHolder holder;
        if (convertView == null) {
            holder = new CommonViewHolder(context, layoutId, parent, position);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
            // The position is refreshed on reuse, because a recycled row now shows a different
            // item.
            holder.position = position;
        }
        return holder;
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Finds a view that was identified by the id attribute from the XML.
     *
     * @param viewId the view id
     * @param <T>    the type of view
     * @return the view of type T
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // An id not found in the layout stores null, so every later lookup for it calls
            // findViewById again.
            views.put(viewId, view);
        }
        // This cast is unchecked. The caller's target type must match the view's real class, or a
        // ClassCastException is thrown at the caller's assignment.
        return (T) view;
    }

    /**
     * 给文本控件设置值
     *
     * @param viewId the view id
     * @param text   the text
     * @return this holder
     */
    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 给ImageView设置图片
     *
     * @param viewId   the view id
     * @param drawable the image's drawable resource id
     * @return this holder
     */
    public CommonViewHolder setImageResource2(int viewId, int drawable) {
        ImageView view = findView(viewId);
        view.setImageResource(drawable);
        return this;
    }

    /**
     * 给ImageView设置图片
     *
     * @param viewId the view id
     * @param bm     the image's Bitmap
     * @return this holder
     */
    public CommonViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

}
