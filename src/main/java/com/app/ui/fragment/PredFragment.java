/*
 * Shows one member card at a time (photo, nickname, age, height, province and greeting state) and
 * lets the user step back through members already viewed, which YYDataPool keeps by index, or
 * forward to new ones. Navigation state lives in lookPreviousMsgId, which is the history index the
 * previous button loads, and in isNextToLookedGet, which says whether next reads from history or
 * asks the pool for a new member. Each step goes through showDialog: a blocking wait dialog
 * appears, and after one second the handler dismisses it and draws the chosen member with
 * setNextMember. Once the viewed count reaches getLookPreCount, the card stays on the entry at
 * that index and isShowUpgradeDialog makes the handler offer an upgrade. Accepting runs
 * upgradeVip, which either places an order whose reply comes back to onSuccess or opens the card
 * payment screen.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.constants.NetWorkTagConstants;
import com.app.model.HttpResponseFailureException;
import com.app.model.MMOrders;
import com.app.model.Member;
import com.app.model.NextMember;
import com.app.model.db.DBLookedMember;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.OppositeInfoActivity;
import com.app.ui.activity.PaymentCardActivity;
import com.app.util.LogUtils;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.util.image.FinalBitmap;
import com.app.util.image.ImageUtil;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.string.StringUtils;
import com.app.widget.dialog.GetNextMemDialog;
import com.app.widget.dialog.OneBtnAlertDialog;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

/**
 * Implements three listeners: clicks for the next and greeting buttons, the upgrade dialog's
 * button, and the HTTP callback that receives the payment order reply.
 */
