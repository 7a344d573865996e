/*
 * Builds a numeric keypad with the ten digit keys placed in random order and shows it in a
 * PopupWindow pinned to the bottom of a parent view. The popup and its key layout are created on
 * the first ShowKeyBoard call; later calls only show the same popup again. Clicks become Android
 * key codes through getKeycode and are injected with Instrumentation on a background thread, so
 * they reach whichever view has focus. The hide key dismisses the popup and restores the product
 * view and the parent's scroll. The key drawables are loaded by initDrawable, which needs
 * mContext. The one-argument constructor therefore relies on ShowKeyBoard to supply a context from
 * the parent view and load them.
 */
package mm.purchasesdk.core.ui;

import android.annotation.SuppressLint;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

/**
 * The touch and click listeners tell key kinds apart by the boxed Integer tag on each button, so
 * every button built here must carry one of the BUTTON_TAG values.
 */
public class KeyBoardLayout  {
   
	/**
	 * The click listener sets this view back to VISIBLE when the hide key is pressed; it may be
	 * null, and then nothing is changed.
	 */
	private View 			mProductView;
	private Context 		mContext;
	private PopupWindow		mPopupWindow;
	/**
	 * The popup is anchored to this view, and the hide key scrolls it back to its origin.
	 */
	private View			parentView;
	
	/**
	 * These tag values are stored with setTag and unboxed in the listeners; any tag other than
	 * number or delete gets the hide key's pressed and normal drawables.
	 */
	static final int 		BUTTON_TAG_NUMBER_KEY 	= 0;
	static final int 		BUTTON_TAG_DELETE_KEY 	= 1;
	static final int 		BUTTON_TAG_DISSMISS_KEY = 2;

	/**
	 * ShowKeyBoard overwrites this from UIConfig.isLandscape, so the constructor value only
	 * matters if getKeyBoard is called before the first show.
	 */
	private Boolean			isVertical 				= true;
	/**
	 * Each drawable starts null and is filled once by initDrawable; a null field is what tells
	 * initDrawable to load it.
	 */
	private Drawable 		mKeyBoardBG;
	private Drawable 		mKeyBoardNum;
	private Drawable 		mKeyBoardDel;
	private Drawable 		mKeyBoardHide;
	private Drawable 		mKeyBoardNum_pressed;
	private Drawable 		mKeyBoardHide_pressed;
	private Drawable 		mKeyBoardDel_pressed;

