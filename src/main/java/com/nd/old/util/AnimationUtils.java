/*
 * Builds the slide-and-fade animations used to open and close panels, chosen by which edge or
 * corner the panel sits on. Offsets are fractions of the animated view's own size, so 1.8 means
 * 180 percent of its width. Opening moves the view from the chosen offset to its place while
 * fading in, closing moves it from its place to the offset while fading out, and both last 300 ms
 * with an accelerating curve. getPanelAnimationSet is a separate drop-in with a fixed upward
 * start.
 */
package com.nd.old.util;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimationUtils {

	/**x轴方向上<br><br>**/
	public static final int X_TYPE = Animation.RELATIVE_TO_SELF;
	/**x轴负方向偏移量**/
	public static final float X_NEGATIVE_OFFSET_VALUE = -1.8f;
	/**x轴正方向偏移量**/
	public static final float X_POSITIVE_OFFSET_VALUE = 1.8f;
	
	/**y轴方向上<br><br>**/
	public static final int Y_TYPE = Animation.RELATIVE_TO_SELF;
	/**y轴负方向偏移量**/
	public static final float Y_NEGATIVE_OFFSET_VALUE = -1f;
	/**y轴正方向偏移量**/
	public static final float Y_POSITIVE_OFFSET_VALUE = 1f;
	
	/**零偏移量**/
	public static final float TO_OFFSET_VALUE = 0f;
	
	/**
	 * Panel-position codes accepted by getOpenAnimationSet and getCloseAnimationSet; any other
	 * value yields no translate animation.
	 */
	public static final int ON_PANEL_LEFT = 1;
	public static final int ON_PANEL_RIGHT = 2;
	public static final int ON_PANEL_TOP = 3;
	public static final int ON_PANEL_BOTTOM = 4;
	public static final int ON_PANEL_TOP_LEFT = 5;
	public static final int ON_PANEL_TOP_RIGHT = 6;
	public static final int ON_PANEL_BOTTOM_LEFT = 7;
	public static final int ON_PANEL_BOTTOM_RIGHT = 8;
	
	public static AnimationSet getOpenAnimationSet(int panelType){
		// Passing true makes the set's accelerating interpolator apply to both children, and
		// setDuration on the set gives both children 300 ms.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(getOpenTranslateAnimation(panelType));
		animationSet.addAnimation(getOpenAlphaAnimation());
		animationSet.setDuration(300);
		animationSet.setInterpolator(new AccelerateInterpolator());
		return animationSet;
	}
	
	public static AnimationSet getCloseAnimationSet(int panelType){
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(getCloseTranslateAnimation(panelType));
		animationSet.addAnimation(getCloseAlphaAnimation());
		animationSet.setDuration(300);
		animationSet.setInterpolator(new AccelerateInterpolator());
		return animationSet;
	}
	
	/**
	 * open panel的动画效果
	 * @return 
	 */
	private static TranslateAnimation getOpenTranslateAnimation(int panelType) {
		// Each case moves from an offset to zero. For ON_PANEL_LEFT the view starts 1.8 of its own
		// widths to the right and slides left into place, so a 100 px wide view starts 180 px off
		// its final position.
		TranslateAnimation openTranslateAnimation = null;
		switch (panelType) {
		case ON_PANEL_LEFT:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_RIGHT:
			openTranslateAnimation	= new TranslateAnimation(
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			// ON_PANEL_BOTTOM uses the same values as ON_PANEL_TOP, starting one view height
			// above.
			break;
		case ON_PANEL_BOTTOM:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP_LEFT:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_POSITIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP_RIGHT:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_POSITIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_BOTTOM_LEFT:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_BOTTOM_RIGHT:
			openTranslateAnimation = new TranslateAnimation(
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		}
		return openTranslateAnimation;
	}
	
	/**
	 * close panel的动画效果
	 * @return 
	 */
	private static TranslateAnimation getCloseTranslateAnimation(int panelType) {
		// Each case mirrors the open case: it starts at zero and ends at the same offset the open
		// animation begins from, so a panel leaves toward where it came from.
		TranslateAnimation closeTranslateAnimation = null;
		switch (panelType) {
		case ON_PANEL_LEFT:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_RIGHT:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE
			);
			break;
		case ON_PANEL_BOTTOM:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP_LEFT:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_POSITIVE_OFFSET_VALUE
			);
			break;
		case ON_PANEL_TOP_RIGHT:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_POSITIVE_OFFSET_VALUE
			);
			break;
		case ON_PANEL_BOTTOM_LEFT:
			closeTranslateAnimation = new TranslateAnimation(
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_POSITIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE
			);
			break;
		case ON_PANEL_BOTTOM_RIGHT:
			closeTranslateAnimation = new TranslateAnimation( 
					X_TYPE, TO_OFFSET_VALUE, 
					X_TYPE, X_NEGATIVE_OFFSET_VALUE, 
					Y_TYPE, TO_OFFSET_VALUE, 
					Y_TYPE, Y_NEGATIVE_OFFSET_VALUE
			);
			break;
		}
		return closeTranslateAnimation;
	}
	
	/**
	 * 渐变获取AlphaAnimation
	 */
	public static AlphaAnimation getOpenAlphaAnimation() {
		// Fades from fully transparent to fully opaque; its duration comes from the set it is
		// added to.
		return new AlphaAnimation(0f, 1f);
	}
	
	public static AlphaAnimation getCloseAlphaAnimation() {
		return new AlphaAnimation(1f, 0f);
	}
	
	public static AnimationSet getPanelAnimationSet(){
		AnimationSet animationSet = new AnimationSet(true);
		// Starts five of the view's own heights above its place and ends in place, with no
		// horizontal motion.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -5f,
				Animation.RELATIVE_TO_SELF, 0f);
		animationSet.addAnimation(getOpenAlphaAnimation());
		animationSet.addAnimation(translateAnimation);
		// Duration and interpolator are set on the translate itself here, because this set gets
		// none of its own.
		translateAnimation.setDuration(100);
		translateAnimation.setInterpolator(new AccelerateInterpolator());
		return animationSet;
	}
}