public class PredFragment extends BaseFragment implements View.OnClickListener,
		OneBtnAlertDialog.OneSureBtnClickListener, HttpResponeCallBack {

	/**
	 * Message codes that showDialog passes to the handler; at present both codes draw the member
	 * the same way.
	 */
	protected static final int SHOW_DIALOG_NEXT = 1;
	protected static final int SHOW_DIALOG_GET_LOOKED = 2;
	private LinearLayout sayHello_btn;
	/**
	 * Id of the member on screen before a forward step; comparing it with the pool's next member
	 * shows whether the pool returned anything new.
	 */
	private String tempMemId = "";
	private String sayHelloId;
	private TextView tv_greet;
	private View view;
	private Button btn_previous_page;
	private Button btn_next_page;
	/**
	 * Passed as the first argument of every getNextMember call; only updatePredReceiver changes
	 * it.
	 */
	private boolean isUpdatePred = false;
	private ImageView pred_heart;
	/**
	 * History record behind the current card, or null after a failed lookup; its index decides
	 * which slot saveLookedMember writes to.
	 */
	private DBLookedMember lookedMember = new DBLookedMember();
	/**
	 * History index the previous button loads; the current entry is this value plus one, so
	 * forward browsing in history loads this plus two. Example: on entry 5 it holds 4, and next in
	 * history loads entry 6.
	 */
	private int lookPreviousMsgId = 0;
	/**
	 * True while browsing history, so the next button reads the following stored entry instead of
	 * fetching a new member.
	 */
	private boolean isNextToLookedGet = false;
	/**
	 * Set when the viewing quota is reached; the handler reads it after the wait dialog, and
	 * showUpgradeDialog clears it so the prompt appears once.
	 */
	private boolean isShowUpgradeDialog = false;
	private GetNextMemDialog getNextMemDialog;
	private AnimationDrawable greetAnimation;
	private RelativeLayout pred_info;
	private LinearLayout ll_msg;
	private ImageView image;
	private Member member;
	private TextView name, age, height, address;
	private FrameLayout frame;
	private Activity activity;
	private YYPreferences pref;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so inflation and initView run only once per fragment
		// instance; on later calls the view is detached from its old parent, since a view with a
		// parent cannot be added again.
		if (view == null) {
			view = inflater.inflate(R.layout.prede_fragment, container, false);
			initView(view);
			LogUtils.log("oncreate PredFragment");
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		frame.setBackgroundColor(getResources().getColor(R.color.black));
		LogUtils.i("Test", "PredFragment-onResume");
		// Relies on initView having set member and pref, which happens on the first onCreateView
		// before any resume.
		tempMemId = member.getId();
		sayHelloId = pref.getLastPreId();
		// Listens for the "com.renmevo.pred" broadcast; updatePredReceiver adjusts isUpdatePred
		// and lookPreviousMsgId.
		IntentFilter filter = new IntentFilter("com.renmevo.pred");
		getActivity().registerReceiver(updatePredReceiver, filter);

	};

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i("Test", "PredFragment-onPause");
	};

	/**
	 * The greeting_running drawable must be an AnimationDrawable, otherwise the cast throws
	 * ClassCastException.
	 */
	public void playAnimation(ImageView viewImg) {
		viewImg.setImageDrawable(getActivity().getResources().getDrawable(
				R.drawable.greeting_running));
		greetAnimation = (AnimationDrawable) viewImg.getDrawable();
		greetAnimation.start();
	}

	private void initView(View view) {
		pred_heart = (ImageView) view.findViewById(R.id.img_pred_heart);
		playAnimation(pred_heart);
		// Must be set here, because onResume and the next-button path read the last greeting id
		// from it.
		pref = YYPreferences.getInstance(getActivity());

		// Routes the base dialog's button presses to onOneSureBtnClick.
		oneBtnAlertDialog.setOneSureBtnClickListener(this);
		getNextMemDialog = new GetNextMemDialog(getActivity(),
				R.style.My_Hint_Dialog, false);
		// The user cannot cancel the wait dialog, so it stays up until the handler dismisses it
		// after the delay.
		getNextMemDialog.setCanceledOnTouchOutside(false);
		getNextMemDialog.setCancelable(false);
		frame = (FrameLayout) view.findViewById(R.id.frame);
		btn_previous_page = (Button) view.findViewById(R.id.btn_previous_page);
		btn_next_page = (Button) view.findViewById(R.id.btn_next_page);
		sayHello_btn = (LinearLayout) view
				.findViewById(R.id.btn_pred_greetings);
		ll_msg = (LinearLayout) view.findViewById(R.id.ll_msg);
		ll_msg.setBackgroundColor(getResources().getColor(R.color.black));
		ll_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay status 1 offers the upgrade with fromType 1, status 0 shows the you_is_vip
				// toast, and any other status shows the verify_waiting_str toast.
				if (YYDataPool.getInstance(getActivity()).getPayStatus() == 1) {
					showUpgradeDialog(R.string.str_pred_content_hint,
							1,
							"preTitleClickPay");
				} else if(YYDataPool.getInstance(getActivity()).getPayStatus() == 0){
					showToast(R.string.you_is_vip);
				}else {
					showToast(R.string.verify_waiting_str);
				}
			}
		});
		image = (ImageView) view.findViewById(R.id.iv_pred_image);
		pred_info = (RelativeLayout) view.findViewById(R.id.rv_pred_info);
		name = (TextView) view.findViewById(R.id.tv_pred_name);
		age = (TextView) view.findViewById(R.id.tv_pred_age);
		height = (TextView) view.findViewById(R.id.tv_pred_height);
		address = (TextView) view.findViewById(R.id.tv_pred_address);
		tv_greet = (TextView) view.findViewById(R.id.tv_pred_greetings);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exnterOppositeInfo(member);
			}
		});
		pred_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exnterOppositeInfo(member);
			}
		});
		// Enters history mode and loads entry lookPreviousMsgId, then points one entry further
		// back. Example: viewing entry 3 with the value 2 loads entry 2 and sets the value to 1;
		// at index 1 the previous button hides.
		btn_previous_page.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmsAgent.onCBtn(getActivity(), "prePreviousPre");
				isNextToLookedGet = true;
				btn_next_page.setVisibility(View.VISIBLE);
				// A value of 0 names no entry, so the first click still loads entry 1.
				if (lookPreviousMsgId == 0) {
					lookPreviousMsgId = 1;
				}
				LogUtils.log("btn_previous_page--" + "lookPreviousMsgId："
						+ lookPreviousMsgId);
				lookedMember = YYDataPool.getInstance(getActivity())
						.getLookedMember(lookPreviousMsgId);
				if (lookedMember != null) {
					// A history card never ends with the upgrade prompt, even if a forward step
					// had set the flag.
					isShowUpgradeDialog = false;
					member = new Member(lookedMember);
					lookPreviousMsgId = lookedMember.getIndexId() - 1;
					if (LogUtils.DEBUG) {
						LogUtils.log("lookedMember.getNickName():"
								+ lookedMember.getNickName());
						LogUtils.log("lookedMember.isGreeted():"
								+ lookedMember.isGreeted());
						LogUtils.log("再上一个是第： " + lookPreviousMsgId);
					}
					if (lookedMember.getIndexId() <= 1) {
						btn_previous_page.setVisibility(View.GONE);
						btn_next_page.setVisibility(View.VISIBLE);
					}
					showDialog(SHOW_DIALOG_GET_LOOKED);
				} else {
					btn_previous_page.setVisibility(View.GONE);
					btn_next_page.setVisibility(View.VISIBLE);
					showToast(R.string.str_frist_friend);
				}
			}
		});
		btn_next_page.setOnClickListener(this);
		sayHello_btn.setOnClickListener(this);

		// If history already holds the quota, start on the entry at the quota index. Otherwise
		// take the pool's next member and compare it with the newest stored entry: the same id
		// means the stored record is shown, while a different id means a newer card exists, so
		// next is offered.
		if (YYDataPool.getInstance(getActivity()).getAllLookedMember() >= YYDataPool
				.getInstance(getActivity()).getLookPreCount()) {
			LogUtils.log("11111111");
			DBLookedMember lookedMem = YYDataPool.getInstance(getActivity())
					.getLookedMember(
							YYDataPool.getInstance(getActivity())
									.getLookPreCount());
			member = new Member(lookedMem);
		} else {
			NextMember nowWrap = YYDataPool.getInstance(getActivity())
					.getNextMember(isUpdatePred, false);
			member = nowWrap.getMember();
			DBLookedMember tempLookedMem = YYDataPool.getInstance(getActivity())
					.getLookedMember(
							YYDataPool.getInstance(getActivity())
									.getAllLookedMember());
			if (tempLookedMem != null) {
				LogUtils.log("初始化--取不到看过的，取之前的看的那张");
				Member tempMember = new Member(tempLookedMem);
				if (member.getId().equals(tempMember.getId())) {
					LogUtils.log("初始化--取不到看过的，取之前的看的那张555");
					member = tempMember;
					LogUtils.log("222222");
				} else {
					btn_next_page.setVisibility(View.VISIBLE);
				}
			}
		}
		// A seen count of 1 means this is the first card, so there is nothing to go back to.
		if (YYDataPool.getInstance(getActivity()).getNumSee() == 1) {
			btn_previous_page.setVisibility(View.GONE);
			btn_next_page.setVisibility(View.VISIBLE);
		} else {
			btn_previous_page.setVisibility(View.VISIBLE);
		}
		if (LogUtils.DEBUG) {
			LogUtils.log(
					"当前看到第：" + YYDataPool.getInstance(getActivity()).getNumSee());
			LogUtils.log("上一个是第：" + lookPreviousMsgId);
		}
		// Previous points one before the current count and replaces any earlier value. Example: a
		// count of 7 gives 6.
		lookPreviousMsgId = YYDataPool.getInstance(getActivity()).getNumSee() - 1;
		if (LogUtils.DEBUG) {
			LogUtils.log("上一个是第：" + lookPreviousMsgId);
		}
		LogUtils.i("Test", "initView--setNextMember");
		setNextMember(member);
	}

	@Override
	public void onOneSureBtnClick(String content, int actionType) {
		if (YYDataPool.getInstance(getActivity()).getPayStatus() == 1
				&& actionType == 1) {
			LogUtils.i("UmsAgent", "点击升级fromType:" + fromType);
			switch (fromType) {
			case 1:
				UmsAgent.onCBtn(getActivity(), "preTitleSurePay");
				break;
			case 2:
				UmsAgent.onCBtn(getActivity(), "preVisibleLimitSurePay");
				break;
			default:
				break;
			}
			upgradeVip();
		} else if (actionType == 3) {
			LogUtils.log("关闭弹框");
		}
	}

	/*
	 * 升级支付
	 */
	public void upgradeVip() {
		// Without a registration the user gets a network-error toast and no order is placed.
		if (!YYDataPool.getInstance(getActivity()).checkRegist()) {
			showToast(R.string.net_error);
		} else {
			// Called with true, so only the mobile-pay analytics events are recorded from here.
			recordUms(true, fromType);
			if ("1".equals(operator)) {
				showProDialog("正在升级...");
				mmsdkOrder();
			} else {
				LogUtils.log("不是移动卡，直接进入银行卡充值卡");
				startPaymentCardActivity();
			}
		}
	}

	@Override
	public void onSuccess(int tag, Object object) {
		if (tag == NetWorkTagConstants.TAG_MMSDK_PLACE_ORDER) {
			dismissProDialog();
			if (object instanceof HttpResponseFailureException) {
				showToast(R.string.mm_error_order);
			} else if (object instanceof MMOrders) {
				MMOrders mmOrders = (MMOrders) object;
				if ("1".equals(mmOrders.getMmState())) {
					String orderNo = mmOrders.getOrderNo();
					if (!StringUtils.isEmpty(orderNo)) {
						LogUtils.i("Test", "利用mm支付");
						mmPayMMsdk(orderNo);
					} else {
						showToast(R.string.mm_error_order);
					}
				} else {
					LogUtils.i("Test", "关闭MM，直接走银行卡支付");
					startPaymentCardActivity();
				}
			} else {
				showToast(R.string.mm_error_order);
			}
		}
	}

	/** 移动mmsdk下单 **/
	private void mmsdkOrder() {
		// The reply reaches onSuccess because this fragment is passed as the callback.
		apiInterface.mmSDKPlaceOrderAsync("30", "20", this);
	}

	/** 利用mmsdk支付 **/
	private void mmPayMMsdk(String orderNo) {
		// The host activity must be a HomeActivity, otherwise the cast throws ClassCastException.
		YYApplication.getInstance().paymmsdk(((HomeActivity) getActivity()),
				orderNo);
	}

	/**
	 * Source of the upgrade: 1 for a tap on the message bar, 2 for reaching the viewing limit. It
	 * defaults to 2, is sent as an extra to the card payment screen and picks analytics events.
	 */
	private int fromType = 2;

	/** 跳入银行卡支付 **/
	private void startPaymentCardActivity() {
		Intent paymentActivityintent = new Intent(getActivity(),
				PaymentCardActivity.class);
		paymentActivityintent.putExtra("fromType", fromType);
		startActivity(paymentActivityintent);
	}

	/**
	 * Loads the photo with the default_head_big bitmap passed for both fallback arguments, then
	 * fills the text fields through setTextViewData and the province name through Tools.
	 */
	private void setNextMember(Member member) {
		LogUtils.i("Test", "member.getImage():" + member.getImage());
		FinalBitmap.create(getActivity()).setPred(2);
		FinalBitmap
				.create(getActivity())
				.display(
						image,
						member.getImage(),
						ImageUtil.readDrawableBitmap(getActivity(),
								R.drawable.default_head_big),
						ImageUtil.readDrawableBitmap(getActivity(),
								R.drawable.default_head_big));
		setTextViewData(name, member.getNickName(), member);
		setTextViewData(age, String.valueOf(member.getAge()), member);
		setTextViewData(height, member.getHeight(), member);
		address.setText(Tools.getProvName(getActivity(),
				member.getProvinceId()));
		// onClick compares this label text with str_greeted to refuse a second greeting.
		if (member.isGreeted()) {
			tv_greet.setText(getString(R.string.str_greeted));
		} else {
			tv_greet.setText(getString(R.string.str_greeting));
		}
	}

	/**
	 * Chooses formatting by comparing the view with the field references. When the value is empty,
	 * name falls back to a gender word (sex 0 gives man, else woman) and age and height show
	 * unknown. When it is not empty, age and height get a unit suffix. Age arrives from
	 * String.valueOf, so it is never empty; 25 becomes "25" plus age_unit.
	 */
	public void setTextViewData(TextView view, String dataSource, Member member) {
		if (StringUtils.isEmpty(dataSource)) {
			if (view == name) {
				if (member.getSex() == 0) {
					view.setText(R.string.man);
				} else {
					view.setText(R.string.woman);
				}
			} else if (view == age) {
				view.setText(R.string.unknown);
			} else if (view == height) {
				view.setText(R.string.unknown);
			} else {
				view.setText(dataSource);
			}
		} else {
			if (view == name) {
				view.setText(dataSource);
			} else if (view == age) {
				view.setText(dataSource + getResString(R.string.age_unit));
			} else if (view == height) {
				view.setText(dataSource + getResString(R.string.height_unit));
			} else {
				view.setText(dataSource);
			}
		}
	}

	/**
	 * Handles both next and greeting. A greeting saves the member and then falls through to the
	 * same advance as next, so the card moves on after greeting.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean isGreeted = false;
		// Any step from here leaves an entry behind, so previous becomes reachable.
		btn_previous_page.setVisibility(View.VISIBLE);
		if (id == R.id.btn_next_page) {
			UmsAgent.onCBtn(getActivity(), "preNextPre");
			// Next keeps the current greeted state for the save further down.
			isGreeted = member.isGreeted();
		} else if (id == R.id.btn_pred_greetings) {
			if (tv_greet.getText().equals(getString(R.string.str_greeted))) {
				return;
			}
			UmsAgent.onCBtn(getActivity(), "preSayHello");
			// The returned id is kept in sayHelloId, and the "updataMsgData" broadcast lets other
			// receivers refresh message data.
			sayHelloId = YYDataPool.getInstance(getActivity()).sayHello(
					member.getId());
			showToast(R.string.greeting_success);
			isGreeted = true;
			Intent intent = new Intent();
			intent.setAction("updataMsgData");
			getActivity().sendBroadcast(intent);

			// A history card is saved back into its own slot; a new card is saved with index 0.
			if (lookedMember != null && lookedMember.getIndexId() != 0) {
				YYDataPool
						.getInstance(getActivity())
						.saveLookedMember(member, isGreeted, isNextToLookedGet,
								lookedMember.getIndexId());
			} else {
				YYDataPool.getInstance(getActivity()).saveLookedMember(member,
						isGreeted, isNextToLookedGet, 0);
			}
		}
		// In history mode, load the entry after the current one. Example: the value 1 means entry
		// 2 is shown, so entry 3 loads and the value becomes 2. If there is no such entry, leave
		// history and fetch a new card.
		if (isNextToLookedGet) {
			lookedMember = YYDataPool.getInstance(getActivity())
					.getLookedMember(lookPreviousMsgId + 2);
			if (lookedMember != null) {
				member = new Member(lookedMember);
				lookPreviousMsgId = lookedMember.getIndexId() - 1;
				if (LogUtils.DEBUG) {
					LogUtils.log("lookedMember.getNickName():"
							+ lookedMember.getNickName());
					LogUtils.log("lookedMember.isGreeted():"
							+ lookedMember.isGreeted());
					LogUtils.log("再上一个是第： " + lookPreviousMsgId);
				}
				btn_previous_page.setVisibility(View.VISIBLE);
				showDialog(SHOW_DIALOG_GET_LOOKED);
			} else {
				// With the quota reached, stay on the quota entry and flag the upgrade prompt.
				// Otherwise a new member matching the newest stored entry is fetched again with
				// the second argument true; if it is still the same, the stored entry stays and a
				// network toast appears.
				if (YYDataPool.getInstance(getActivity()).getAllLookedMember() >= YYDataPool
						.getInstance(getActivity()).getLookPreCount()) {
					isShowUpgradeDialog = true;
					LogUtils.log("44444444");
					DBLookedMember lookedMem = YYDataPool.getInstance(
							getActivity())
							.getLookedMember(
									YYDataPool.getInstance(getActivity())
											.getLookPreCount());
					member = new Member(lookedMem);
				} else {
					member = YYDataPool.getInstance(getActivity())
							.getNextMember(isUpdatePred, false).getMember();
					DBLookedMember tempLookedMem = YYDataPool
							.getInstance(getActivity())
							.getLookedMember(
									YYDataPool.getInstance(getActivity())
											.getAllLookedMember());
					if (tempLookedMem != null) {
						Member tempMember = new Member(tempLookedMem);
						if (member.getId().equals(tempMember.getId())) {
							LogUtils.log("取不到看过的，取之前的看的那张");
							member = YYDataPool.getInstance(getActivity())
									.getNextMember(isUpdatePred, true)
									.getMember();
							if (member.getId().equals(tempMember.getId())) {
								member = tempMember;
								LogUtils.log("5555555");
								showToast(R.string.open_net);
							}
						} else {
							// A new card follows the last stored entry, so previous moves up to
							// the entry just left. Example: leaving entry 4 with the value 3 gives
							// 4.
							lookPreviousMsgId += 1;
						}
					}
					tempMemId = member.getId();
					sayHelloId = pref.getLastPreId();
					isNextToLookedGet = false;
				}
				showDialog(SHOW_DIALOG_NEXT);
			}
		} else {
			// Outside history, the current card is saved. Its own slot is reused when its index is
			// at or above the quota; otherwise index 0 is passed.
			if ((lookedMember != null)
					&& (lookedMember.getIndexId() >= YYDataPool.getInstance(
							getActivity()).getLookPreCount())) {
				LogUtils.log("aaaaaaa");
				YYDataPool
						.getInstance(getActivity())
						.saveLookedMember(member, isGreeted, isNextToLookedGet,
								lookedMember.getIndexId());
			} else {
				LogUtils.log("bbbbbbbb");
				YYDataPool.getInstance(getActivity()).saveLookedMember(member,
						isGreeted, isNextToLookedGet, 0);
			}
			// Checked after the save, so the card just viewed counts toward the quota.
			if (YYDataPool.getInstance(getActivity()).getAllLookedMember() >= YYDataPool
					.getInstance(getActivity()).getLookPreCount()) {
				btn_previous_page.setVisibility(View.VISIBLE);
				LogUtils.log("66666666");
				isShowUpgradeDialog = true;
				DBLookedMember lookedMem = YYDataPool.getInstance(getActivity())
						.getLookedMember(
								YYDataPool.getInstance(getActivity())
										.getLookPreCount());
				member = new Member(lookedMem);
			} else {
				// If the id differs from tempMemId, the pool advanced and previous points one
				// before its new count. The same id means no new member: at the maximum, the
				// upgrade prompt shows at once; otherwise the newest stored entry becomes member
				// with a network toast. Both return without the wait dialog.
				NextMember nextWrap = YYDataPool.getInstance(getActivity())
						.getNextMember(isUpdatePred, true);
				member = nextWrap.getMember();
				if (!tempMemId.equals(member.getId())) {
					lookPreviousMsgId = nextWrap.getNowLookCount() - 1;
					if (LogUtils.DEBUG) {
						LogUtils.log("当前看到第  " + nextWrap.getNowLookCount() + "个");
						LogUtils.log("上一个是第  " + lookPreviousMsgId + "个");
					}
				} else {
					if (nextWrap.isMax()) {
						btn_previous_page.setVisibility(View.VISIBLE);
						LogUtils.log("77777777");
						showUpgradeDialog(R.string.str_pred_send_sms_hint,
								2,
								"preVisibleLimitClickPay");
						return;
					} else {
						DBLookedMember lookedMem = YYDataPool.getInstance(
								getActivity()).getLookedMember(
								YYDataPool.getInstance(getActivity())
										.getAllLookedMember());
						if (lookedMem == null) {
							showToast(R.string.open_net);
							return;
						}
						member = new Member(lookedMem);
						LogUtils.log("88888888");
						tempMemId = member.getId();
						isNextToLookedGet = false;
						showToast(R.string.open_net);
						return;
					}
				}
			}
			// Remembered so that the next forward step can detect a repeat.
			tempMemId = member.getId();
			isNextToLookedGet = false;
			showDialog(SHOW_DIALOG_NEXT);
		}
	}

	/**
	 * Dismissing first avoids stacking the wait dialog. One second later a message with the given
	 * code is sent to the handler, which closes the dialog and draws member.
	 */
	private void showDialog(final int id) {
		if (getNextMemDialog != null) {
			getNextMemDialog.dismiss();
		}
		getNextMemDialog.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = id;
				handler.sendMessage(msg);
			}
		}, 1000);
	}

	/**
	 * Clears the pending flag first. For pay status 1 it stores fromType and shows the dialog with
	 * action type 1, which onOneSureBtnClick acts on; "preTitleClickPay" passes the resource id
	 * and every other point passes the resolved string. Status 0 shows str_last formatted with the
	 * quota count.
	 */
	private void showUpgradeDialog(int content, int fromType,
			final String umsPoint) {
		isShowUpgradeDialog = false;
		if (YYDataPool.getInstance(getActivity()).getPayStatus() == 1) {
			this.fromType = fromType;
			if (umsPoint.equals("preTitleClickPay")) {
				oneBtnAlertDialog.show(R.string.warm_hint, content,
						R.string.str_btn_upgrade,
						1, true);
			} else {
				String strContent = getResString(content);
				oneBtnAlertDialog.show(R.string.warm_hint, strContent,
						R.string.str_btn_upgrade,
						1, true);
			}
			UmsAgent.onCBtn(getActivity(), umsPoint);
		} else if (YYDataPool.getInstance(getActivity()).getPayStatus() == 0){
			showToast(String.format(
					getResString(R.string.str_last),
					YYDataPool.getInstance(getActivity()).getLookPreCount()));
		} else {
			showToast(R.string.verify_waiting_str);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * created the fragment. It dismisses the wait dialog, shows any pending upgrade prompt, and
	 * then draws member.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (getNextMemDialog != null) {
				getNextMemDialog.dismiss();
			}
			if (isShowUpgradeDialog) {
				showUpgradeDialog(R.string.str_pred_send_sms_hint,
						2,
						"preVisibleLimitClickPay");
			}
			switch (msg.what) {
			case SHOW_DIALOG_NEXT:
				LogUtils.i("Test", "显示下一位");
				setNextMember(member);
				break;
			case SHOW_DIALOG_GET_LOOKED:
				LogUtils.i("Test", "显示上一位");
				setNextMember(member);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sends the member and the navigation state to the detail screen; a result code of 20 brings
	 * back the updated state through onActivityResult.
	 */
	private void exnterOppositeInfo(Member member) {
		UmsAgent.onCBtn(getActivity(), "preEnterOppositeSpace");
		Intent dignityIntent = new Intent(getActivity(),
				OppositeInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("member", member);
		bundle.putBoolean("isFromPred", true);
		bundle.putBoolean("isNextToLookedGet",
				isNextToLookedGet);
		bundle.putInt("opposite_lookPreviousMsgId",
				lookPreviousMsgId);

		dignityIntent.putExtras(bundle);
		startActivityForResult(dignityIntent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.i("Test", "onActivityResult----huang");
		if (20 == resultCode) {
			member = (Member) data.getExtras().getSerializable(
					"member");
			LogUtils.i("Test", "onActivityResult----setNextMember");
			setNextMember(member);
			int resultLookPreviousMsgId = data
					.getExtras()
					.getInt("lookPreviousMsgId");
			isNextToLookedGet = data
					.getExtras()
					.getBoolean(
							"isNextToLookedGet");
			if (resultLookPreviousMsgId == 0) {
				btn_previous_page.setVisibility(View.GONE);
				btn_next_page.setVisibility(View.VISIBLE);
			} else {
				btn_previous_page.setVisibility(View.VISIBLE);
				btn_next_page.setVisibility(View.VISIBLE);
			}
			lookPreviousMsgId = resultLookPreviousMsgId;
		}
	}

	@Override
	public void onLoading(int tag, long count, long current) {
	}

	@Override
	public void onResponeStart(int tag) {
	}

	@Override
	public void onFailure(int tag, Throwable t, int errorNo, String strMsg) {
	}

	/**
	 * Picks the analytics event from the payment channel and fromType; a fromType other than 1 or
	 * 2 records nothing.
	 */
	private void recordUms(boolean ismobile, int fromType) {
		if (ismobile)
			switch (fromType) {
			case 1:
				UmsAgent.onCBtn(getActivity(), "preTitleMobilePay");
				break;
			case 2:
				UmsAgent.onCBtn(getActivity(), "preVisibleLimitMobilePay");
				break;
			default:
				break;
			}
		else
			switch (fromType) {
			case 1:
				UmsAgent.onCBtn(getActivity(), "preTitleUnicompay");
				break;
			case 2:
				UmsAgent.onCBtn(getActivity(), "preVisibleLimitUnicompay");
				break;
			default:
				break;
			}
	}

	/**
	 * Uses the activity captured in onAttach, so it works only after attachment.
	 */
	@Override
	public String getResString(int id) {
		return activity.getResources().getString(id);
	}

	@Override
	public void onAttach(Activity activity) {
		// Stored before super so that resource lookups made during attachment already have an
		// activity.
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void showToast(int resId) {
		Toast.makeText(getActivity(), getResources().getString(resId),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showToast(String resStr) {
		Toast.makeText(getActivity(), resStr, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; the
		// catch absorbs it.
		try {
			getActivity().unregisterReceiver(updatePredReceiver);
		} catch (Exception e) {

		}
		// A card still waiting in showDialog's delay is not drawn once the fragment is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	};

	/**
	 * "updatePred" sets isUpdatePred, "updatelookPreviousMsgId" caps the previous index at 49, and
	 * any other value, including a missing extra, clears isUpdatePred. Example: an index of 57
	 * becomes 49, and 12 stays 12.
	 */
	public BroadcastReceiver updatePredReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.i(
					"receiver",
					"更新可查看的缘分数据广播来了");
			String updatePredType = intent.getStringExtra("updatePredType");
			if ("updatePred".equals(updatePredType)) {
				isUpdatePred = true;
			} else if ("updatelookPreviousMsgId".equals(updatePredType)) {
				LogUtils.log("更新lookPreviousMsgId之前:" + lookPreviousMsgId);
				if (lookPreviousMsgId >= 50) {
					LogUtils.log("更新lookPreviousMsgId");
					lookPreviousMsgId = 49;
				}
				LogUtils.log("更新lookPreviousMsgId之后:" + lookPreviousMsgId);
			} else {
				isUpdatePred = false;
			}
		}
	};

}
