/*
 * Binds a list of PredListMemeber records to ListView rows. Each row shows a photo count, the
 * photo, the nickname, a one-line summary of province, height, age and weight, optional hobby and
 * disposition lines, and a greeting button. The adapter works on the very list object it was
 * given: setData appends into it and clearData empties it, so the caller's list changes too. Row
 * views are recycled through a ViewHolder kept as the view tag, so every bind must set each field
 * again. Greeting clicks go to the owning PredListFragment, which can read the tapped member from
 * the button's tag.
 */
package com.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.model.PredListMemeber;
import com.app.ui.fragment.PredListFragment;
import com.app.util.image.FinalBitmap;
import com.app.util.string.StringUtils;
import com.app.widget.RecyclingImageView;
import com.renmevo.buildin.R;

import java.util.List;

public class PredListAdapter extends BaseAdapter {

	/**
	 * Separator between the parts of the summary line. For example, a province name, height 170,
	 * age 25 and weight 50 give "name | 170<height unit> | 25<age unit> | 50<weight unit>", with
	 * the unit strings taken from resources.
	 */
	private String mark = " | ";
	/**
	 * Extra top padding in pixels, given only to the row at position 0.
	 */
	private int top = 0;
	private Context context;
	private PredListFragment fragment;
	private List<PredListMemeber> listMembers;//可向服务器发打招呼的记录的会员列表
	
	public PredListAdapter(PredListFragment fragment,Context context,List<PredListMemeber> listMembers) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.listMembers = listMembers;
		// getDimension returns pixels as a float; the cast drops the fraction.
		this.top = (int) context.getResources().getDimension(R.dimen.search_love_result_first_item_padding_top);
	}
	
	/**
	 * Appends to the held list without calling notifyDataSetChanged, so the caller must notify
	 * before the new rows show.
	 */
	public void setData(List<PredListMemeber> listMembers) {
		this.listMembers.addAll(listMembers);
	}
	
	/**
	 * Clears the same list object the caller passed in, then redraws the now empty list.
	 */
	public void clearData(){
		this.listMembers.clear();
		this.notifyDataSetChanged();
	}
	
	private List<PredListMemeber> getData() {
		return this.listMembers;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return listMembers != null ? listMembers.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of an exception; a negative position
		// still throws from List.get.
		return (listMembers != null && position < getCount()) ? listMembers.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, not member identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Inflates and looks up the child views only for a fresh row; a recycled row brings its
		// holder back through the view tag.
		if (convertView == null) {
			view = View.inflate(this.context, R.layout.pred_list_item, null);
			holder = new ViewHolder();
			holder.imageCount = (TextView) view.findViewById(R.id.result_user_image_count);
			holder.userImage = (RecyclingImageView) view.findViewById(R.id.result_user_image);
			holder.userName = (TextView) view.findViewById(R.id.result_user_name);
			holder.userInfo = (TextView) view.findViewById(R.id.result_user_info);
			holder.userHobby = (TextView) view.findViewById(R.id.result_user_hobby);
			holder.userDisposition = (TextView) view.findViewById(R.id.result_user_disposition);
			holder.btnSayHello = (TextView) view.findViewById(R.id.result_say_hello);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		//第一项搜索结果需要加高
		if(position == 0) {
			view.setPadding(0,top,0,0);
		}else {
			// The padding is reset explicitly because a recycled view that last showed row 0 would
			// otherwise keep the extra top padding.
			view.setPadding(0,0,0,0);
		}
		
		PredListMemeber predListMemeber = listMembers.get(position);
		// The holder keeps the member now bound, replacing whatever the recycled view showed
		// before.
		holder.predListMemeber=predListMemeber;
		holder.imageCount.setText(predListMemeber.getPhotoCount()+"张照片");
		FinalBitmap.create(this.context).setImage(holder.userImage,predListMemeber.getImage(),predListMemeber.getSex());//显示照片
		holder.userName.setText(predListMemeber.getNickName());
		
		//设置显示信息
		StringBuffer buffer = new StringBuffer();
		// The province id is turned into a name through YYDataPool; the name and a separator are
		// added only when the name is non-empty.
		String area = YYDataPool.getInstance(context).provNameById(predListMemeber.getProvinceId());
		if (!StringUtils.isEmpty(area) && !StringUtils.isEmpty(area)) {
			buffer.append(area).append(mark);
		}
		String height = predListMemeber.getHeight();
		if (!StringUtils.isEmpty(height)) {
			String heightFormat = this.context.getString(R.string.height_unit);
			buffer.append(height + heightFormat).append(mark);
		}
		int age = predListMemeber.getAge();
		String ageFormat = this.context.getString(R.string.age_unit);
		// Age is appended with no check, so an age of 0 still shows with its unit.
		buffer.append(age + ageFormat).append(mark);
		String weight = predListMemeber.getWeight();
		if (!StringUtils.isEmpty(weight)) {
			String weightFormat = this.context.getString(R.string.weight_unit);
			// Weight comes last and gets no separator after it.
			buffer.append(weight + weightFormat);
		}
		holder.userInfo.setText(buffer);
		
		String hobby = predListMemeber.getIntrsh();
		// Visibility is set in both branches because a recycled row may have hidden or shown this
		// line for another member.
		if (!StringUtils.isEmpty(hobby)) {
			holder.userHobby.setText(hobby);
			holder.userHobby.setVisibility(View.VISIBLE);
		} else {
			holder.userHobby.setVisibility(View.GONE);
		}
		
		String disposition = predListMemeber.getCharacter();
		if (!StringUtils.isEmpty(disposition)) {
			holder.userDisposition.setText(disposition);
			holder.userDisposition.setVisibility(View.VISIBLE);
		} else {
			holder.userDisposition.setVisibility(View.GONE);
		}
		
		// Tagging the button with its member lets the fragment's onClick tell which member was
		// tapped from the view alone.
		holder.btnSayHello.setTag(predListMemeber);
		// A new listener is attached on every bind. It passes the button view, not the whole row,
		// to the fragment.
		holder.btnSayHello.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.onClick(v);
			}
		});
		return view;
	}
	
	/**
	 * This is a non-static inner class, so each holder also keeps a reference to the adapter. Its
	 * view fields are filled once per inflated row.
	 */
	public class ViewHolder {
		private TextView imageCount;
        private RecyclingImageView userImage;
        private TextView userName;
        private TextView userInfo;
        private TextView userHobby;
        private TextView userDisposition;
        private TextView btnSayHello;
        public PredListMemeber predListMemeber;
	}

}
