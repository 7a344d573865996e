/*
 * Builds GradientDrawable and StateListDrawable backgrounds for dialogs, titles, info panels and
 * buttons, and also offers a dip-to-pixel conversion and a Bitmap wrapper. Every method is static
 * and builds new drawable objects on each call, so callers share no drawable state. The three
 * button methods pair a normal gradient with a second gradient that is shown while the view is
 * pressed or focused. Corner radii and stroke widths are plain pixel values, not dips.
 */
package mm.purchasesdk.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * @brief Drawable 样式
 */
public class DrawableUtil {
    
    /**
     * 改变按钮状态的背景样式（圆角半径固定为5）
     * 
     * @param height
     *            未使用
     * @return 按钮状态不同背景样式
     */
    public static Drawable getButtonRoundDrawable(int height) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xff0066af, 0xff0062a8 }); // 渐变色
        gd.setStroke(2, 0xff245c8c); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        // setCornerRadii takes eight floats, an x and a y radius for each corner in the order
        // top-left, top-right, bottom-right, bottom-left, so all 5s give uniform 5 px corners.
        gd.setCornerRadii(new float[] { 5, 5, 5,
                5, 5, 5, 5, 5 }); // 四角弧度
                                                                            
        GradientDrawable ppd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xfffce8ae, 0xfffcb359 }); // 渐变色
        ppd.setStroke(2, 0xffa8b6ca); // 描边
        ppd.setShape(GradientDrawable.RECTANGLE); // 矩形
        ppd.setCornerRadii(new float[] { 5, 5, 5,
                5, 5, 5, 5, 5 }); // 四角弧度
                                                                            
        // StateListDrawable uses the first state set that matches, in the order added, so the
        // empty set must come last as the fallback; if it came first, it would match every state
        // and hide the pressed look.
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, ppd);
        d.addState(new int[] { android.R.attr.state_focused }, ppd);
        d.addState(new int[] {}, gd);
        return d;
    }

    // 对话框背景样式
    public static Drawable getLayoutBackground(int ColorType,int LayoutRound) {
        // Both gradient stops are ColorType, so the fill is flat; every corner uses LayoutRound
        // and a 1 px grey stroke is drawn.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { ColorType, ColorType }); // 渐变色
        gd.setStroke(1, 0xffb0b0b0); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { LayoutRound, LayoutRound, LayoutRound, LayoutRound,
                LayoutRound, LayoutRound, LayoutRound, LayoutRound }); // 四角弧度
        return gd;
    }

    // 标题背景
    public static Drawable getTitleBackground() {
        // Flat fill with square corners and no stroke.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xff0b429a, 0xff0b429a }); // 渐变色
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { 0, 0, 0, 0,
                0, 0, 0, 0 }); // 四角弧度
        return gd;
    }

    // 副标题背景
    public static Drawable getSubTitleBackground() {
        // Unlike the title background, the two stops differ, so this fill is a real vertical
        // gradient.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xffeeeeee, 0xffd2d1d1 });
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { 0, 0, 0,
                0, 0, 0, 0, 0 }); // 四角弧度
        return gd;
    }

    // 详情背景
    public static Drawable getInfoBackground() {
        // Flat white fill with a 2 px stroke and 5 px corners, the fixed-colour counterpart of the
        // three-argument getInfoBackground.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xffffffff, 0xffffffff }); // 渐变色
        gd.setStroke(2, 0xffb6b6b6); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { 5, 5, 5,
                5, 5, 5, 5, 5 }); // 四角弧度
        return gd;
    }

    // 确定/取消按钮
    public static Drawable getKeyDrawable() {
        // Same structure as getButtonRoundDrawable, but with a 1 px stroke and 2 px corners.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xfffcfcfc, 0xffa8a8a8 }); // 渐变色
        gd.setStroke(1, 0xffb0b0b0); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { 2, 2, 2,
                2, 2, 2, 2, 2 }); // 四角弧度

        GradientDrawable ppd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xfffce8ae, 0xfffcb359 }); // 渐变色
        ppd.setStroke(1, 0xffb0b0b0); // 描边
        ppd.setShape(GradientDrawable.RECTANGLE); // 矩形
        ppd.setCornerRadii(new float[] { 2, 2, 2,
                2, 2, 2, 2, 2 }); // 四角弧度
                                                                            
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, ppd);
        d.addState(new int[] { android.R.attr.state_focused }, ppd);
        d.addState(new int[] {}, gd);
        return d;
    }

    // 按钮
    public static Drawable getInputButtonDrawable() {
        // Builds exactly the same normal and pressed pair as getKeyDrawable.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { 0xfffcfcfc, 0xffa8a8a8 }); // 渐变色
        gd.setStroke(1, 0xffb0b0b0); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        gd.setCornerRadii(new float[] { 2, 2, 2,
                2, 2, 2, 2, 2 }); // 四角弧度

        GradientDrawable ppd = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                        0xfffce8ae, 0xfffcb359 }); // 渐变色
        ppd.setStroke(1, 0xffb0b0b0); // 描边
        ppd.setShape(GradientDrawable.RECTANGLE); // 矩形
        ppd.setCornerRadii(new float[] { 2, 2, 2,
                2, 2, 2, 2, 2 }); // 四角弧度
                                                                            
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, ppd);
        d.addState(new int[] { android.R.attr.state_focused }, ppd);
        d.addState(new int[] {}, gd);
        return d;
    }

    public static int convertPixelFromDip(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dip by the display density, and the int cast truncates toward
        // zero: 10 dip at density 1.5 gives 15, while 1 dip at density 0.75 gives 0.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                metrics);
        return (int) px;
    }

    // 详情背景
    public static Drawable getInfoBackground(int fillColor,
            int ActivityInfoTRound, int ActivityInfoERound) {
        // The fill color is drawn flat because both gradient stops are the same.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { fillColor, fillColor }); // 渐变色
        gd.setStroke(2, 0xffb6b6b6); // 描边
        gd.setShape(GradientDrawable.RECTANGLE); // 矩形
        // The first four values round the top-left and top-right corners with ActivityInfoTRound,
        // and the last four round the bottom-right and bottom-left corners with
        // ActivityInfoERound; for example, T=8 and E=0 rounds only the top edge.
        gd.setCornerRadii(new float[] { ActivityInfoTRound, ActivityInfoTRound, ActivityInfoTRound,
        		ActivityInfoTRound, ActivityInfoERound, ActivityInfoERound, ActivityInfoERound,
        		ActivityInfoERound }); // 四角弧度
        return gd;
    }

	/**
	 * Returns null for a null bitmap; otherwise it wraps the bitmap in a new BitmapDrawable.
	 */
	public static Drawable getDrawableFromBitmap(Bitmap bt) {

		BitmapDrawable bd = null;
		if (bt == null) {
			return null;
		} else
			bd = new BitmapDrawable(bt);
		if (bd == null) {
			return null;
		}

		return bd;
	}
}
