/*
 * Reads provinces from the data pool in doInBackground, sorts them by numeric id and passes only
 * the names to the listener in onPostExecute.
 */
package com.app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;

import com.app.business.YYDataPool;
import com.app.core.AsyncTask;
import com.app.model.IdNamePair;

/**
 * 后台读取省份列表，按id顺序返回名称（选择器下标 = provinceId-1），失败返回null
 */
public class GetProvinceListTask extends AsyncTask<Void, Void, String[]> {

	public interface IProvinceListListener {
		void onProvince(String[] provinces);
	}

	private Context mContext;
	private IProvinceListListener mListener;

	public GetProvinceListTask(Context context, IProvinceListListener listener) {
		mContext = context;
		mListener = listener;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		try {
			// Copied so that sorting leaves the pool's own list untouched.
			List<IdNamePair> list = new ArrayList<IdNamePair>(YYDataPool.getInstance(mContext).getProvinces());
			if (list.isEmpty()) {
				return null;
			}
			Collections.sort(list, new Comparator<IdNamePair>() {
				public int compare(IdNamePair a, IdNamePair b) {
					// Sorts by number rather than text, so ids "10", "2", "1" come out as 1, 2,
					// 10. A non-numeric id throws, and the task then returns null.
					return Integer.parseInt(a.getId()) - Integer.parseInt(b.getId());
				}
			});
			String[] names = new String[list.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = list.get(i).getName();
			}
			return names;
		} catch (Exception e) {
			LogUtils.e(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String[] provinces) {
		// The listener gets null for an empty list or any failure, so it must handle null.
		mListener.onProvince(provinces);
	}
}
