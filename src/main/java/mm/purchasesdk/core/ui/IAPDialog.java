/*
 * Serves as a base dialog for purchase screens that builds its views in code rather than from XML.
 * The constructors pick a corner radius from Global.mDensity and then call initDrawable, which
 * loads asset images into the drawable and bitmap fields once. The layout helpers (title bars,
 * footer and button rows) read those fields and size their views from Global.mDensity,
 * Global.mScreenWidth and UIConfig values. Global and UIConfig are static state shared with the
 * rest of the program, so sizes depend on what was last stored there. onLayoutCallBack refreshes
 * that display state and then resizes this dialog's window.
 */
package mm.purchasesdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mm.purchasesdk.core.protocol.MessengerInfo;
import mm.purchasesdk.core.utils.Global;

public class IAPDialog extends Dialog {

	
	/**
	 * Supplies the program ID that createSmallTitle reads to choose the title text. It is set only
	 * by the three-argument constructor.
	 */
	public MessengerInfo mInfo;
	/**
	 * Radius in pixels used for the top corners of mMainTitleBG. initDrawable reads it, so it must
	 * hold its final value before that call.
	 */
	protected int RoundedCorner = 20;
	private Context mContext;
	protected Drawable mBtnBG;
	protected Drawable mBtnPressBG;
	protected Drawable mBtnDisableBG;
	protected Drawable mMainTitleBG;
	protected Drawable mCheckboxUncheckBG;
	protected Drawable mCheckboxCheckedBG;
	/**
	 * Pressed or normal button background built at the end of initDrawable from mBtnPressBG and
	 * mBtnBG. getButtonLayout uses it so the framework switches images on touch without a
	 * listener.
	 */
	protected StateListDrawable mBtnStateDrawable;
	protected Bitmap mFinishBtnBG;
	protected Bitmap mTopBackBtnBG;
	private Bitmap mBackBtnPressBG;
	private Drawable mSmallTitleDrawable;	
	private Bitmap mLogo;
	/**
	 * Holds a second bitmap decoded from the same top_button_back.png file as mTopBackBtnBG.
	 * createMainTitleLayout shows it in its back button.
	 */
	private Bitmap mThirdBackBtnBG;
	
	public IAPDialog(Context context, int theme, MessengerInfo info) {
		super(context, theme);

		mContext = context;
		// The test is strictly greater, so density 2.0 gives a 20 px radius while 1.5 and 1.0 give
		// 10. initDrawable runs afterwards so the title background uses this radius.
		if (Global.mDensity>1.5) {
			RoundedCorner = 20;
		}else {
			RoundedCorner = 10;	
		}
		initDrawable();
		mInfo = info;
	}
	
