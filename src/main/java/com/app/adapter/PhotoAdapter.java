/*
 * Shows at most SIZE (8) user photo thumbnails. Each row loads its photo's small URL through
 * FinalBitmap and passes the default_head_big bitmap for both default-image arguments. Rows are
 * recycled through a ViewHolder kept as the view tag, which also keeps the bound UserPhoto.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.model.UserPhoto;
import com.app.util.image.FinalBitmap;
import com.app.util.image.ImageUtil;
import com.renmevo.buildin.R;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

	/** 最多显示的陪聊照片数目 **/
	private final static int SIZE = 8;

	private Context context;

	/** 陪聊照片集合 **/
	private List<UserPhoto> userPhotos;

	public PhotoAdapter(Context context, List<UserPhoto> userPhotos) {
		this.context = context;
		this.userPhotos = userPhotos;
	}

	@Override
	public int getCount() {
		// Caps the count: 5 photos give 5 rows and 12 give 8, so positions above 7 are never
		// bound.
		if(userPhotos.size() < SIZE){
			return userPhotos.size();
		}
		
		return SIZE;
	}

	@Override
	public Object getItem(int position) {
		return userPhotos.get(position);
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
			view = View.inflate(context, R.layout.photo_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.iv_photo_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		UserPhoto userPhoto = userPhotos.get(position);
		// Both default bitmaps are read from resources on every bind.
		FinalBitmap.create(context).display(holder.image, userPhoto.getSmallUrl(),ImageUtil.readDrawableBitmap(context, R.drawable.default_head_big),ImageUtil.readDrawableBitmap(context, R.drawable.default_head_big));
		holder.userPhoto = userPhoto;

		return view;
	}

	public static class ViewHolder {
		ImageView image;

		/** 陪聊的缩略照片 **/
		public UserPhoto userPhoto;
	}

	/**
	 * public method ===================================================================================
	 */
	public void addAll(List<UserPhoto> items) {
		// Appends to the list; getCount still shows at most eight, and the caller must call
		// notifyDataSetChanged.
		this.userPhotos.addAll(items);
	}

	public void clearUserPhotos() {
		if (userPhotos != null) {
			userPhotos.clear();
		}
	}
}