	/**
	 * Drawable loading failures are caught and printed here, so construction succeeds even when
	 * some drawables stay null.
	 */
	public KeyBoardLayout(Context context, View productView, Boolean vertical) {
		isVertical = vertical;
		mProductView = productView;
		mContext = context;
		try {
			initDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mContext is not set here, so initDrawable runs without a context; ShowKeyBoard loads the
	 * drawables again once it takes the context from the parent.
	 */
	public KeyBoardLayout(Boolean vertical) {
		isVertical = vertical;
		try {
			initDrawable();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false before the first ShowKeyBoard call, when no popup exists yet.
	 */
	public boolean isShowing() {
		return mPopupWindow != null ? mPopupWindow.isShowing() : false;
	}
	
	/**
	 * parent must be non-null and attached to a window, because its context is used and the popup
	 * is shown over it.
	 */
	public void ShowKeyBoard(View parent) throws Exception {
		parentView = parent;
		// Orientation is read from UIConfig on each call, but it only affects the layout while the
		// popup is still being created.
		isVertical = !UIConfig.isLandscape; 
		// This path is only taken after the one-argument constructor; it loads every drawable that
		// is still null.
		if (mContext == null) {
			mContext = parent.getContext();
			try {
				initDrawable();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The popup height comes from UIConfig.mKeyBoardHeight, and the three weighted rows split
		// that height equally.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(getKeyBoard(), LayoutParams.MATCH_PARENT, UIConfig.mKeyBoardHeight);
		}
		// The isShowing check keeps repeated calls from showing the same popup twice.
		if (!mPopupWindow.isShowing())
			mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

	}
	
	/**
	 * Always builds the vertical layout whatever isVertical holds, and returns a new view with a
	 * new random key order on each call.
	 */
	public View keyView() throws Exception {
		return createVerticalKeyboardView(mContext);
	}
	
	/**
	 * A new view with a fresh random order is built on every call; ShowKeyBoard only calls it when
	 * it creates the popup.
	 */
	public View getKeyBoard() throws Exception {
		return isVertical ? createVerticalKeyboardView(mContext) : createHorizontalKeyboardView(mContext);
	}

	/**
	 * 创建竖版键盘
	 */
	@SuppressLint("Recycle")
	private View createVerticalKeyboardView(Context context) throws Exception {
		//键盘主布局
		LinearLayout keyboardLayout = new LinearLayout(context);
		LinearLayout.LayoutParams keyboardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		keyboardLayout.setOrientation(LinearLayout.VERTICAL);
		keyboardLayout.setLayoutParams(keyboardParams);
		keyboardLayout.setBackgroundDrawable(mKeyBoardBG);
		// The 5-pixel outer padding, together with the 5-pixel right and bottom margins on the
		// keys, gives even gaps around and between keys.
		keyboardLayout.setPadding(5, 5, 5, 5);
		//十个数字建的引用
		LinkedList<Button> btnList = new LinkedList<Button>();
		int i = 0;
		//创建数字按键
		while (i < 10) {
			Button btn = new Button(context);
			btn.setPadding(1, 1, 1, 1);
			btn.setBackgroundDrawable(mKeyBoardNum);
			btn.setText(String.valueOf(i));
			btn.setTextSize(25);
			btn.setOnClickListener(keyboardListener);
			btn.setOnTouchListener(keyboardOnTouchListener);
			btn.setTag(BUTTON_TAG_NUMBER_KEY);
			btnList.add(btn);
			i++;
		}
		//数字按键的随机排列
		Random random = new Random();
		//一行三个数字按键并从数字按键引用中删除对应的引用
		LinearLayout line1Layout = new LinearLayout(context);
		// A height of 0 with weight 1 makes each of the three rows take one third of the keypad
		// height.
		LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		line1Layout.setLayoutParams(line1Params);
		// 0x000 is 0, which is a fully transparent color, so the keypad background drawable shows
		// through between keys.
		line1Layout.setBackgroundColor(0x000);
		for (i = 0; i < 3; i++) {
			// At step i the list holds 10 - i buttons, so nextInt(10 - i) always picks a valid
			// index: 10, 9 and 8 choices here, then 7 to 4 in row two and 3 to 1 in row three,
			// leaving the list empty.
			Button btn = btnList.remove(random.nextInt(10 - i));
			// A width of 0 with weight 1 gives every key in the row an equal share of its width.
			LinearLayout.LayoutParams button0Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			button0Params.rightMargin = 5;
			button0Params.bottomMargin = 5;
			btn.setLayoutParams(button0Params);
			line1Layout.addView(btn);
		}
		//创建删除按钮
		Button button4 = new Button(context);
		// The delete key has no right margin because it is the last key in its row.
		LinearLayout.LayoutParams button4Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		button4Params.bottomMargin = 5;
		button4.setLayoutParams(button4Params);
		button4.setBackgroundDrawable(mKeyBoardDel);
		button4.setTag(BUTTON_TAG_DELETE_KEY);
		button4.setOnTouchListener(keyboardOnTouchListener);
		// A long press on delete sends the key code mapped to "clear" instead of a single delete.
		button4.setOnLongClickListener(mKeyLongClickListener);
		button4.setOnClickListener(keyboardListener);
		line1Layout.addView(button4);
		keyboardLayout.addView(line1Layout);
		
		//一行四个数字按键并从数字按键引用中删除对应的引用
		LinearLayout line2Layout = new LinearLayout(context);
		LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		line2Layout.setLayoutParams(line2Params);
		line2Layout.setBackgroundColor(0x000);
		for (i = 3; i < 7; i++) {
			Button btn = btnList.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams button0Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			// Index 6 is the fourth and last key of the middle row, so it gets no right margin;
			// the other keys keep a 5-pixel gap.
			if (i != 6)
				button0Params.rightMargin = 5;
			button0Params.bottomMargin = 5;
			btn.setLayoutParams(button0Params);
			line2Layout.addView(btn);
		}
		keyboardLayout.addView(line2Layout);
		
		//一行三个数字按键并从数字按键引用中删除对应的引用
		LinearLayout line3Layout = new LinearLayout(context);
		LinearLayout.LayoutParams line3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		line3Layout.setLayoutParams(line3Params);
		line3Layout.setBackgroundColor(0x000);
		for (i = 7; i < 10; i++) {
			// Only 3, 2 and then 1 buttons remain, so the final pick takes index 0, the last
			// button left.
			Button btn = btnList.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams button0Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			button0Params.rightMargin = 5;
			button0Params.bottomMargin = 5;
			btn.setLayoutParams(button0Params);
			line3Layout.addView(btn);
		}
		//创建隐藏键盘的按钮
		Button buttonDismiss = new Button(context);
		LinearLayout.LayoutParams dissParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		dissParams.bottomMargin = 5;
		buttonDismiss.setLayoutParams(dissParams);
		buttonDismiss.setBackgroundDrawable(mKeyBoardHide);
		buttonDismiss.setTag(BUTTON_TAG_DISSMISS_KEY);
		buttonDismiss.setOnTouchListener(keyboardOnTouchListener);
		buttonDismiss.setOnClickListener(keyboardListener);
		line3Layout.addView(buttonDismiss);
		keyboardLayout.addView(line3Layout);
		
		return keyboardLayout;
	}

	/**
	 * 创建横版键盘
	 */
	@SuppressLint("Recycle")
	private View createHorizontalKeyboardView(Context context) throws Exception {
		
		LinearLayout keyboardLayout = new LinearLayout(context);
		LinearLayout.LayoutParams keyboardParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		keyboardLayout.setOrientation(LinearLayout.VERTICAL);
		keyboardLayout.setLayoutParams(keyboardParams);
		keyboardLayout.setBackgroundDrawable(mKeyBoardBG);
		keyboardLayout.setPadding(5, 5, 5, 5);
		
		// getButtonBG throws when the image is missing, so the null check in the loop below never
		// skips a key.
		Bitmap buttonBg = getButtonBG("mmiap/image/vertical/keyboard_button.png");
		
		//创建包含十个数字按键的引用的list
		LinkedList<Button> btnList = new LinkedList<Button>();
		int i = 0;
		//初始化十个数字按键
		while (i < 10) {
			Button btn = new Button(context);
			btn.setPadding(1, 1, 1, 1);
			if (buttonBg != null) {
				// Each digit gets its own BitmapDrawable over the same bitmap; on release the
				// touch listener swaps in the shared mKeyBoardNum instead.
				btn.setBackgroundDrawable(new BitmapDrawable(buttonBg));
			}
			btn.setText(String.valueOf(i));
			btn.setTextSize(25);
			btn.setOnClickListener(keyboardListener);
			btn.setOnTouchListener(keyboardOnTouchListener);
			btn.setTag(BUTTON_TAG_NUMBER_KEY);
			btnList.add(btn);
			i++;
		}
		Random random = new Random();
		//第一行、包含六个按钮
		LinearLayout line1Layout = new LinearLayout(context);
		LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		line1Layout.setLayoutParams(line1Params);
		line1Layout.setBackgroundColor(0x000);
		for (i = 0; i < 5; i++) {
			// Five picks from 10, 9, 8, 7 and 6 remaining buttons fill the top row, and the five
			// left fill the second row.
			Button btn = btnList.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams button0Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			button0Params.rightMargin = 5;
			button0Params.bottomMargin = 5;
			btn.setLayoutParams(button0Params);
			line1Layout.addView(btn);
		}
		Button button4 = new Button(context);
		LinearLayout.LayoutParams button4Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		button4Params.bottomMargin = 5;
		button4.setLayoutParams(button4Params);
		button4.setBackgroundDrawable(mKeyBoardDel);
		button4.setTag(BUTTON_TAG_DELETE_KEY);
		button4.setOnLongClickListener(mKeyLongClickListener);
		button4.setOnTouchListener(keyboardOnTouchListener);
		button4.setOnClickListener(keyboardListener);
		line1Layout.addView(button4);
		keyboardLayout.addView(line1Layout);
		
		//第二行、包含六个按钮
		LinearLayout line3Layout = new LinearLayout(context);
		LinearLayout.LayoutParams line3Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		line3Layout.setLayoutParams(line3Params);
		line3Layout.setBackgroundColor(0x000);
		for (i = 5; i < 10; i++) {
			// At i = 5 to 9 the list holds 5 down to 1 buttons, so every index drawn is in range
			// and all ten digits get placed.
			Button btn = btnList.remove(random.nextInt(10 - i));
			LinearLayout.LayoutParams button0Params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			button0Params.rightMargin = 5;
			button0Params.bottomMargin = 5;
			btn.setLayoutParams(button0Params);
			line3Layout.addView(btn);
		}
		Button buttonDismiss = new Button(context);
		LinearLayout.LayoutParams dissParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		dissParams.bottomMargin = 5;
		buttonDismiss.setLayoutParams(dissParams);
		buttonDismiss.setBackgroundDrawable(mKeyBoardHide);
		buttonDismiss.setTag(BUTTON_TAG_DISSMISS_KEY);
		buttonDismiss.setOnTouchListener(keyboardOnTouchListener);
		buttonDismiss.setOnClickListener(keyboardListener);
		line3Layout.addView(buttonDismiss);
		keyboardLayout.addView(line3Layout);
		
		return keyboardLayout;
	}

	/**
	 * 加载图片方法
	 * 
	 * @throws Exception
	 */
	private void initDrawable() throws Exception {
		// Loads each drawable only while its field is null, so repeated calls skip work already
		// done. The first missing image throws and leaves the drawables after it null; both
		// constructors and ShowKeyBoard catch and print that exception.
		if (mKeyBoardBG == null) {
			Bitmap bg = UIConfig.readImageFile(mContext, "mmiap/image/vertical/keyboard_bg.png");
			if (bg == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_bg.png"
						+ "read failed!");
			mKeyBoardBG = new BitmapDrawable(bg);
		}
		if (mKeyBoardNum == null) {
			Bitmap buttonBg = getButtonBG("mmiap/image/vertical/keyboard_button.png");
			if (buttonBg == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button.png"
						+ "read failed!");
			mKeyBoardNum = new BitmapDrawable(buttonBg);
		}
		if (mKeyBoardDel == null) {
			Bitmap buttonDel = getButtonBG("mmiap/image/vertical/keyboard_button_delete.png");
			if (buttonDel == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button_delete.png"
						+ "read failed!");
			mKeyBoardDel = new BitmapDrawable(buttonDel);
		}
		if (mKeyBoardHide == null) {
			Bitmap buttonHide = getButtonBG("mmiap/image/vertical/keyboard_button_hide.png");
			if (buttonHide == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button_hide.png"
						+ "read failed!");
			mKeyBoardHide = new BitmapDrawable(buttonHide);
		}
		if (mKeyBoardNum_pressed == null) {
			Bitmap buttonPress = getButtonBG("mmiap/image/vertical/keyboard_button_press.png");
			if (buttonPress == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button_press.png"
						+ "read failed!");
			mKeyBoardNum_pressed = new BitmapDrawable(buttonPress);
		}
		if (mKeyBoardHide_pressed == null) {
			Bitmap buttonHidePress = getButtonBG("mmiap/image/vertical/keyboard_button_hide_press.png");
			if (buttonHidePress == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button_hide_press.png"
						+ "read failed!");
			mKeyBoardHide_pressed = new BitmapDrawable(buttonHidePress);
		}
		if (mKeyBoardDel_pressed == null) {
			Bitmap buttonDelPress = getButtonBG("mmiap/image/vertical/keyboard_button_delete_press.png");
			if (buttonDelPress == null)
				throw new Exception("error!" + "mmiap/image/vertical/keyboard_button_delete_press.png"
						+ "read failed!");
			mKeyBoardDel_pressed = new BitmapDrawable(buttonDelPress);
		}
	}

	/**
	 * 按键按下和抬起时切换背景
	 */
	private View.OnTouchListener keyboardOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

			// This assumes every view passed in has an Integer tag; a view without one would fail
			// on unboxing in the comparisons below.
			Integer tag = (Integer) paramView.getTag();

			// Only DOWN and UP swap drawables; for number keys the text also turns white while
			// pressed and black on release.
			if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {

				if (tag == BUTTON_TAG_NUMBER_KEY) {
					paramView.setBackgroundDrawable(mKeyBoardNum_pressed);
					((Button) paramView).setTextColor(Color.WHITE);
				} else if (tag == BUTTON_TAG_DELETE_KEY) {
					paramView.setBackgroundDrawable(mKeyBoardDel_pressed);
				} else {
					paramView.setBackgroundDrawable(mKeyBoardHide_pressed);
				}

			} else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {

				if (tag == BUTTON_TAG_NUMBER_KEY) {
					paramView.setBackgroundDrawable(mKeyBoardNum);
					((Button) paramView).setTextColor(Color.BLACK);
				} else if (tag == BUTTON_TAG_DELETE_KEY) {
					paramView.setBackgroundDrawable(mKeyBoardDel);
				} else {
					paramView.setBackgroundDrawable(mKeyBoardHide);
				}

			} 
			// Returning false leaves the event unconsumed, so the button still gets its normal
			// click and long-click handling.
			return false;
		}
	};
	
	//keyboardListener监听方法实现
	private OnClickListener keyboardListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Digit and delete keys send key events, while the hide key closes the keypad without
			// sending any key.
			Integer tag = (Integer) v.getTag();
			// 数字键盘的点击数字处理，点击删除和隐藏进行自定义处理
			if (tag == BUTTON_TAG_NUMBER_KEY || tag == BUTTON_TAG_DELETE_KEY) {
				String buttonString = "";
				if (tag == BUTTON_TAG_NUMBER_KEY) {
					// The digit comes from the button's own text, which was set to its value when
					// the button was created, so shuffling does not change what is sent.
					buttonString = String.valueOf(((Button) v).getText());
				} else {
					buttonString = "delete";
				}
				final int keyvalue = getKeycode(buttonString);

				// Instrumentation.sendKeyDownUpSync cannot be called on the main thread, so every
				// key press starts a new thread that injects one down and up pair.
				Thread tr = new Thread(new Runnable() {
					public void run() {
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(keyvalue);

					}
				});
				tr.start();
			} else if (tag == BUTTON_TAG_DISSMISS_KEY) {
				// This assumes the popup exists; a keypad view obtained from keyView or
				// getKeyBoard alone has no popup behind it.
				mPopupWindow.dismiss();
				if (mProductView != null)
					mProductView.setVisibility(View.VISIBLE);
				// Scrolls the parent back to its origin, for a parent that was scrolled to make
				// room for the keypad.
				parentView.scrollTo(0, 0);
			}

		}
	};
	
	/**
	 * Only the delete key registers this listener. Returning true consumes the long press, so no
	 * ordinary delete click follows it.
	 */
	private OnLongClickListener mKeyLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			Integer tag = (Integer) v.getTag();
			
			if (tag == BUTTON_TAG_DELETE_KEY) {
				String buttonString = "clear";
				final int keyvalue = getKeycode(buttonString);

				Thread tr = new Thread(new Runnable() {
					public void run() {
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(keyvalue);
					}
				});
				tr.start();
			}
			
			return true;
		}
	};

	/**
	 * This map is built lazily on the first getKeycode call and reused after that.
	 */
	private HashMap<String, Integer> keymap = null;

	@SuppressLint("UseSparseArrays")
	private int getKeycode(String keyvalue) {
		if (keymap == null) {
			keymap = new HashMap<String, Integer>();
			// The values are Android KeyEvent codes: 7 to 16 are KEYCODE_0 to KEYCODE_9, 4 is
			// BACK, 28 is CLEAR and 67 is DEL.
			keymap.put("0", 7);
			keymap.put("1", 8);
			keymap.put("2", 9);
			keymap.put("3", 10);
			keymap.put("4", 11);
			keymap.put("5", 12);
			keymap.put("6", 13);
			keymap.put("7", 14);
			keymap.put("8", 15);
			keymap.put("9", 16);
			keymap.put("back", 4);
			keymap.put("clear", 28);
			keymap.put("delete", 67);
		}

		// An unmapped string returns 0, which is KeyEvent.KEYCODE_UNKNOWN; for example, "delete"
		// gives 67 and "x" gives 0.
		return keymap.get(keyvalue) != null ? keymap.get(keyvalue) : 0;
	}
	
	/**
	 * Never returns null: a missing image becomes an exception that carries the path.
	 */
	private Bitmap getButtonBG(String path) throws Exception {
		Bitmap buttonBg = UIConfig.readImageFile(mContext,path);
		if (buttonBg == null)
			throw new Exception("error,"+ path+" is not exist!");
		return buttonBg;
	}
}
