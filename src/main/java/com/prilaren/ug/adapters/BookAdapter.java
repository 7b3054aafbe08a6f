/*
 * Fills item_book grid cells from a BookBean list held by reference. The cover comes through
 * Universal Image Loader with the app-wide display options, and the price gets a yen sign. A tap
 * starts BookDetailActivity with the book's "bid" and its name as "title".
 */
package com.prilaren.ug.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BookBean;

import java.util.ArrayList;

/**
 * Grid cells of the book shop's home page: cover, name and price. Tapping a cell opens the book's
 * detail page.
 */
public class BookAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<BookBean> books;

	public BookAdapter(Context context, ArrayList<BookBean> books) {
		this.context = context;
		this.books = books;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookHolder holder;
		// A new cell looks up its children once and keeps them in a BookHolder tag; a recycled
		// cell reuses that holder.
		if (convertView == null) {
			holder = new BookHolder();
			convertView = inflater.inflate(R.layout.item_book, null);
			holder.picImage = (ImageView) convertView.findViewById(R.id.iv_book_pic);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_book_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_book_price);
			convertView.setTag(holder);
		} else {
			holder = (BookHolder) convertView.getTag();
		}
		final BookBean book = books.get(position);
		// displayImage loads asynchronously into the cell's ImageView using
		// WillingOXApp.displayOptions.
		ImageLoader.getInstance().displayImage(book.getPic(), holder.picImage, WillingOXApp.displayOptions);
		holder.nameText.setText(book.getBname());
		// Example: a uprice of 25.5 shows as "￥25.5"; the value is appended as it is, with no
		// formatting.
		holder.priceText.setText("￥" + book.getUprice());
		// Set again on every bind so that a recycled cell opens its current book, which the
		// listener captures through the final local above.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BookDetailActivity.class);
				intent.putExtra("bid", book.getBid());
				intent.putExtra("title", book.getBname());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class BookHolder {
		ImageView picImage;
		TextView nameText, priceText;
	}
}
