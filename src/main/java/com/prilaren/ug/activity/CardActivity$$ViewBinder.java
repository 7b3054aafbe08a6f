/*
 * Connects a CardActivity's views to its fields by resource id and routes clicks on the back
 * button to its btn method. findRequiredView gets a description of each field for its error
 * message if the view is absent. unbind clears the same four fields so the activity no longer
 * holds the views.
 */
package com.prilaren.ug.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilaren.ug.R;

public class CardActivity$$ViewBinder<T extends com.prilaren.ug.activity.CardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv_text, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.title_tv_text, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btn' and method 'btn'");
    target.btn = finder.castView(view, R.id.title_btn_left, "field 'btn'");
    // DebouncingOnClickListener ignores rapid repeat clicks before calling target.btn().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn();
      }
    });
    view = finder.findRequiredView(source, R.id.list_card, "field 'listView'");
    target.listView = finder.castView(view, R.id.list_card, "field 'listView'");
    view = finder.findRequiredView(source, R.id.card_pull_refresh_view, "field 'mPullToRefreshView'");
    target.mPullToRefreshView = finder.castView(view, R.id.card_pull_refresh_view, "field 'mPullToRefreshView'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.btn = null;
    target.listView = null;
    target.mPullToRefreshView = null;
  }
}
