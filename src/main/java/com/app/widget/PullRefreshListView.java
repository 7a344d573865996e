/*
 * ListView whose header grows as the user pulls down to refresh and whose footer pads as the user
 * pulls up, or is tapped, to load more. onTouchEvent tracks the finger's raw Y and applies each
 * move, divided by RATIO, to the header content height or the footer bottom padding. Crossing a
 * threshold switches the state between NORMAL and READY. On release, a header past fullHeight
 * snaps to fullHeight and starts refreshing, and a footer past half of fullHeight starts loading.
 * The refreshing and loading flags block new pulls until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renmevo.buildin.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。头部是列表的第0项，底部是最后一项。
 */
public class PullRefreshListView extends ListView {
	/**
	 * HIDDEN is a footer-only state. headerState starts as HIDDEN so the first
	 * setHeaderState(NORMAL) is not skipped by its equality check.
	 */
	private static final int HIDDEN = -1, NORMAL = 0, READY = 1, LOADING = 2;
	/** 手指移动距离与头部/底部拉伸距离之比 **/
	private static final float RATIO = 1.8f;

	private final View headerContent, footer;
	private final ImageView headerArrow, footerArrow;
	private final View headerProgress, footerProgress;
	private final TextView headerHint, headerTime, footerHint;
	/**
	 * This is the header height while refreshing, the header's pull threshold, and, halved, the
	 * footer's threshold.
	 */
	private final int fullHeight;
	private IXListViewListener listener;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading;
	private int headerState = HIDDEN;
	/**
	 * Extra bottom padding, in pixels, currently given to the footer by an upward pull.
	 */
	private int footerPull;
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.pull_refresh_header, this, false);
		headerContent = header.findViewById(R.id.header_content);
		headerArrow = (ImageView) header.findViewById(R.id.header_arrow);
		headerProgress = header.findViewById(R.id.header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.header_hint_text);
		headerTime = (TextView) header.findViewById(R.id.header_hint_time);
		fullHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// The header starts collapsed. Only its content view changes height; the header row itself
		// stays in the list.
		setHeaderHeight(0);
		setHeaderState(NORMAL);
		// The header is not selectable, so taps on it never become item clicks.
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.pull_refresh_footer, this, false);
		footerArrow = (ImageView) footer.findViewById(R.id.footer_arrow);
		footerProgress = footer.findViewById(R.id.footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.footer_hint_text);
		// A tap starts loading just like a pull. startLoadMore ignores it while loading or when
		// loading is disabled.
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setFooterState(NORMAL);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		// This hides the header content but leaves its height unchanged.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		setFooterState(enable ? NORMAL : HIDDEN);
	}

	/** 显示头部并开始刷新（上次刷新没有结束也重新开始）；hint不为空时显示在头部 **/
	public void startRefresh(String hint) {
		if (!refreshEnable) {
			return;
		}
		// Scrolls to the top so the expanded header is on screen.
		setSelection(0);
		setHeaderHeight(fullHeight);
		// Runs even if a refresh is already in progress, so onRefresh fires again.
		startRefreshing();
		if (hint != null && hint.length() > 0) {
			// Set after startRefreshing because the state change there overwrites the hint text.
			headerHint.setText(hint);
		}
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
			setHeaderState(NORMAL);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			// loadEnable is re-read so a footer that was disabled during loading comes back
			// hidden.
			setFooterState(loadEnable ? NORMAL : HIDDEN);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down event reached this view, the first event seeds lastY.
		if (lastY < 0) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive dy means the finger moved down.
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// The header grows only while the list is at its top. Once open, it follows the finger
			// both ways down to 0.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// For example, a 36px move down adds 36 / 1.8 = 20px of header height.
				setHeaderHeight(Math.max(0, height + (int) (dy / RATIO)));
				setHeaderState(headerContent.getLayoutParams().height > fullHeight ? READY : NORMAL);
				// Keeps the list pinned at the top while the header grows, instead of letting it
				// scroll.
				setSelection(0);
			} else if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0)) {
				// dy is negative when moving up, so subtracting adds padding; for example, -18px
				// adds 10px.
				footerPull = Math.max(0, footerPull - (int) (dy / RATIO));
				footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), footerPull);
				// The footer becomes ready once the pull passes half the header height.
				setFooterState(footerPull > fullHeight / 2 ? READY : NORMAL);
			}
			break;
		default: // 松手
			// Up, cancel and any other action end the gesture.
			lastY = -1;
			// While refreshing, the header stays at its current size.
			if (!refreshing && headerContent.getLayoutParams().height > 0) {
				if (refreshEnable && headerContent.getLayoutParams().height > fullHeight) {
					setHeaderHeight(fullHeight);
					startRefreshing();
				} else {
					// A pull short of the threshold, or one made while refresh was disabled,
					// collapses back.
					setHeaderHeight(0);
				}
			}
			if (footerPull > 0) {
				footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), 0);
				// The decision uses the pull distance before it is reset below.
				if (footerPull > fullHeight / 2) {
					startLoadMore();
				}
				footerPull = 0;
			}
			break;
		}
		// The base class still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startRefreshing() {
		refreshing = true;
		setHeaderState(LOADING);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards against double starts, such as a footer tap during a running load.
		if (loadEnable && !loading) {
			loading = true;
			setFooterState(LOADING);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void setHeaderHeight(int height) {
		// The existing LayoutParams are changed in place, so requestLayout is needed for the new
		// height to apply.
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
	}

	private void setHeaderState(int state) {
		// Skipping a repeated state keeps the hint text that startRefresh may have set.
		if (state == headerState) {
			return;
		}
		headerState = state;
		headerArrow.setVisibility(state == LOADING ? View.INVISIBLE : View.VISIBLE);
		headerArrow.setImageResource(state == READY ? R.drawable.pull_refresh_arrow_up : R.drawable.pull_refresh_arrow_down);
		headerProgress.setVisibility(state == LOADING ? View.VISIBLE : View.INVISIBLE);
		headerHint.setText(state == READY ? R.string.header_hint_refresh_ready
				: state == LOADING ? R.string.header_hint_refresh_loading : R.string.header_hint_refresh_normal);
	}

	/** HIDDEN时底部不占高度 **/
	private void setFooterState(int state) {
		// There is no early return, so every call re-applies all footer views. HIDDEN makes all
		// three GONE.
		boolean pull = state == NORMAL || state == READY;
		footerArrow.setVisibility(pull ? View.VISIBLE : View.GONE);
		// The footer arrow points down when ready, the reverse of the header arrow.
		footerArrow.setImageResource(state == READY ? R.drawable.pull_refresh_arrow_down : R.drawable.pull_refresh_arrow_up);
		footerProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(pull ? View.VISIBLE : View.GONE);
		footerHint.setText(state == READY ? R.string.footer_hint_load_ready : R.string.footer_hint_load_normal);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
