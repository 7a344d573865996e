package com.app.util.net;

/**
 * 异步网络请求（APIAsyncTask）在界面线程上的回调，tag区分请求
 */
public interface HttpResponeCallBack {

	void onResponeStart(int tag);

	void onLoading(int tag, long count, long current);

	/** 失败后也会被调用，此时object为null **/
	void onSuccess(int tag, Object object);

	void onFailure(int tag, Throwable t, int errorNo, String strMsg);
}
