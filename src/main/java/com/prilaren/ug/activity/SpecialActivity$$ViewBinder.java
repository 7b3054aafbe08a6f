/*
 * Connects SpecialActivity to its layout: bind looks up each required view by id, casts it into
 * the matching target field and routes debounced clicks on the back button to target.btn(), and
 * unbind clears the same four fields.
 */
package com.prilaren.ug.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilaren.ug.R;
import com.prilaren.ug.views.PullToRefreshView;

public class SpecialActivity$$ViewBinder<T extends SpecialActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, so each of these views must exist in activity_special.
    view = finder.findRequiredView(source, R.id.title_tv_text, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv_text, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btn' and method 'btn'");
    target.btn = finder.castView(view, R.id.title_btn_left, "field 'btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_special, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_special, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rv_special, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.rv_special, "field 'mPullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn = null;
    target.listView = null;
    target.mPullToRefreshView = null;
  }
}
