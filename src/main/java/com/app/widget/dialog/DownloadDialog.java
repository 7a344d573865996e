/*
 * Shows a progress dialog that downloads the file at the URL in its arguments into the disk cache
 * directory and then opens the system package installer on it. onActivityCreated does all the
 * wiring. It prepares the target file and its permissions, measures free space, and starts the
 * download task. It also passes the views to the callback that updates them, and gives the cancel
 * button a handle to the same task. downloadCount is the one piece of state that persists across
 * progress callbacks. Both show overrides catch IllegalStateException, so a show that fails only
 * logs the stack trace.
 */
package com.app.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.api.APIAsyncTask;
import com.app.api.APIInterface;
import com.app.api.AchiveInterface;
import com.app.constants.CodeConstants;
import com.app.constants.NetWorkTagConstants;
import com.app.util.LogUtils;
import com.app.util.file.FileUtils;
import com.app.util.net.HttpResponeCallBack;
import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

import java.io.File;
import java.io.IOException;

public class DownloadDialog extends DialogFragment{
	/**
	 * Percentage shown so far. onLoading advances it in steps of 10, and it must outlive each
	 * callback call, so it is a field.
	 */
	private int downloadCount = 0;
	/**
	 * Only url and type go into the arguments bundle, which is kept when the fragment is
	 * recreated; onActivityCreated reads back only "url".
	 */
	public static DownloadDialog newInstance(int type,String url,Context context) {
		DownloadDialog frag = new DownloadDialog();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("type", type);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.download_progress_layout, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() is only set when the fragment is built through newInstance.
		String url=getArguments().getString("url");
		final TextView title=((TextView) getView().findViewById(R.id.title));
		final TextView progressNum=((TextView) getView().findViewById(R.id.download_count));
		final ProgressBar progress=(ProgressBar)getView().findViewById(R.id.progress);
		progress.setFocusable(false);
		progress.setClickable(false);
		final Button download_cancel=(Button)getView().findViewById(R.id.btn_download_cancel);
		String saveApkPath = FileUtils.getDiskCacheDir(getActivity()).getAbsolutePath();
		String fileName = FileUtils.getFileName(url);
		// If no file name can be taken from the URL, nothing below runs: no download starts and
		// the cancel button gets no click listener.
		if(!StringUtils.isEmpty(fileName)){
    		File filePath = new File(saveApkPath, fileName);
			// Creating an empty file first gives chmod a target; if creation fails, the error is
			// only logged.
			if (!filePath.exists()) {
    			try {
    				filePath.createNewFile();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
			// chmod 644 runs as a separate process so other apps, such as the installer launched
			// later, can read the file in the app's cache directory.
			String[] command = {"chmod", "644", filePath.getPath()};
			ProcessBuilder builder = new ProcessBuilder(command);
			Process process = null;
			try {
				process = builder.start();
				// waitFor blocks the calling thread until chmod exits.
				process.waitFor();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Catching InterruptedException clears the thread's interrupt flag, so it is set
				// again here.
				Thread.currentThread().interrupt();
			} finally {
				if (process != null) {
					process.destroy();
				}
			}
			long diskCacheSize=FileUtils.getUsableSpace(filePath);
			LogUtils.log("getPath ===>" + filePath.getPath() + "diskCacheSize =============== "+diskCacheSize + "="
					+ FileUtils.formatSize(diskCacheSize));
			// Converts usable bytes to whole megabytes by integer division; for example, 7,340,032
			// bytes gives 7168 KB and then 7 MB.
			final long spaceSize=diskCacheSize/1024/1024;
			APIInterface downloadAPK= new AchiveInterface(getActivity());
			// The returned task is kept so the cancel button below can stop this same download.
			final APIAsyncTask task=downloadAPK.download(url,null,filePath.getAbsolutePath(), true, 1000, new HttpResponeCallBack() {	
			@Override
			public void onSuccess(int tag, Object object) {
				// A load only counts as complete when the tag is TAG_DOWNLOAD and the payload is a
				// File; any other result takes the error branch.
				if(tag==NetWorkTagConstants.TAG_DOWNLOAD&&object instanceof File){
				title.setText("下载完成");
				progressNum.setText("100%");
				// ProgressBar clamps progress at its maximum, so adding 100 fills the bar whatever
				// the earlier steps added.
				progress.incrementProgressBy(100);
				LogUtils.log("下载完成--进行安装");
				Uri uri = Uri.fromFile((File)object);
				// 安装应用
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				// The Android package MIME type makes the system route this intent to the package
				// installer.
				installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(installIntent);
				dismiss();
				}else{//下载出错
					// The error text depends on free space measured before the download: with
					// spaceSize 7 the generic failure text shows, and with 3 the out-of-space text
					// shows.
					title.setText(spaceSize>5?"下载失败":"空间不足");
					// The cancel button is only made visible on error, which gives the user a way
					// to close the dialog.
					if(download_cancel.getVisibility()!=View.VISIBLE){
						download_cancel.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onResponeStart(int tag) {
				title.setText("正在更新请稍后...");
			}
			@Override
			public void onLoading(int tag, long count, long current) {
				LogUtils.log(
						"download =onLoading== 下载进度：" + current + "/"
								+ count);
				// The first call always steps, because downloadCount is 0, and it skips the
				// division. Later calls step only when the real percentage exceeds the counter by
				// more than 10. For example, with the counter at 10 and 250 of 1000 loaded, 25 -
				// 10 = 15 > 10, so the counter becomes 20. Each call adds at most 10.
				if (downloadCount==0||(int)((current * 100) / count)-10>downloadCount) {
					downloadCount += 10;
					// getActivity() is null once the fragment is detached. The counter still
					// advances then, but the view is not updated.
					Activity activity = getActivity();
					if (activity != null)
					activity.runOnUiThread(new Runnable() {
					
						// View changes are posted to the main thread because this callback is
						// handed off rather than assumed to run there.
						public void run() {
							progressNum.setText(downloadCount + "%");
							progress.incrementProgressBy(10);
						}
					});
				}
			}


			@Override
			public void onFailure(int tag, Throwable t, int errorNo,
					String strMsg) {
				// A failure whose errorNo equals HTTP_CODE_DOWNLOAD_COMPLETE is ignored. Any other
				// failure shows the same space-based text as the error branch of onSuccess.
				if(errorNo!=CodeConstants.HTTP_CODE_DOWNLOAD_COMPLETE){
					title.setText(spaceSize>5?"下载失败":"空间不足");
					if(download_cancel.getVisibility()!=View.VISIBLE){
						download_cancel.setVisibility(View.VISIBLE);
					}
				}
			}
		});
			download_cancel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					setCancelable(true);
					// Stops the task started above before the dialog closes.
					task.cancel(true);
					dismiss();
				}
			});
		}
}
	/**
	 * 设置对话框样式：无标题
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme and only removes the title area.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	//显示
	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// super.show throws IllegalStateException after the host's state has been saved. In
			// that case the dialog is not shown and the stack trace is logged.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
	

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Stays -1 when showing fails; otherwise it holds the value super.show returns.
		int i = -1;
		try {
			i=super.show(transaction, tag);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return i;
	}

	//取消时调用
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}
	
}
