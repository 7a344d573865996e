/*
 * Backs a bank chooser list with an array of bank names. Each row gets an icon read from assets by
 * its position, and one chosen row can be highlighted. setNewposition records the chosen index and
 * turns highlighting on, but it redraws nothing itself, so the new colours appear only as rows are
 * bound again.
 */
package com.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.image.ImageUtil;
import com.renmevo.buildin.R;

public class SelectBankDialogAdapter extends BaseAdapter {
	
	private Context context;
	private String[] strs;
	/**
	 * While this is false, getView leaves row backgrounds untouched.
	 */
	private boolean isSelected = false;
	
	public int getNewposition() {
		return newposition;
	}

	public void setNewposition(int newposition,boolean isSelected) {
		this.newposition = newposition;
		this.isSelected = isSelected;
	}

	private int newposition;

	public SelectBankDialogAdapter(Context context,String[] strs) {
		this.context = context;
		this.strs = strs;
	}

	@Override
	public int getCount() {
		return strs.length;
	}

	@Override
	public Object getItem(int position) {
		return strs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView==null) {
			view = View.inflate(context, R.layout.select_bank_list_item, null);
			holder = new ViewHolder();
			holder.bank_icon = (ImageView) view.findViewById(R.id.iv_select_bank_icon);
			holder.bank_name = (TextView) view.findViewById(R.id.tv_select_bank_name);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Icons match names only by index: position 3 loads bankicon/bank_icon_3.png, so the asset
		// files must follow the order of strs.
		String path = "bankicon/bank_icon_"+position+".png";
		// The bitmap is read from assets again on every bind.
		Bitmap bitmap = ImageUtil.getImageFromAssetsFile(path, context);
		holder.bank_icon.setImageBitmap(bitmap);
		String str = strs[position];
		holder.bank_name.setText(str);
		holder.str = str;
		{
			if (isSelected) {
				setBg(getNewposition(), position, view);
			}
		}
		// The tag is set for fresh and recycled rows alike, so a newly inflated row gets its
		// holder attached here rather than right after inflation.
		view.setTag(holder);
		return view;
	}
	
	public void setBg(int position,int thisPosition,View view){
		// Only the chosen index gets the selected colour; every other row gets the normal
		// background.
		if (position == thisPosition) {
			view.setBackgroundColor(context.getResources().getColor(R.color.bank_list_bg_color_selector));
		}else {
			view.setBackgroundColor(context.getResources().getColor(R.color.background_color));
		}
	}
	
	public static class ViewHolder {
		ImageView bank_icon;
		TextView bank_name;
		public String str;
	}

}
