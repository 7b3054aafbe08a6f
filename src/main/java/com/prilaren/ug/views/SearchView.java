/*
 * Search bar built by inflating search_layout into this layout, with a text input and a back
 * button found by id. A search runs when the keyboard's search action fires or when the back
 * button is tapped. It passes the input text to the registered OnSearchListener and then toggles
 * the soft keyboard.
 */
package com.prilaren.ug.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.utils.ClearEditText;

public class SearchView extends LinearLayout implements View.OnClickListener{
	private ClearEditText searchInput;
	private ImageView searchIcon;
	private TextView backButton;
	private OnSearchListener listener;
	/**
	 * Kept from the constructor for the keyboard service and for finishing, which needs it to be
	 * an Activity.
	 */
	private Context context;
	
	public void setSearchViewListener(OnSearchListener listener){
		this.listener = listener;
	}  
	
	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		initViews();
	}

	private void initViews() {
		
		searchInput = (ClearEditText) findViewById(R.id.search_et_input);
		backButton =  (TextView) findViewById(R.id.search_btn_back);
		backButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		
		// This listener replaces the one set on backButton just above, so a tap on it runs a
		// search.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				performSearch(searchInput.getText().toString());
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){
                      performSearch(searchInput.getText().toString());
				}
				// Returning true marks every editor action as handled, including ones that are not
				// a search.
				return true;
			}
		});
	}
	
	private void performSearch(String text) {
		if (listener != null) {
			// Reads the input again instead of using the argument; with no listener set, only the
			// keyboard step runs.
			listener.onSearch(searchInput.getText().toString());
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn_back:
			((Activity)context).finish();
			break;
		}
	}
	
	public interface OnSearchListener {  
		public void onSearch(String keywords);  
	} 
}
