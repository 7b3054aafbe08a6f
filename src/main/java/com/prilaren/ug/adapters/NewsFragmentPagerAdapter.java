/*
 * Serves the fragments of a shared list by position and lets FragmentStatePagerAdapter save and
 * drop the state of off-screen fragments.
 */
package com.prilaren.ug.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One news page per channel, from the fragment list the home tab keeps. Pages are rebuilt from
 * that list whenever the adapter is set again or notified, so refilling the list changes them.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Reports every page as gone on notifyDataSetChanged, so the pager rebuilds all pages
		// instead of keeping fragments at their old positions.
		return POSITION_NONE;
	}
}
