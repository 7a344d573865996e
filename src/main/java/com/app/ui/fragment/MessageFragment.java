/*
 * Shows the user's mail list in pages of ten loaded from YYDataPool, with a load-more footer while
 * further pages may exist. Each onResume registers a receiver for the updataMsgData broadcast and
 * reloads the first page, and onPause unregisters it, so the two must stay paired. Scrolling to
 * the bottom triggers doUpdate, which fetches the page after memLastId two seconds later and
 * appends it. Tapping a row opens DialogueListActivity with that item and marks its mail read. The
 * flags isload and dataLoading decide whether another page may be requested.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.adapter.MsgListAdapter;
import com.app.business.YYDataPool;
import com.app.model.db.DBMailListItem;
import com.app.ui.activity.DialogueListActivity;
import com.app.util.LogUtils;
import com.wbtech.ums.UmsAgent;
import com.renmevo.buildin.R;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener {
	private MsgListAdapter msgListAdapter;
	private Activity activity;
	private TextView msg_empty;
	private ListView mesg_list;
	private List<DBMailListItem> mailLists;
	private View loadMoreView;
	private TextView loadmore_txt;
	/**
	 * True from the start of doUpdate until its delayed load ends, so repeated scroll callbacks
	 * queue no extra loads.
	 */
	private boolean dataLoading = false;

	/**
	 * Bound to the looper of the thread that creates the fragment; doUpdate posts its delayed page
	 * load here.
	 */
	Handler handler = new Handler() {
	};
	/**
	 * Receiver ID of the last loaded item, used as the cursor for the next page.
	 */
	private String memLastId;
	private final int GET_MSG_COUNT = 10;
	/**
	 * True only after a full page, meaning more items may exist.
	 */
	private boolean isload = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.log("oncreate MessageFragment");
		View message_view = inflater.inflate(R.layout.message_fragment, null);
		initView(inflater, message_view);
		return message_view;
	}

	private void initView(LayoutInflater inflater, View message_view) {
		msg_empty = (TextView) message_view.findViewById(R.id.tv_msg_empty);
		mesg_list = (ListView) message_view.findViewById(R.id.lv_mesg_list);
		mesg_list.setVisibility(View.GONE);

		loadMoreView = inflater.inflate(R.layout.load_more, null);
		loadmore_txt = (TextView) loadMoreView
				.findViewById(R.id.btn_load_more);

		mailLists = new ArrayList<DBMailListItem>();
		mesg_list.addFooterView(loadMoreView);
		// activity is already set here because onAttach runs before onCreateView.
		msgListAdapter = new MsgListAdapter(activity, mailLists);
		mesg_list.setAdapter(msgListAdapter);
		LogUtils.log("mailLists.size():" + mailLists.size());

		mesg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The footer sits right after the items, so its position equals the adapter's
				// count, and tapping it opens nothing.
				if (position != msgListAdapter.getCount()) {
					UmsAgent.onCBtn(getActivity(), "lookedMail");
					MsgListAdapter.ViewHolder holder = (MsgListAdapter.ViewHolder) view
							.getTag();
					DBMailListItem mailList = holder.mailList;
					Intent intent = new Intent(getActivity(),
							DialogueListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("mailList", mailList);
					intent.putExtras(bundle);
					startActivity(intent);
					YYDataPool.getInstance(getActivity()).setMailRead(
							mailList.getReceiverId());
				}
			}
		});
		mesg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires once the last row, footer included, is on screen; for example, first 3
				// plus 8 visible equals a total of 11 (10 items plus the footer).
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isload && !dataLoading) {
					doUpdate();
				}

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.log("onResume");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updataMsgData");
		getActivity().registerReceiver(receiver, myIntentFilter);
		fristGetMsgData();
	}

	@Override
	public void onPause() {
		// Must match the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(receiver);
		super.onPause();
	}

	private void fristGetMsgData() {
		// Removing the footer first keeps it from being added twice when the first page is
		// reloaded.
		mesg_list.removeFooterView(loadMoreView);
		if(msgListAdapter != null){
			msgListAdapter.clearDBMailListItems();
		}
		mailLists = YYDataPool.getInstance(getActivity()).getMailList(
				GET_MSG_COUNT);
		if (mailLists != null && mailLists.size() != 0) {
			mesg_list.setVisibility(View.VISIBLE);
			msg_empty.setVisibility(View.GONE);
			LogUtils.log("mailLists.size():" + mailLists.size());
			msgListAdapter.addAll(mailLists);
			// A short first page (say 7 of 10) means there are no more items, so load-more stays
			// off. A full page of 10 records its last receiver ID and turns load-more on.
			if (mailLists.size() < GET_MSG_COUNT) {
				mesg_list.removeFooterView(loadMoreView);
				isload = false;
			} else {
				mesg_list.addFooterView(loadMoreView);
				memLastId = mailLists.get((mailLists.size() - 1))
						.getReceiverId();
				isload = true;
			}
			mesg_list.setSelection(0);
			msgListAdapter.notifyDataSetChanged();
		} else {
			mesg_list.setVisibility(View.GONE);
			msg_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public String getResString(int id) {
		return activity.getResources().getString(id);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.log("updataMsgData我广播更新了");
			fristGetMsgData();
		}
	};

	// 更新加载数据
	protected void doUpdate() {
		loadmore_txt.setText(getResString(R.string.more_loading));
		dataLoading = true;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LogUtils.log("memLastId:" + memLastId);
				List<DBMailListItem> moreMailLists = YYDataPool.getInstance(
						getActivity()).getMailList(memLastId, GET_MSG_COUNT);
				LogUtils.log("moreMailLists.size():"
						+ (moreMailLists == null ? 0 : moreMailLists.size()));
				if (moreMailLists != null && moreMailLists.size() != 0) {
					msgListAdapter.addAll(moreMailLists);
					// With pages of 10, 10 and then 4, the 4-item page removes the footer and ends
					// paging, while a full page advances memLastId.
					if (moreMailLists.size() < GET_MSG_COUNT) {
						mesg_list.removeFooterView(loadMoreView);
						isload = false;
					} else {
						memLastId = moreMailLists.get(
								(moreMailLists.size() - 1)).getReceiverId();
					}
					msgListAdapter.notifyDataSetChanged();
				} else {
					// An empty page only removes the footer; memLastId keeps its value.
					mesg_list.removeFooterView(loadMoreView);
				}
				// Cleared after either outcome so that later scrolls can request again.
				dataLoading = false;
			}
		}, 2000);
	}
}
