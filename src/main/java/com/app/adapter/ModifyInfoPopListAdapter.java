/*
 * Feeds a list popup with IdNamePair choices, shown by name. The adapter keeps its own list, so
 * cleanItem and addItem, followed by notifyDataSetChanged, change the shown options. getView
 * inflates a row only when none is recycled, and keeps the row's views in a ViewHolder stored as
 * the view's tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.IdNamePair;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料选择弹出列表。复制传入的列表，调用方可以清空、重填自己的列表再addItem。
 */
public class ModifyInfoPopListAdapter extends BaseAdapter {
	private Context context;
	private List<IdNamePair> items = new ArrayList<IdNamePair>();

	public ModifyInfoPopListAdapter(Context context, List<IdNamePair> items) {
		this.context = context;
		// addAll throws NullPointerException if the incoming list is null, so the constructor
		// needs a list, even an empty one.
		this.items.addAll(items);
	}

	public void addItem(List<IdNamePair> list) {
		items.addAll(list);
	}

	public void cleanItem() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row gets a new holder; a recycled row brings its holder in its
		// tag, which avoids repeating findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.modify_info_pop_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.tv_modify_info_pop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Storing the pair on the holder lets code that has the row view read the chosen pair back
		// from its tag.
		holder.item = items.get(position);
		holder.text.setText(holder.item.getName());
		return convertView;
	}

	public static class ViewHolder {
		public IdNamePair item;
		TextView text;
	}
}
