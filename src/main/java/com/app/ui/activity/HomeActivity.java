/*
 * Hosts a four-page pager driven by three bottom tabs; the first tab covers pages 0 and 1 and
 * toggles between them on repeated clicks. onCreate builds the pages and selects page 0. When the
 * network is up it also sends a login record (registered users only) and a version check, and both
 * results come back through onSuccess. A positive version result opens the two-button update
 * dialog, and confirming it opens the download dialog. While resumed, one receiver handles both
 * pay results and mail updates, and onResume also refreshes the unread badge and shows any stored
 * pay hint once.
 */
package com.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.adapter.HomeFragmentPagerAdapter;
import com.app.business.YYDataPool;
import com.app.constants.Constants;
import com.app.constants.NetWorkTagConstants;
import com.app.model.APICheckVersion;
import com.app.ui.fragment.MessageFragment;
import com.app.ui.fragment.MySelfFragment;
import com.app.ui.fragment.PredFragment;
import com.app.ui.fragment.PredListFragment;
import com.app.util.LogUtils;
import com.app.util.net.NetworkUtils;
import com.app.util.string.StringUtils;
import com.app.widget.MyViewPager;
import com.app.widget.dialog.DownloadDialog;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.app.widget.dialog.ShowTwoButtonDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.util.ArrayList;

/**
 * 首页：缘分、消息、我的三个标签
 */
public class HomeActivity extends BasicActivity implements View.OnClickListener,
		ShowTwoButtonDialog.TwoSureBtnClickListener, OneBtnAlertDialog.OneSureBtnClickListener {

	/**
	 * Pages are switched in code through selectTab, without animation.
	 */
	private MyViewPager homeViewPager;
	private TextView tv_pred, tv_message, tv_myself, tv_message_hint_count;
	private View rv_message_hint;// 未读信件提示
	private ShowTwoButtonDialog twoButtonDialog;// 版本更新提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		twoButtonDialog = new ShowTwoButtonDialog(this);
		twoButtonDialog.setTwoSureBtnClickListener(this);

		// 页面：0 缘分列表 1 缘分 2 消息 3 我的
		ArrayList<Fragment> homeFragments = new ArrayList<Fragment>();
		homeFragments.add(new PredListFragment());
		homeFragments.add(new PredFragment());
		homeFragments.add(new MessageFragment());
		homeFragments.add(new MySelfFragment());
		HomeFragmentPagerAdapter fragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
		fragmentPagerAdapter.setFragments(homeFragments);
		homeViewPager = findView(R.id.vp_homepages);
		// With four pages, a limit of 3 keeps every page alive, so switching tabs never recreates
		// a fragment.
		homeViewPager.setOffscreenPageLimit(3);
		homeViewPager.setAdapter(fragmentPagerAdapter);

		tv_pred = findView(R.id.tv_pred);
		tv_message = findView(R.id.tv_message);
		tv_myself = findView(R.id.tv_myself);
		rv_message_hint = findView(R.id.rv_message_hint);
		tv_message_hint_count = findView(R.id.tv_message_hint_count);
		tv_pred.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		tv_myself.setOnClickListener(this);
		// Sets the starting page and the tab highlight in one step.
		selectTab(0);

		// 登录记录和版本检测
		if (NetworkUtils.getInstance(mContext).isAvailable()) {
			YYDataPool pool = YYDataPool.getInstance(mContext);
			if (pool.checkRegist()) {
				// The login record is sent only for registered users; the version check runs
				// either way.
				apiInterface.loginAsync(pool.getMyInfo().getId(), getPreferences().getLoginTimes(), this);
			}
			apiInterface.checkVersionAsync(this);
		}
	}

	@Override
	public void onClick(View v) {
		UmsAgent.onCBtn(this, "tab");
		// Any click that is not on the first two tabs is treated as the third tab.
		int id = v.getId();
		if (id == R.id.tv_pred) {
			// 再次点击缘分标签，在缘分列表和缘分之间切换
			selectTab(homeViewPager.getCurrentItem() == 0 ? 1 : 0);
		} else if (id == R.id.tv_message) {
			selectTab(2);
		} else {
			selectTab(3);
		}
	}

	private void selectTab(int index) {
		homeViewPager.setCurrentItem(index, false);
		// Pages 0 and 1 both belong to the first tab, so it stays highlighted on either page.
		setTab(tv_pred, index < 2, R.drawable.pred_pressed, R.drawable.pred_normal);
		setTab(tv_message, index == 2, R.drawable.msg_pressed, R.drawable.msg_normal);
		setTab(tv_myself, index == 3, R.drawable.myself_pressed, R.drawable.myself_normal);
	}

	private void setTab(TextView tab, boolean isSelected, int pressedId, int normalId) {
		tab.setTextColor(getResources().getColor(isSelected ? R.color.home_text_pressed : R.color.home_text_normal));
		// Only the top drawable is set; left, right and bottom are cleared.
		tab.setCompoundDrawablesWithIntrinsicBounds(0, isSelected ? pressedId : normalId, 0, 0);
	}

	/**
	 * 更新未读信件数
	 */
	private void updateMessageHint() {
		int count = YYDataPool.getInstance(mContext).getMailUnreadNumber();
		// The badge hides at zero, but the count text is still set, so it is already current when
		// the badge reappears.
		rv_message_hint.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		tv_message_hint_count.setText(String.valueOf(count));
	}

	/*
	 * 支付广播和信件更新广播
	 */
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than the pay one, which here can only be updataMsgData, refreshes
			// the badge.
			if ("com.renmevo.PAY".equals(intent.getAction())) {
				showPayReturnHint(context, intent.getStringExtra("payReturnType"));
			} else {
				updateMessageHint();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("com.renmevo.PAY");
		filter.addAction("updataMsgData");
		registerReceiver(homeReceiver, filter);
		// Refreshed here because mail broadcasts are missed while the screen is paused.
		updateMessageHint();
		//判断支付回调信息
		String type = getPreferences().getPayStateHint();
		if (!StringUtils.isEmpty(type)) {
			showPayReturnHint(this, type);
			// Cleared so the same hint is not shown again on the next resume.
			getPreferences().setPayStateHint("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(homeReceiver);
	}

	@Override
	protected void onDestroy() {
		// Only a real finish marks the app as not running; a destroy for a configuration change
		// leaves the flag as it is.
		if (isFinishing()) {
			getPreferences().setAppIsRunning(false);
		}
		super.onDestroy();
	}

	@Override
	public void onSuccess(int tag, Object object) {
		if (tag == NetWorkTagConstants.TAG_CHECKVERSION && object instanceof APICheckVersion) {
			APICheckVersion version = (APICheckVersion) object;
			if (version.isUpdate()) {
				// The dialog appears only when the server result reports an update.
				twoButtonDialog.showUpdateApp(Constants.DIALOG_TYPE_UPDATEAPP, version.getUpdateInfo(), version.getUrl(), version.getType());
			}
		} else if (tag == NetWorkTagConstants.TAG_LOGIN) {
			LogUtils.i("Login", "登录记录返回:" + object);
		}
	}

	@Override
	public void onTwoSureBtnClick(int showType, int hideType, String magna) {
		if (showType == Constants.DIALOG_TYPE_UPDATEAPP) {// 版本更新，下载安装包
			// hideType and magna are passed straight into the download dialog.
			DownloadDialog.newInstance(hideType, magna, this).show(getSupportFragmentManager(), "download");
		}
	}

	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		if (actionType == 5) {
			startPaymentCardActivity(6);
		}
	}
}
