/*
 * Supplies pager pages from a caller-held list of Fragments. The pager asks getCount for the page
 * total and getItem for each page by position, and both read that list directly each time.
 */
package com.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment页面适配器。保存传入的列表本身，之后往列表里加的页面在notifyDataSetChanged后生效。
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public HomeFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Position must lie in 0..size-1, or ArrayList.get throws IndexOutOfBoundsException.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
