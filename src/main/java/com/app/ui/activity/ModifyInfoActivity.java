/*
 * Lets the user edit their own profile (nickname, monologue, height, weight, work, province and
 * city), starting from the MyInfo held by YYDataPool. Height, weight, work, province and city open
 * a bottom panel listing IdNamePair choices. A tapped row writes its name into the field and, for
 * work, province and city, an id into workIndex, provinceIndex or cityIndex. onResume reloads
 * those indexes from member, and the save, compare and autosave paths read the indexes rather than
 * the field text. The save button runs saveInfo; leaving compares getNewMember with member by
 * toString and asks for confirmation when they differ; onPause stores edits unless isMYSelfClose
 * shows the screen closed itself.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.adapter.ModifyInfoPopListAdapter;
import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.model.IdNamePair;
import com.app.model.MyInfo;
import com.app.util.AnimactionUtil;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.ShowTwoButtonDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the cancel and save buttons, the picker fields and the dim
 * backdrop, and as the callback for the one-button and two-button dialogs.
 */
public class ModifyInfoActivity extends BasicActivity implements View.OnClickListener , OneBtnAlertDialog.OneSureBtnClickListener, ShowTwoButtonDialog.TwoSureBtnClickListener {
	private ImageButton cancel;
	private Button save;
	private EditText monologue;
	private TextView monologue_count;
	private EditText nick; 
	private EditText height;
	private EditText weight;
	private EditText work;
	private EditText province;
	private EditText city;
	private MyInfo member;
	private String workArrs[];
	private InputMethodManager imm;
	private RelativeLayout translucent;
	private View view_translucent;
	private LinearLayout show_info_view; 
	private TextView data_type;
	private ListView infoList;
	private List<IdNamePair> strs;
	private ModifyInfoPopListAdapter adapter;
	/**
	 * View id of the field whose picker panel is open; set by setTitleDataType and read by the
	 * list's item click to route the chosen value.
	 */
	private int modiftyId;
	/**
	 * Set to true just before each close that this class starts itself, so onPause skips its
	 * autosave.
	 */
	private boolean isMYSelfClose = false;
	private ArrayList<IdNamePair> provinceList;
	private ArrayList<IdNamePair> cityList;
	private List<IdNamePair> arrays;
	/**
	 * These indexes hold the ids that get saved, separate from the display text in the fields;
	 * workIndex is a 1-based position into workArrs.
	 */
	private String provinceIndex;
	private String cityIndex;
	private String workIndex;
	private IntentFilter isPaySuccess;
	private ShowTwoButtonDialog showTwoButtonDialog ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_info_layout);
		// Matches the pay broadcast action; the receiver is registered with it in onResume and
		// unregistered in onPause.
		isPaySuccess = new IntentFilter("com.renmevo.PAY");
		imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		workArrs = getResources().getStringArray(R.array.work_info_item);
		
		// oneBtnAlertDialog is not declared in this class, so it is an inherited field.
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		showTwoButtonDialog = new ShowTwoButtonDialog(this);
		showTwoButtonDialog.setTwoSureBtnClickListener(this);
		view_translucent = (View) findViewById(R.id.view_translucent);
		translucent = (RelativeLayout) findViewById(R.id.rv_translucent);
		show_info_view = (LinearLayout) findViewById(R.id.ll_show_info);
		// The picker panel stays hidden until a picker field is tapped.
		translucent.setVisibility(View.GONE);
		
		cancel = (ImageButton) findViewById(R.id.btn_modify_cancel);
		save = (Button) findViewById(R.id.btn_modify_save);
		monologue_count = (TextView) findViewById(R.id.tv_monologue_count);
		monologue = (EditText) findViewById(R.id.et_monologue);
		
		
		nick = (EditText) findViewById(R.id.et_nick);
		height = (EditText) findViewById(R.id.et_height);
		weight = (EditText) findViewById(R.id.et_weight);
		work = (EditText) findViewById(R.id.et_work);
		province = (EditText) findViewById(R.id.et_province);
		city = (EditText) findViewById(R.id.et_city);
		
	
		monologue.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against the 120 limit that saveInfo enforces; for
				// example, 45 characters shows "(45/120)".
				monologue_count.setText("("+s.length()+"/120)");
			}
		});  
		translucent.setOnClickListener(this);
		cancel.setOnClickListener(this);
		save.setOnClickListener(this);
		height.setOnClickListener(this);
		weight.setOnClickListener(this);
		work.setOnClickListener(this);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		
		// Every field set below and every unsaved-change check compares against this member.
		member = YYDataPool.getInstance(this).getMyInfo();
		LogUtils.log("member.getId():"+member.getId());
		if (member != null) {
			LogUtils.log("member.getSex():"+member.getSex());
			setEditTextData(nick, member.getNickName());
			setEditTextData(monologue, member.getMonologue());
			setEditTextData(height, member.getHeight());
			setEditTextData(weight, member.getWeight());
			setEditTextData(work, member.getWork());
			setEditTextData(province, member.getProvinceId());
			setEditTextData(city, member.getCity());
		}
		// strs is one shared list that onClick empties and refills for whichever picker was
		// tapped.
		strs = new ArrayList<IdNamePair>();
		data_type = (TextView) findViewById(R.id.tv_data_type);
		infoList = (ListView) findViewById(R.id.lv_modify_info_list);
		adapter = new ModifyInfoPopListAdapter(this, strs);
		infoList.setAdapter(adapter);
		infoList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's tag is the adapter's ViewHolder, which holds the row's item.
				ModifyInfoPopListAdapter.ViewHolder holder = (ModifyInfoPopListAdapter.ViewHolder) view.getTag();
				IdNamePair item = holder.item;
				// The panel is cleared and pulled down before the chosen value is written into its
				// field.
				cleanAdapter();
				AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
				if (getModiftyId() == R.id.et_height) {
					height.setText(item.getName());
				} else if (getModiftyId() == R.id.et_weight) {
					weight.setText(item.getName());
				}else if (getModiftyId() == R.id.et_work) {
					work.setText(item.getName());
					// Work rows all carry id "1", so the row position is stored instead, 1-based:
					// tapping the third row (position 2) stores "3", which setEditTextData turns
					// back into workArrs[2].
					setWorkIndex(""+(position+1));
					LogUtils.log(""+position);
				}else if (getModiftyId() == R.id.et_province) {
					province.setText(item.getName());
					// A new province clears the city text and index, because the old city belongs
					// to the previous province's list.
					city.setText("");
					setCityIndex("");
					setProvinceIndex(item.getId());
				}else if (getModiftyId() == R.id.et_city) {	
					city.setText(item.getName());
					setCityIndex(item.getId());
				}
				LogUtils.log(item.getName());
				LogUtils.log(item.getId());
			}
		});		
	}
	
	
	/**
	 * Skips empty values. Height and weight get a space and a unit appended, which the save paths
	 * strip by splitting at the first space. Province and city ignore the passed text beyond its
	 * emptiness and look up the name from member's ids.
	 */
	public void setEditTextData(EditText view , String dataSource) {
		if (!StringUtils.isEmpty(dataSource)) {
			if (view == height) {
				view.setText(dataSource+" "+getResString(R.string.height_unit));
			} else if (view == weight) {
				view.setText(dataSource+" "+getResString(R.string.weight_unit));
			}else if (view == work) {
				try {
					LogUtils.log("Integer.parseInt(dataSource):"+Integer.parseInt(dataSource));
					// A stored "2" shows workArrs[1]; a non-number or an out-of-range index drops
					// to the catch and shows the no-fill text.
					int i = Integer.parseInt(dataSource)-1;
					view.setText(workArrs[i]);
				} catch (Exception e) { 
					view.setText(R.string.no_fill_in);
				}
			} else if (view == province) {
				arrays = YYDataPool.getInstance(mContext).getProvinces();
				// The province list is fetched, kept in arrays, and searched for member's province
				// id to get the display name.
				view.setText(YYDataPool.getInstance(mContext).getKvsName(arrays, member.getProvinceId()));
			} else if (view == city) {
				arrays = YYDataPool.getInstance(mContext).getCitys(member.getProvinceId());
				view.setText(YYDataPool.getInstance(mContext).getKvsName(arrays, member.getCity()));
			} else {
				view.setText(dataSource);
			}
		}
	}
	
	/**
	 * Builds a MyInfo from the current field text and indexes, plus member's unchanged id, image,
	 * age and sex. It is used only for the toString comparison that detects unsaved edits.
	 */
	public MyInfo getNewMember() { 
		
		// 获取EditText信息
		String new_nick = nick.getText().toString().trim();
		String new_monologue = monologue.getText().toString().trim();
		// Keeps the text before the first space, so "170 <unit>" gives "170"; an empty field gives
		// "".
		String new_height = height.getText().toString().trim().split(" ")[0];
		String new_weight = weight.getText().toString().trim().split(" ")[0];
		String new_provinceId = getProvinceIndex();
		String new_city = getCityIndex();
		MyInfo mem = new MyInfo(member.getId(),
				new_nick, member.getImage(),
				member.getAge(), member.getSex(),
				new_height, new_weight, getWorkIndex(),
				new_monologue,
				new_provinceId, new_city);
		
		return mem;
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the two text cursors and empties strs before a branch refills
		// it.
		int id = v.getId();
		LogUtils.log("让独白和昵称失去光标");
		monologue.setCursorVisible(false);
		nick.setCursorVisible(false);
		strs.clear();
		if (id == R.id.rv_translucent) {
			// Tapping the dim backdrop restores the cursors and closes the panel without changing
			// any value.
			monologue.setCursorVisible(true);
			nick.setCursorVisible(true);
			cleanAdapter();
			AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
		} else if (id == R.id.btn_modify_cancel) {
			UmsAgent.onCBtn(this, "modifyInfoBack");
			// Any difference between the edited and the stored profile asks for confirmation
			// instead of closing.
			if (!getNewMember().toString().equals(member.toString())) {
				showTwoButtonDialog.showModify(Constants.DIALOG_TYPE_MODIFY);
			} else {
				isMYSelfClose = true;
				finish();
			}
		} else if (id == R.id.btn_modify_save) {
			saveInfo();
		} else if (id == R.id.et_height) { // 身高
			// Offers heights 150 through 190 inclusive (41 rows); each id is the bare number and
			// each name adds the unit.
			for (int i = 150; i < 191; i++) {
				IdNamePair heights = new IdNamePair(String.valueOf(i),i+" "+getResString(R.string.height_unit));
				strs.add(heights);
			}
		} else if (id == R.id.et_weight) { // 体重
			// Offers weights 35 through 100 inclusive (66 rows).
			for (int i = 35; i < 101; i++) {
				IdNamePair weights = new IdNamePair(String.valueOf(i),i+" "+getResString(R.string.weight_unit));
				strs.add(weights);
			}
		} else if (id == R.id.et_work) { // 工作
			for (String s : workArrs) {
				IdNamePair works = new IdNamePair("1", s);
				strs.add(works);
			}
		}  else if (id == R.id.et_province) {  // 省
			provinceList = YYDataPool.getInstance(mContext).getProvinces();
			for (IdNamePair p : provinceList) {
				strs.add(p);
			}
		} else if (id == R.id.et_city) { // 市
			// City needs a province, either chosen or already shown; otherwise it shows a toast
			// and returns before the panel opens.
			if (StringUtils.isEmpty(getProvinceIndex()) && StringUtils.isEmpty(province.getText().toString().trim())) {
				LogUtils.log("请选择省份");
				showToast(R.string.please_select_province);
				return;
			}
			// The city list comes from the current provinceIndex, which onResume or a province
			// pick has set.
			cityList = YYDataPool.getInstance(mContext).getCitys(getProvinceIndex());
			for (IdNamePair p : cityList) {
				strs.add(p);
			}
		}
		// Only the picker fields reach this block, which shows the backdrop, slides the panel up,
		// hides the keyboard, titles it and loads strs.
		if (id != R.id.rv_translucent && id != R.id.btn_modify_cancel && id != R.id.btn_modify_save ) {
			translucent.setVisibility(View.VISIBLE);
			AnimactionUtil.getInstance().showTranslucentView(true, view_translucent);
			AnimactionUtil.getInstance().isPullUp(show_info_view);
			Tools.hide(this);
			setTitleDataType(id);
			adapter.addItem(strs);
			adapter.notifyDataSetInvalidated();			
		}
		
	}
	
	/**
	 * Records viewId as modiftyId so the item click knows which field to fill, then titles the
	 * panel with the hint plus the field's label.
	 */
	public void setTitleDataType(int viewId) {
		String hint = getResString(R.string.str_type_hint);
		setModiftyId(viewId);
		data_type.setBackgroundColor(getResources().getColor(R.color.black));
		if (viewId == R.id.et_height) {
			data_type.setText(hint + getResString(R.string.str_height));
		} else if (viewId == R.id.et_weight) {
			data_type.setText(hint + getResString(R.string.str_weight));
		}else if (viewId == R.id.et_work) {
			data_type.setText(hint + getResString(R.string.str_work));
		}else if (viewId == R.id.et_province) {
			data_type.setText(hint + getResString(R.string.str_province));
		}else if (viewId == R.id.et_city) {
			data_type.setText(hint + getResString(R.string.str_city));
		}
	}
	
	
	/*
	 * 保存信息
	 * **/
	public void saveInfo() {
		// Nothing is saved while the network is unavailable or the registration check fails; a
		// toast explains instead.
		if (!(NetworkUtils.getInstance(this).isAvailable()) || !(YYDataPool.getInstance(this).checkRegist())) {
			showToast(R.string.update_info_open_net);
			return ;
		}
		String save_nick = nick.getText().toString().trim();
		String save_monologue = monologue.getText().toString().trim();
		String save_height = height.getText().toString().trim().split(" ")[0];
		String save_weight = weight.getText().toString().trim().split(" ")[0];
		String save_work = getWorkIndex();
		String save_provinceId = getProvinceIndex();
		String save_city = getCityIndex();
		
		// A monologue over 120 characters or a nickname over 7 characters blocks the save; only
		// the first failing rule is reported.
		if (!StringUtils.isEmpty(save_monologue) && save_monologue.length() > 120) {
			showToast(R.string.mono_rule);
		} else if (!StringUtils.isEmpty(save_nick) && save_nick.length() > 7){
			showToast(R.string.nick_rule);
		}else {
			LogUtils.log("workIndex:"+getWorkIndex());
			LogUtils.log("getProvinceIndex:"+getProvinceIndex());
			LogUtils.log("getCityIndex:"+getCityIndex());
		    // saveAllInfoPerfect only records a statistic. saveMyInfo persists the values, member
		    // is reloaded, and isMYSelfClose stops onPause from saving again.
		    saveAllInfoPerfect(save_nick, save_height, save_weight, save_work, save_monologue, save_provinceId, save_city);
		    YYDataPool.getInstance(this).saveMyInfo(save_nick, save_height, save_weight, save_work, save_monologue, save_provinceId, save_city);
		    member = YYDataPool.getInstance(this).getMyInfo();
		    showToast(R.string.modify_success);
		    isMYSelfClose = true;
		    finish();
		} 
	}
	
	@Override
	public void onTwoSureBtnClick(int showType, int returnType,
			String magnaStr) {
		// Confirming the modify dialog closes without saving, and isMYSelfClose makes onPause skip
		// its autosave, so the edits are dropped.
		if (showType == Constants.DIALOG_TYPE_MODIFY) {
			isMYSelfClose = true;
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open picker panel; only when no panel is open does it run the
		// unsaved-change check.
		if (translucent.getVisibility() == View.VISIBLE) {
			cleanAdapter();
			AnimactionUtil.getInstance().isPullDown(show_info_view, translucent);
		} else {
			LogUtils.log("getNewMember().toString():"+getNewMember().toString());
			LogUtils.log("member.toString():"+member.toString());
			if (!getNewMember().toString().equals(member.toString())) {
				showTwoButtonDialog.showModify(Constants.DIALOG_TYPE_MODIFY);
			} else {
				isMYSelfClose = true;
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Empties the adapter's items and refreshes the list, so a closed panel shows no stale rows.
	 */
	private void cleanAdapter() {
		if (adapter != null) {
			adapter.cleanItem();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// screen is in front.
		unregisterReceiver(isPaySuccessReceiver);
		// Covers leaving by other routes, such as another app taking the screen. The edits are
		// saved only when both length rules pass, and member is then reloaded.
		if (!isMYSelfClose) {
			// 获取EditText信息
			String save_nick = nick.getText().toString().trim();
			String save_monologue = monologue.getText().toString().trim();
			String save_height = height.getText().toString().trim().split(" ")[0];
			String save_weight = weight.getText().toString().trim().split(" ")[0];
			String save_provinceId = getProvinceIndex();
			String save_city = getCityIndex();
			if (!StringUtils.isEmpty(save_monologue) && save_monologue.length() > 120) {
				save_monologue = member.getMonologue();
			} else if (!StringUtils.isEmpty(save_nick) && save_nick.length() > 7){
				save_nick = member.getNickName();
			} else {
				YYDataPool.getInstance(this).saveMyInfo(save_nick, save_height, save_weight, getWorkIndex(), save_monologue, save_provinceId, save_city);
				member = YYDataPool.getInstance(this).getMyInfo();
			}
		    LogUtils.log("onPause");
		}
		
		
	}
	
	/*
	 * 支付广播到来
	 * */
	private final BroadcastReceiver isPaySuccessReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.log("DialogueActivity支付广播来了");					
		    // Only the pay action is handled; its payReturnType extra selects the hint that is
		    // shown.
		    if ("com.renmevo.PAY".equals(intent.getAction())) {
		    	String payReturnType = intent.getStringExtra("payReturnType");
		    	LogUtils.log("payReturnType:"+payReturnType);
		    	showPayReturnHint(context,payReturnType);
		    }
		}			
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		registerReceiver(isPaySuccessReceiver, isPaySuccess);
		LogUtils.log("getPayStateHint:"+YYPreferences.getInstance(mContext).getPayStateHint());
		// A pay result stored in preferences while the screen was away is shown once, then cleared
		// so it does not repeat.
		if (!StringUtils.isEmpty(YYPreferences.getInstance(mContext).getPayStateHint())) {
			String type = YYPreferences.getInstance(mContext).getPayStateHint();
			showPayReturnHint(this, type);
			// 清除已显示的支付状态提示
			YYPreferences.getInstance(mContext).setPayStateHint("");
		}
		// The indexes are reset from member on every resume; onPause reloads member after an
		// autosave, so they match the stored profile.
		setWorkIndex(member.getWork());
		setProvinceIndex(member.getProvinceId());
		setCityIndex(member.getCity());
		
	}
	
	
	
	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		LogUtils.log("onOneSureBtnClick:"+content);
		// Only action type 5 opens the payment card screen, passing 6.
		if (actionType == 5) {
			startPaymentCardActivity(6);
		}
	}

	
	/**
	 * Records the complete-profile statistic only when all seven values are non-empty and work is
	 * not "0".
	 */
	public void saveAllInfoPerfect(String save_nick, String save_height, String save_weight, String save_work, String save_monologue, String save_provinceId, String save_city) {
		// 资料是否全
		if (!StringUtils.isEmpty(save_nick) && !StringUtils.isEmpty(save_height) && !StringUtils.isEmpty(save_weight) && !StringUtils.isEmpty(save_work) && !save_work.equals("0") && 
				!StringUtils.isEmpty(save_monologue) && !StringUtils.isEmpty(save_provinceId) &&
				!StringUtils.isEmpty(save_city)) {
			LogUtils.log("资料全了,记录统计");
			UmsAgent.onCBtn(this, "allInfoPerfect");
		} else {
			LogUtils.log("资料还需完善");
		}
	}
	
	
	/**
	 * Each index getter turns null into "" and stores it, so callers can compare strings and pass
	 * them on without null checks.
	 */
	public String getProvinceIndex() {
		if (provinceIndex == null) {
			provinceIndex = "";
		}
		return provinceIndex;
	}


	public void setProvinceIndex(String provinceIndex) {
		this.provinceIndex = provinceIndex;
	}


	public String getCityIndex() {
		if (cityIndex == null) {
			cityIndex = "";
		}
		return cityIndex;
	}


	public void setCityIndex(String cityIndex) {
		this.cityIndex = cityIndex;
	}


	public String getWorkIndex() {
		if (workIndex == null) {
			workIndex = "";
		}
		return workIndex;
	}


	public void setWorkIndex(String workIndex) {
		this.workIndex = workIndex;
	}
	public int getModiftyId() {
		return modiftyId;
	}


	public void setModiftyId(int modiftyId) {
		this.modiftyId = modiftyId;
	}
}
