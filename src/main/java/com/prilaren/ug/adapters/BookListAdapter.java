/*
 * Binds a list of BookBean records to list rows, one row per book in list order. getView inflates
 * a row only when no recycled view is offered, keeps its child views in a ViewHolder stored as the
 * row's tag, and refills every field from the book at that position on each call. Cover images go
 * through the shared ImageLoader with the display options held by WillingOXApp.
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BookBean;

import java.util.ArrayList;

public class BookListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * same list and shows its changes after notifyDataSetChanged.
     */
    private ArrayList<BookBean> books = new ArrayList();
    private LayoutInflater inflater;
    private Context context;

    public BookListAdapter(Context context, ArrayList books) {
        this.context = context;
        this.books = books;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read without a check.
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever books are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row pays for inflation and the eight findViewById lookups; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.book_list_adapter, null);
            viewHolder.author = (TextView) convertView.findViewById(R.id.tv_author);
            viewHolder.bookName = (TextView) convertView.findViewById(R.id.tv_bookName);
            viewHolder.publisher = (TextView) convertView.findViewById(R.id.tv_from);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.store = (TextView) convertView.findViewById(R.id.tv_store);
            viewHolder.originalPrice = (TextView) convertView.findViewById(R.id.tv_original);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_discount);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        ImageLoader.getInstance().displayImage(books.get(position).getPic(),viewHolder.image, WillingOXApp.displayOptions);
        // Every field is rewritten on each call so a recycled row never keeps text from the book
        // it showed before; each value follows a fixed label.
        viewHolder.bookName.setText("书名："+books.get(position).getBname());
        viewHolder.author.setText("作者："+books.get(position).getAuthor());
        viewHolder.publisher.setText("出版社："+books.get(position).getPress());
        viewHolder.time.setText("上架时间："+books.get(position).getStime());
        viewHolder.store.setText("所属书店："+books.get(position).getBookstore());
        // The price from getUprice goes to tv_discount and the one from getOprice to tv_original,
        // both after the ￥ sign.
        viewHolder.price.setText("￥"+books.get(position).getUprice());
        viewHolder.originalPrice.setText("￥"+books.get(position).getOprice());

        return convertView;
    }

    class ViewHolder {
        TextView bookName;
        TextView publisher;
        TextView author;
        TextView time;
        TextView store;
        TextView originalPrice;
        TextView price;
        ImageView image;
    }
}
