/*
 * Shows the conversation list, one row per DBMailListItem with avatar, unread marker, nickname,
 * age and height with their unit strings, and a preview of the last message. Rows are recycled
 * through a ViewHolder kept as the view tag. The holder also keeps the bound item, so code holding
 * a row can reach it.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.db.DBMailListItem;
import com.app.util.image.FinalBitmap;
import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {
	
	private Context context;

	private List<DBMailListItem> mailLists;

	public MsgListAdapter(Context context, List<DBMailListItem> mailLists) {
		this.context = context;
		this.mailLists = mailLists;
	}

	@Override
	public int getCount() {
		return mailLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mailLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;

		if (convertView == null) {
			view = View.inflate(context, R.layout.message_list_item, null);

			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.iv_mesg_user_head);
			holder.count = (TextView) view.findViewById(R.id.tv_mesg_count);
			holder.name = (TextView) view.findViewById(R.id.tv_mesg_user_name);
			holder.age = (TextView) view.findViewById(R.id.tv_mesg_user_age);
			holder.height = (TextView) view.findViewById(R.id.tv_mesg_user_height);
			holder.info = (TextView) view.findViewById(R.id.tv_mesg_info);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		DBMailListItem mailList = mailLists.get(position);

		FinalBitmap.create(context).setImage(holder.image, mailList.getImage(), mailList.getSex());
		// The unread marker is only shown or hidden; no count is written into it.
		if (mailList.isUnread()) {
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		holder.name.setText(mailList.getNickName());
		// Numbers are joined to unit strings from resources, e.g. age 25 becomes "25" followed by
		// the age_unit text.
		holder.age.setText(mailList.getAge() + getResString(R.string.age_unit));
		holder.height.setText(mailList.getHeight() + getResString(R.string.height_unit));
		
		// Voice messages preview as the str_voice string instead of their stored text, which for
		// voice is not readable content.
		if (!StringUtils.isEmpty(mailList.getType()) && mailList.getType().equals("VOICE")) {
			holder.info.setText(getResString(R.string.str_voice));
		}else{
			holder.info.setText(mailList.getText());
		}
		holder.mailList = mailList;

		return view;
	}

	public static class ViewHolder {
		ImageView image;
		TextView count;
		TextView name;
		TextView age;
		TextView height;
		TextView info;
		
		/** 邮件实体 **/
		public DBMailListItem mailList;
	}
	
	/**
	 * public method ===========================================
	 */	
	public void addAll(List<DBMailListItem> mails) {
		// Appends to the current list; the caller must call notifyDataSetChanged afterwards.
		this.mailLists.addAll(mails);
	}
	
	public void clearDBMailListItems() {
		if (mailLists != null) {
			mailLists.clear();
		}
	}
	
	public String getResString(int id) {
		return context.getResources().getString(id);
	}

}
