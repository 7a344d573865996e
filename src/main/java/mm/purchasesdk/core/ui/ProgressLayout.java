/*
 * Builds one full-size RelativeLayout with a default ProgressBar centered in it, once in the
 * constructor, and hands out that same view on every getProgressLayout call.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class ProgressLayout {
	
	private Context mContext;
	private View mProgressView;
	
	public ProgressLayout(Context context) {
		mContext = context;
		// Because the view is built here, every getProgressLayout call returns the same instance,
		// which can have only one parent at a time.
		mProgressView = createProgressLayout();
	}
	
	public View getProgressLayout() {
		return mProgressView; 
	}
	
	private View createProgressLayout() {
		RelativeLayout progressLayout = new RelativeLayout(mContext);
		LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressLayout.setLayoutParams(progressParams);
		ProgressBar progressBar = new ProgressBar(mContext);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the wrap-content spinner both horizontally and vertically in
		// the full-size layout.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(layoutParams);
		progressLayout.addView(progressBar);
		return progressLayout;
	}
}
