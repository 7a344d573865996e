package com.app.util.net;

/**
 * 读取应答内容（下载）的进度回调：count总长度，current已读长度
 */
public interface EntityCallBack {

	void callBack(long count, long current, boolean mustNoticeUI);
}
