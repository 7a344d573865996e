/*
 * Shows a one-to-one chat conversation in a ListView. Rows for the user's own messages and rows
 * for the other side's messages each use their own layout and view holder, picked by
 * DBMailInfo.isMine. The other party's avatar and gender come from the DBMailListItem; the user's
 * own come from MyInfo, taken from YYDataPool at construction. Avatar and voice-button clicks are
 * forwarded to the host activity. The shared MediaPlayer measures voice clip lengths, and playView
 * and stopView animate the play button that was tapped.
 */
package com.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.business.YYDataPool;
import com.app.model.MyInfo;
import com.app.model.db.DBMailInfo;
import com.app.model.db.DBMailListItem;
import com.app.util.LogUtils;
import com.app.util.date.DateUtils;
import com.app.util.image.FinalBitmap;
import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

import java.io.IOException;
import java.util.List;

public class DialogueListAdapter extends BaseAdapter {
	/** 已登陆用户的自定义活动上下文 **/
	private Activity activity;

	/** 当前的上下文 **/
	private Context context;

	/** 一对一聊天对话列表 **/
	List<DBMailInfo> mailInfos;

	/** 一对一会话实体 **/
	private DBMailListItem mailList;

	/** 用户本人的相关信息 **/
	private MyInfo myself;

	/** 区分当前用户与自己的列表条目类型 **/
	private final static int TYPE_DEFAULT = 0, TYPE_MYSELF = 1, TYPE_OPPOSITE = 2;

	/**
	 * Static, so the button last given to playView is shared by every adapter instance; stopView
	 * resets this button's drawable.
	 */
	public static ImageButton currentPlayBtn;

	/**
	 * The audio_running animation started in playView; stopView stops it, so playView has to run
	 * first.
	 */
	private AnimationDrawable frameAnimation;

	/** 语音播放 **/
	private MediaPlayer mMediaPlayer;

	/**
	 * The caller supplies the MediaPlayer; here it is used only to read voice durations.
	 */
	public DialogueListAdapter(Activity activity, List<DBMailInfo> mailInfos, DBMailListItem mailList, MediaPlayer mMediaPlayer) {
		this.activity = activity;
		// 这个地方从内存中去拿取我们的Global Context
		this.context = activity.getApplicationContext();
		this.mailList = mailList;
		this.mailInfos = mailInfos;
		this.mMediaPlayer = mMediaPlayer;

		// Gives the avatar and gender shown on TYPE_MYSELF rows.
		myself = YYDataPool.getInstance(context).getMyInfo();
	}

	@Override
	public int getCount() {
		return mailInfos.size();
	}