	public IAPDialog(Context context) {
		// This constructor keeps the field default radius of 20 and leaves mInfo unset.
		super(context);
		mContext = context;
		initDrawable();
	}
	public View createMainTitleLayout(Context context) {
		ImageView title = new ImageView(context);		
		title.setScaleType(ScaleType.CENTER_INSIDE);
		// Below density 1 the title is fixed at 50 px high. Otherwise it wraps the logo image,
		// which is centred inside without cropping.
		if (Global.mDensity<1) {
			title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 50));
		}		
		else {
			title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));			
		}
    	String path = "mmiap/image/vertical/logo1.png";
 		 title.setImageBitmap(UIConfig.getBitmapFromAssert(mContext, path));
		 title.setBackgroundDrawable(mMainTitleBG);
		return title;
	}
	public View createMainTitleLayout(Context context,final ImageView button ,View.OnClickListener buttonListener){ 
	        
	        // Stacks the logo title and a back image in one RelativeLayout. The back image is
	        // added last, so it draws over the title's left edge.
	        RelativeLayout mainLayout = new RelativeLayout(context);
	        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
	        		LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	        ImageView title = new ImageView(context);		
			title.setScaleType(ScaleType.CENTER_INSIDE);
				 title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	    	String path = "mmiap/image/vertical/logo1.png";
	 		 title.setImageBitmap(UIConfig.getBitmapFromAssert(mContext, path));
			 title.setBackgroundDrawable(mMainTitleBG);
	        mainLayout.addView(title);

	        //end title  
	        //the button 	        
	        ImageView button1 = new ImageView(context);
	        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
	        button1.setScaleType(ScaleType.CENTER_INSIDE);
	        button1.setBackgroundColor(Color.TRANSPARENT);
	        button1.setImageBitmap(mThirdBackBtnBG);
	        // Only a 5 px left inset is applied, so the back image sits near the left edge and is
	        // centred vertically by the rule above.
	        button1.setPadding(5,0,0,0);
	        button1.setOnClickListener(buttonListener);	        
	        mainLayout.addView(button1, layoutParams1);
	        return mainLayout;
	}
	
	public View createBottomLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		// The 10 px bottom padding keeps the footer text off the dialog's lower edge. The inner
		// row is pinned to the bottom by ALIGN_PARENT_BOTTOM.
		layout.setPadding(0, 0, 0,10);
		LinearLayout bottomLogoLayout = new LinearLayout(context);
		LinearLayout.LayoutParams bottomLogoParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLogoParams.bottomMargin = 5;
		bottomLogoLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLogoLayout.setLayoutParams(bottomLogoParams);
		bottomLogoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		textViewParams.leftMargin = 5;
		textViewParams.gravity = Gravity.CENTER;
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		textView.setLayoutParams(textViewParams);
		textView.setTextSize(UIConfig.mBottomTextFont);
		textView.setText("版权所有 中国移动");
		bottomLogoLayout.addView(textView);
		TextView textView1 = new TextView(context);
		LinearLayout.LayoutParams textViewParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT );
		textViewParams1.leftMargin = 5;
		textViewParams1.gravity = Gravity.CENTER;
		textView1.setGravity(Gravity.CENTER);
		// Gives the second text a grey colour so it stands apart from the black text before it in
		// the same horizontal row.
		textView1.setTextColor(0xff818181);
		textView1.setLayoutParams(textViewParams);
		textView1.setTextSize(UIConfig.mBottomTextFont);
		textView1.setText(" MM-IAP v2.5.0");
		bottomLogoLayout.addView(textView1);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(bottomLogoLayout, layoutParams1);
		return layout;
	}
    /**
     * Wraps the caller's Button in a vertical row with 10 px side margins and a top gap from
     * UIConfig. It styles the button and attaches the listener, then returns the row for the
     * caller to add.
     */
    public View getButtonLayout(Button button,View.OnClickListener oListener,String title) {
		LinearLayout buttonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.leftMargin = 10;
		buttonLayoutParams.rightMargin = 10;
		buttonLayoutParams.topMargin = UIConfig.BUTTON_AUTHCODE_INTERVAL;
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParams);

		button.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams buttonParams = null; 
		// Picks the button height from density: below 1 gives 40 px, exactly 1 wraps content,
		// between 1 and 2 gives 80 px, and 2 or more gives 130 px. For example, density 1.5 gives
		// 80 px and density 3.0 gives 130 px.
		if (Global.mDensity < 1.0f) {
			buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 40);
		} 
		else if (Global.mDensity == 1.0f) {
			buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		}
		else if(Global.mDensity > 1.0f && Global.mDensity < 2.0f){
			buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 80);
		}
		else {
			buttonParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 130);
		}
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 8, 0,12);
		button.setText(title);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIConfig.mButtonFontSize);
		button.setTextColor(Color.WHITE);
		button.setLayoutParams(buttonParams);
		// The state-list background makes pressed feedback automatic, unlike
		// getSimpleButtonLayout, which swaps backgrounds in a touch listener.
		button.setBackgroundDrawable(mBtnStateDrawable);
		button.setOnClickListener(oListener);

		buttonLayout.addView(button);
		return buttonLayout;
	}
	public View getSimpleButtonLayout(Button button,View.OnClickListener oListener,String title) {
		LinearLayout buttonLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.leftMargin = 10;
		buttonLayoutParams.rightMargin = 10;
		buttonLayoutParams.topMargin = UIConfig.BUTTON_AUTHCODE_INTERVAL;
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParams);

		button.setGravity(Gravity.CENTER);
		// Shows mBtnPressBG on ACTION_DOWN and mBtnBG on every other action, including moves.
		// Returning false leaves the event unconsumed, so the click listener still fires.
		button.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
			    {
					v.setBackgroundDrawable(mBtnPressBG);
			    }
				else
				{
					v.setBackgroundDrawable(mBtnBG);
				}
				return false;
			}
		});

		LinearLayout.LayoutParams buttonParams = null; 
		if (Global.mDensity < 1.0f) {
			// In landscape the button spans 60 percent of the stored screen width. For example, a
			// width of 800 gives (int)480.0 = 480 px. In portrait it fills the row. Heights follow
			// the same density steps as getButtonLayout.
			if (UIConfig.isLandscape) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (Global.mScreenWidth*0.6), 40);
			}else {
				buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 40);	
			}
		} 
		else if (Global.mDensity == 1.0f) {
			if (UIConfig.isLandscape) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (Global.mScreenWidth*0.6), LayoutParams.WRAP_CONTENT);
			}else {
				buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
		else if(Global.mDensity > 1.0f && Global.mDensity < 2.0f){
			if (UIConfig.isLandscape) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (Global.mScreenWidth*0.6), 80);
			}else {
				buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 80);	
			}
			
		}
		else {
			if (UIConfig.isLandscape) {
				buttonParams = new LinearLayout.LayoutParams(
						(int) (Global.mScreenWidth*0.6), 130);
			}else {
				buttonParams = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 130);
			}
		}
		buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		button.setGravity(Gravity.CENTER);
		button.setPadding(0, 8, 0,12);
		button.setText(title);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, UIConfig.mButtonFontSize);
		button.setTextColor(Color.WHITE);
		button.setLayoutParams(buttonParams);
		button.setBackgroundDrawable(mBtnBG);
		button.setOnClickListener(oListener);
		buttonLayout.addView(button);


		return buttonLayout;
	}
	/**
	 * Returns a new ARGB_8888 bitmap the size of the input with its corners cut to radius roundPx.
	 * The source bitmap is left as it is.
	 */
	public static   Bitmap getRoundedCornerBitmap(Bitmap bitmap ,float roundPx){  
		Bitmap dstbmp= Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Config.ARGB_8888);
        Canvas canvas = new Canvas(dstbmp);
        final Paint paint = new Paint(); 
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);  
        paint.setAntiAlias(true);  
          
        // Clears the new bitmap to fully transparent so the corner areas outside the rounded
        // rectangle keep zero alpha.
        canvas.drawARGB(0, 0, 0, 0);  
          
        // Only the opaque alpha of this colour matters. It marks the rounded area that SRC_IN will
        // keep.
        paint.setColor(0xff424242); 
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
        // SRC_IN keeps source pixels only where the destination already has alpha. The bitmap then
        // shows inside the rounded rectangle and stays transparent at the corners.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
          
        return dstbmp;  
}

    /**
     * Sizes the window relative to the default display. For example, on a 720x1280 display the
     * height becomes (int)1190.4 = 1190, the width (int)684.0 = 684 and y (int)25.6 = 25. With
     * centre gravity, y shifts the window away from the exact centre.
     */
    protected void setDialogSize() {
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = (int) (display.getHeight() * 0.93); 
		lp.width = (int) (display.getWidth() * 0.95);
		lp.y = (int) (display.getHeight() * 0.02);
		getWindow().setAttributes(lp); //设置生效
		getWindow().setGravity(Gravity.CENTER); 
	}
    /**
     * Renders a drawable at its intrinsic size. Opaque drawables use RGB_565 and others use
     * ARGB_8888 to keep transparency. Bitmap.createBitmap throws if either intrinsic dimension is
     * zero or negative, as it is for drawables without a fixed size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap =
				Bitmap.createBitmap(
						drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight(),
						drawable.getOpacity() != PixelFormat.OPAQUE
						? Config.ARGB_8888
						: Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
    
    /**
     * RoundRectShape expects eight radii as x/y pairs, clockwise from top-left. Each corner here
     * gets equal x and y, so passing zero for a corner leaves it square. mMainTitleBG rounds only
     * the two top corners.
     */
    protected Drawable getRoundDrawable(float leftTop,float rightTop,float rightDown,float leftDown,int color) {
		float[] outerRds = new float[] { leftTop, leftTop, rightTop, rightTop, rightDown, rightDown, leftDown, leftDown }; //  外层圆角半径
		RoundRectShape rr = new RoundRectShape(outerRds, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(color);
		return drawable;
    }
    
	/**
	 * All assets come from the vertical image folder. The null checks load each image only if its
	 * field is still empty, and a file that fails to read leaves its field null.
	 */
	private void initDrawable() {
		String layout = "/vertical/";
		// Uses RoundedCorner, which is why the constructor sets the radius before calling this
		// method.
		mMainTitleBG = getRoundDrawable(RoundedCorner, RoundedCorner, 0, 0, 0xff005cac);

		String btnString = "mmiap/image"+layout+"button1_Confirm.9.png";
		if(mBtnBG == null){
			Bitmap normalBmp = UIConfig.readImageFile(mContext, btnString);
			if(normalBmp != null){
				// The nine-patch chunk embedded in the decoded bitmap defines the stretchable
				// areas. The empty Rect gives the NinePatchDrawable zero padding.
				byte[] chunk = normalBmp.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				mBtnBG = new NinePatchDrawable(normalBmp, chunk, new Rect(), null);
			}
		}
		btnString = "mmiap/image"+layout+"button1_Confirm_Press.9.png";
		if(mBtnPressBG == null){
			Bitmap pressBmp = UIConfig.readImageFile(mContext, btnString);
			if(pressBmp != null){
				byte[] chunk = pressBmp.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				mBtnPressBG = new NinePatchDrawable(pressBmp, chunk, new Rect(), null);
			}
		}
		btnString = "mmiap/image"+layout+"button1_disable.9.png";
		if(mBtnDisableBG == null){
			Bitmap disableBmp = UIConfig.readImageFile(mContext, btnString);
			if(disableBmp != null){
				byte[] chunk = disableBmp.getNinePatchChunk();
				NinePatch.isNinePatchChunk(chunk);
				mBtnDisableBG = new NinePatchDrawable(disableBmp, chunk, new Rect(), null);
			}
		}
		if(mCheckboxCheckedBG == null){
			Bitmap check = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "checkbox_checked.png");	
			if(check != null) {
				mCheckboxCheckedBG = new BitmapDrawable(check);
			}
		}
		if(mCheckboxUncheckBG == null){
			Bitmap uncheck = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "checkbox_uncheck.png");
			if(uncheck != null) {
				mCheckboxUncheckBG = new BitmapDrawable(uncheck);
			}
		}
		if(mSmallTitleDrawable == null){
			Bitmap smallTitleBitmap = UIConfig.readImageFile(mContext, "mmiap/image"+layout+"title2_bg.png");
			if(smallTitleBitmap != null){
				mSmallTitleDrawable = new BitmapDrawable(smallTitleBitmap);
			}
		}
		if (mTopBackBtnBG == null) {
			mTopBackBtnBG = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "top_button_back.png");
		}
		if (mBackBtnPressBG == null) {
			mBackBtnPressBG = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "button_back_Press.png");
		}
		if (mFinishBtnBG == null) {
			mFinishBtnBG = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "button_finishbilling.png");
		}
		if(mLogo == null){
			// The logo is read through readImageStream without a Context, unlike the other images.
			// A null result means createSmallTitle shows text only.
			mLogo = UIConfig.readImageStream("mmiap/image"+layout+"logo2.png");
		}
		if (mThirdBackBtnBG == null) {
			mThirdBackBtnBG = UIConfig.readImageFile(mContext, "mmiap/image" + layout + "top_button_back.png");
		}
		// State order matters: StateListDrawable picks the first matching entry, and the empty
		// state set matches anything. The pressed entry must therefore come before the default
		// one.
		mBtnStateDrawable = new StateListDrawable();  
        mBtnStateDrawable.addState(new int []{ android.R.attr.state_pressed },mBtnPressBG);  
        mBtnStateDrawable.addState(new int []{},mBtnBG);  
	}
	/**
	 * Builds the secondary title bar: the title2_bg background, a back image on the left tied to
	 * the caller's listener, and the logo-and-text title centred over the bar.
	 */
	public View createSmallTitleLayout(Context context,ImageView button,View.OnClickListener listener) {
		RelativeLayout mainLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = null;
		// Below density 1 the bar is fixed at 30 px high. Otherwise it wraps its content plus the
		// top and bottom padding from UIConfig.
		if (Global.mDensity < 1.0f) {
			mainLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,30); 
		} 
		else {
			mainLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		mainLayout.setPadding(0, UIConfig.mSmallTopPadding,0,
				UIConfig.mSmallBottomPadding);
		mainLayout.setLayoutParams(mainLayoutParams);
		UIConfig.readImageFile(context, "mmiap/image/vertical/title2_bg.png");
		mainLayout.setBackgroundDrawable(mSmallTitleDrawable);
		
		ImageView button1 = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        button1.setScaleType(ScaleType.CENTER_INSIDE);
        button1.setBackgroundColor(Color.TRANSPARENT);
        // Unlike the main title bar, the back image here shows the button_back_Press bitmap.
        button1.setImageBitmap(mBackBtnPressBG);
        button1.setPadding(5,0,0,0);
        button1.setOnClickListener(listener);	        
        mainLayout.addView(button1, layoutParams1);
		
        RelativeLayout.LayoutParams titlelayoutParams2 = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titlelayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		mainLayout.addView(createSmallTitle(), titlelayoutParams2);

		TextView spacetextView = new TextView(context);
		spacetextView.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1));
		spacetextView.setBackgroundColor(Color.TRANSPARENT);
		mainLayout.addView(spacetextView);

		return mainLayout;
	}
    
	/**
	 * Lays out an optional logo followed by a single-line black title in a horizontal row. Both
	 * are stretched to the row's height and centred.
	 */
	private View createSmallTitle(){
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		if(mLogo != null){
			ImageView logo = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			logo.setLayoutParams(params);
			logo.setScaleType(ScaleType.CENTER_INSIDE);
			logo.setBackgroundColor(Color.TRANSPARENT);
			logo.setImageBitmap(mLogo);
			layout.addView(logo);
		}
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER);
		// getProgramID must not return null here. When it equals this fixed value, the title text
		// carries a self-test marker.
		if (mInfo.getProgramID().equals("100000000000")) {
			textView.setText("支付中心(自测试)");
		}else{
			textView.setText("支付中心");
		}
		textView.setTextColor(Color.BLACK);
		textView.setSingleLine(true);
		textView.setTextSize(UIConfig.mSmallTitleFont);
		layout.addView(textView);	
		return layout;
	}
	
	public void dismiss() {
		super.dismiss();
	}
	
    /**
     * Order matters: Global.initDisplay refreshes the stored screen size first. setWindowAttribute
     * then applies that full size, and setDialogSize overwrites it with 95 and 93 percent of the
     * display. Dialog-wide values in Global are rebuilt last.
     */
    public void onLayoutCallBack() {
		Global.initDisplay(mContext);
		setWindowAttribute(Global.mScreenWidth, Global.mScreenHeight);
		setDialogSize();
		Global.initDialogParams(mContext);
	}
	
	/**
	 * Copies the window's current attributes, replaces only width and height, and applies them
	 * back through setAttributes.
	 */
	private void setWindowAttribute(int width, int height) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}
}
