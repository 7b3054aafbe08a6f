/*
 * Search screen for books, backed by a local history of search terms stored in the SQLite table
 * records (id, name). Typing filters the history with a substring match, newest first. Pressing
 * Enter hides the keyboard, stores the term if it is new and opens BookListActivity with it.
 * Tapping a history row fills the search box and opens the same list. The clear button deletes all
 * history, and cancel closes the screen.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.TempDbHelper;
import com.prilaren.ug.views.BookSearchListView;

public class SearchBookActivity extends BaseActivity {
    private EditText searchEdit;
    private TextView clearView,cancelView;
    private BookSearchListView resultList;
    /**
     * Write helpers put their writable handle in database and close it after each statement.
     */
    private TempDbHelper dbHelper = new TempDbHelper(this);
    private SQLiteDatabase database;
    private BaseAdapter resultAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_book);
        initViews12();
		clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRecords();
                loadRecords("");
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER key-down is handled. Returning false lets the EditText process the
                // key as well.
                if(keyCode == KeyEvent.KEYCODE_ENTER &&event.getAction()==KeyEvent.ACTION_DOWN
                        ){
                    InputMethodManager imm1=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A term is inserted only if an identical name is not already stored, which
                    // keeps duplicates out of the history. The list is then reloaded in full.
                    if (!hasRecord(searchEdit.getText().toString().trim())){
                        insertRecord(searchEdit.getText().toString().trim());
                        loadRecords("");
                    }
                    // The book list is opened only for a non-empty trimmed term.
                    if(!TextUtils.isEmpty(searchEdit.getText().toString().trim())){
                        String str=searchEdit.getText().toString().trim();
                        Intent intent=new Intent(SearchBookActivity.this,BookListActivity.class);
                        intent.putExtra("title","搜索列表");
                        intent.putExtra("bname",str);
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit requeries the history with the untrimmed text, so an empty box shows
                // every record.
                String name = searchEdit.getText().toString();
                loadRecords(name);
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the row's tv_name view, which SimpleCursorAdapter fills
                // from the name column.
                String name = ((TextView) view.findViewById(R.id.tv_name)).getText().toString().trim();
                // setText fires afterTextChanged, so the history is refiltered to this name before
                // the list opens.
                searchEdit.setText(name);
                Intent intent=new Intent(SearchBookActivity.this,BookListActivity.class);
                intent.putExtra("title","搜索列表");
                intent.putExtra("bname",name);
                startActivity(intent);
            }
        });
        loadRecords("");
	}

    private void insertRecord(String name){
        database = dbHelper.getWritableDatabase();
        String sql = "insert into records(name) values(?)";
        database.execSQL(sql, new Object[]{name});
        database.close();
    }

    /**
     * Matches any name containing content, because of the LIKE pattern %content%; for example,
     * "ab" matches "cab". Results are ordered by id, newest first. id is aliased to _id because
     * CursorAdapter requires a column of that name. Each call builds a new adapter that replaces
     * the previous one.
     */
    private void loadRecords(String content){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select id as _id,name from records where name like ? order by id desc ";
        Cursor cursor = db.rawQuery(sql,new String[]{"%" + content + "%"});
        resultAdapter = new SimpleCursorAdapter(this,R.layout.book_search_adapter,cursor,
                new String[]{"name"},new int[]{R.id.tv_name}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        resultList.setAdapter(resultAdapter);
        resultAdapter.notifyDataSetChanged();
    }
    /**
     * Exact name match; it returns true when at least one row exists.
     */
    private boolean hasRecord(String name){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select id as _id,name from records where name =?";
        Cursor cursor = db.rawQuery(sql, new String[]{name});
        if (cursor.moveToNext()){
            return true;
        }
        return false;
    }
    /**
     * Removes every stored search term.
     */
    private void clearRecords(){
        database = dbHelper.getWritableDatabase();
        String sql = "delete from records";
        database.execSQL(sql);
        database.close();
    }
	private void initViews12() {
        searchEdit = (EditText) findViewById(R.id.et_search);
        resultList = (BookSearchListView) findViewById(R.id.listView);
        clearView = (TextView) findViewById(R.id.tv_clear);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
	}
}
