/*
 * Shows one book's details and lets a logged-in user go on to buy it. onInitData reads the "title"
 * and "bid" extras, shows the title and starts BookDetailTask. That task fetches the book by id
 * off the main thread, parses it into the book field and posts a what=1 message to handler3, which
 * fills the image and text views. The buy image opens CheckBillActivity with the book attached,
 * but only when the isLogin preference is true and the book has loaded.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BookBean;
import com.prilaren.ug.net.StatusHandler;

public class BookDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView titleText;
	private Button leftButton;

	private ImageView bookImage;
	private TextView nameText;
	private TextView remarkText;
	private TextView uPriceText;
	private TextView uPriceSaleText;
	private TextView originalPriceText;
	private TextView authorText;
	private TextView pressText;
	private TextView storeText;
	private TextView timeText;
	private TextView isbnText;

	private ImageView buyButton;

	/**
	 * Null until BookDetailTask parses a successful response; both the buy click and handler3 read
	 * it.
	 */
	private BookBean book;

	/**
	 * Taken from the "bid" extra and passed unchanged to getBookDetail, so a missing extra sends
	 * null.
	 */
	private String bookId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail);

		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);

		nameText = (TextView) findViewById(R.id.tv_name);
		remarkText = (TextView) findViewById(R.id.tv_remark);
		uPriceText = (TextView) findViewById(R.id.tv_uprice);
		uPriceSaleText = (TextView) findViewById(R.id.tv_uprice1);
		originalPriceText = (TextView) findViewById(R.id.tv_original);
		authorText = (TextView) findViewById(R.id.tv_author);
		pressText = (TextView) findViewById(R.id.tv_press);
		storeText = (TextView) findViewById(R.id.tv_store);
		timeText = (TextView) findViewById(R.id.tv_time);
		isbnText = (TextView) findViewById(R.id.tv_isbn);

		bookImage = (ImageView) findViewById(R.id.iv_img);
		buyButton = (ImageView) findViewById(R.id.iv_goumai);
	}

	@Override
	public void onInitData() {
		String title = getIntent().getStringExtra("title");
		bookId = getIntent().getStringExtra("bid");

		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		// This title shows while the book loads; handler3 replaces it with the book's name.
		titleText.setText(title);

		new BookDetailTask().execute();
	}

	@Override
	public void initListeners() {
		buyButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;

		case R.id.iv_goumai:

			// The preference defaults to false, so a missing isLogin key counts as logged out and
			// opens the login dialog.
			if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
				Intent intent = new Intent(BookDetailActivity.this,
						CheckBillActivity.class);

				Bundle bundle = new Bundle();
				// book stays null until BookDetailTask succeeds, so a tap before then opens
				// nothing.
				if (book == null) {
					break;
				}
				// CheckBillActivity receives the whole BookBean under the key "bookbean";
				// putSerializable requires BookBean to be Serializable.
				bundle.putSerializable("bookbean", book);
				intent.putExtras(bundle);

				startActivityWithAnim(intent);
			} else {
				showLoginRequiredDialog(this);
			}
			break;
		}
	}

	private class BookDetailTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetchBookDetail(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showBookDetail(result);
		}

		protected ApiResult fetchBookDetail(Void... params) {
			ApiService as = new ApiService();
			return as.getBookDetail(bookId);
		}

		protected void showBookDetail(ApiResult result) {
			// A resultCode of 1 marks success; otherwise a toast is shown and book stays null.
			if (result != null && result.resultCode == 1) {
				try {
					// The data is parsed as an object, then turned back into a string and bound to
					// BookBean. On a JSONException the error is only logged, no message is sent
					// and the views keep their initial contents.
					JSONObject obj = JSON.parseObject(result.data);
					BookDetailActivity.this.book = JSON.parseObject(obj.toString(), BookBean.class);
					// The view update is posted to handler3 as what=1 rather than done inline
					// here.
					Message msg = new Message();
					msg.what = 1;
					handler3.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(BookDetailActivity.this, "获取书籍详情失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reacts only to what=1 and reads book without a null check, so that message must be sent only
	 * after book is set, as showBookDetail does.
	 */
	private Handler handler3 = new StatusHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 1:
					ImageLoader.getInstance().displayImage(book.getPic(), bookImage, WillingOXApp.displayOptions);
					nameText.setText(book.getBname());
					titleText.setText(book.getBname());
					remarkText.setText(book.getRemarks());
					// The unit price and the sale price both show getUprice, and every price gets
					// a ￥ prefix, so a uprice of 25 reads ￥25.
					uPriceText.setText("￥" + book.getUprice());
					uPriceSaleText.setText("￥" + book.getUprice());
					originalPriceText.setText("￥" + book.getOprice());
					authorText.setText(book.getAuthor());
					pressText.setText(book.getPress());
					storeText.setText(book.getBookstore());
					timeText.setText(book.getStime());
					isbnText.setText(book.getISBN());
					break;
				}
			}
		}
	};
}