	@Override
	public int getItemViewType(int position) {
		// ListView needs each value to be below getViewTypeCount (3); rows here get 1 or 2.
		return mailInfos.get(position).isMine() ? TYPE_MYSELF : TYPE_OPPOSITE;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return mailInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id, so ids move when items are added or removed.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolderMySelf holderMySelf = null;
		ViewHolderOpposite holderOpposite = null;

		// Worked out before recycling so the right holder is cast from convertView; ListView only
		// passes back a row of the same type.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
				case TYPE_DEFAULT:
					view = View.inflate(context, R.layout.dialogue_item_myself, null);
					break;
	
				case TYPE_MYSELF:
					view = View.inflate(context, R.layout.dialogue_item_myself, null);
					holderMySelf = new ViewHolderMySelf();
	
					holderMySelf.myself_time = (TextView) view.findViewById(R.id.tv_dialogue_myself_time);
					holderMySelf.myself_content = (TextView) view.findViewById(R.id.tv_dialogue_myself_content);
					holderMySelf.myself_image = (ImageView) view.findViewById(R.id.iv_dialogue_myself_image);
					break;
	
				case TYPE_OPPOSITE:
					view = View.inflate(context, R.layout.dialogue_item_opposite, null);
					holderOpposite = new ViewHolderOpposite();
	
					holderOpposite.opposite_time = (TextView) view.findViewById(R.id.tv_dialogue_opposite_time);
					holderOpposite.opposite_content = (TextView) view.findViewById(R.id.tv_dialogue_opposite_content);
					holderOpposite.opposite_image = (ImageView) view.findViewById(R.id.iv_dialogue_opposite_image);
					holderOpposite.opposite_audio_play = (ImageButton) view.findViewById(R.id.btn_dialogue_opposite_audio_play);
	
					holderOpposite.opposite_ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
					holderOpposite.opposite_voice_time = (TextView) view.findViewById(R.id.tv_dialogue_opposite_voice_time);
					break;
			}
	
		} else {
			view = convertView;
	
			// A recycled row carries the holder stored with setTag at the end of an earlier bind
			// of the same type.
			switch (type) {
				case TYPE_MYSELF:
					holderMySelf = (ViewHolderMySelf) view.getTag();
					break;
				case TYPE_OPPOSITE:
					holderOpposite = (ViewHolderOpposite) view.getTag();
					break;
			}
		}

		DBMailInfo info = mailInfos.get(position);
		switch (type) {
			case TYPE_MYSELF:
				holderMySelf.myself_time.setText(info.getTime());
	
				holderMySelf.myself_content.setText(info.getText());
	
				FinalBitmap.create(context).setImage(holderMySelf.myself_image, myself.getImage(), myself.getSex());
	
				holderMySelf.myself_mailInfo = info;
	
				view.setTag(holderMySelf);
				break;
	
			case TYPE_OPPOSITE:
	
				// A type of exactly "VOICE" shows the voice block and hides the text. The duration
				// comes from preparing the asset path that formatVoicePath builds from the message
				// text, and this runs on every bind of a voice row.
				if (!StringUtils.isEmpty(info.getType()) && info.getType().equals("VOICE")) {
					holderOpposite.opposite_ll_voice.setVisibility(View.VISIBLE);
					holderOpposite.opposite_content.setVisibility(View.GONE);
					holderOpposite.opposite_voice_time.setText(DateUtils.getTimeFromInt(getVoiceTime(mMediaPlayer, StringUtils.formatVoicePath(info.getText()))));
				} else {
					holderOpposite.opposite_ll_voice.setVisibility(View.GONE);
					holderOpposite.opposite_content.setVisibility(View.VISIBLE);
				}
	
				holderOpposite.opposite_time.setText(info.getTime());
				// Text is set even for voice rows, where the content view stays hidden.
				holderOpposite.opposite_content.setText(info.getText());
	
				FinalBitmap.create(context).setImage(holderOpposite.opposite_image, mailList.getImage(), mailList.getSex());
				holderOpposite.opposite_mailInfo = info;
	
				// The avatar's tag holds the other party's image value and the play button's tag
				// holds the message text, so the activity's onClick can tell from the view alone
				// what was tapped.
				holderOpposite.opposite_image.setTag(mailList.getImage());
				// The host activity is cast on each click; if it does not implement
				// View.OnClickListener, the cast throws ClassCastException.
				holderOpposite.opposite_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((View.OnClickListener) activity).onClick(v);
					}
				});
	
				holderOpposite.opposite_audio_play.setTag(info.getText());
				holderOpposite.opposite_audio_play.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((View.OnClickListener) activity).onClick(v);
					}
				});
	
				view.setTag(holderOpposite);
				break;
		}
		return view;
	}

	/**
	 * myself_mailInfo is public so code that reads a row's tag can reach the message bound to it.
	 */
	public static class ViewHolderMySelf {
		TextView myself_time;

		TextView myself_content;

		ImageView myself_image;

		/** 私信实体 **/
		public DBMailInfo myself_mailInfo;
	}

	public static class ViewHolderOpposite {
		TextView opposite_time;

		TextView opposite_content;

		ImageView opposite_image;

		/** 私信实体 **/
		public DBMailInfo opposite_mailInfo;

		ImageButton opposite_audio_play;

		LinearLayout opposite_ll_voice;

		TextView opposite_voice_time;
	}

	/**
	 * public methods ===================================================================
	 */
	public void addListItem(List<DBMailInfo> infos) {
		this.mailInfos = infos;
	}

	public void addItem(DBMailInfo mailInfo) {
		this.mailInfos.add(mailInfo);
	}

	/**
	 * Removes only the first element equal to mailInfo by DBMailInfo.equals; if nothing matches,
	 * nothing changes.
	 */
	public void delItem(DBMailInfo mailInfo) {
		this.mailInfos.remove(mailInfo);
	}

	public void clearMailInfos() {
		if (mailInfos != null) {
			mailInfos.clear();
		}
	}

	/**
	 * The AnimationDrawable is read back from the button after audio_running is set, so that
	 * drawable must be an animation-list or the cast fails.
	 */
	public void playView(ImageButton viewBtn) {
		currentPlayBtn = viewBtn;
		viewBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_running));
		frameAnimation = (AnimationDrawable) viewBtn.getDrawable();
		frameAnimation.start();
	}

	public void stopView() {
		currentPlayBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio_play));
		frameAnimation.stop();
	}

	/** 获取语音的时长 **/
	private int getVoiceTime(MediaPlayer mMediaPlayer, String path) {
		AssetFileDescriptor afd = null;
		try {
			afd = context.getAssets().openFd(path);
			// A voice that is playing is left alone; its row then shows no duration.
			if (!mMediaPlayer.isPlaying()) {
				// Puts a used player back to idle; setDataSource is only valid from that state.
				mMediaPlayer.reset();
			}
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mMediaPlayer.prepare();

			LogUtils.log("getVoiceTime:" + mMediaPlayer.getDuration());
			return mMediaPlayer.getDuration();
		} catch (IllegalArgumentException e) {
			LogUtils.log("播放IllegalArgumentException:" + e.toString());
		} catch (IllegalStateException e) {
			LogUtils.log("播放IllegalStateException:" + e.toString());
		} catch (IOException e) {
			LogUtils.log("播放IOException:" + e.toString());
		} finally {
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					LogUtils.log("播放IOException:" + e.toString());
				}
			}
		}

		// Reached only after one of the caught exceptions, so the row shows a zero duration.
		return 0;
	}
}
