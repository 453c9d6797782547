/*
 * Static helpers that build small views, drawables and colours in code. The background setters
 * pick between the API 16 setBackground and the older setBackgroundDrawable. The spacer factories
 * return empty LinearLayouts whose sizes are given in dip, converted through DimenUtils and
 * optionally filled with a colour. The two state builders register the same five state rules in
 * the same order; the colour version collects them in the private StateColorBuilder before making
 * a ColorStateList.
 */
package cn.mibetia.supersdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.mibetia.supersdk.common.DimenUtils;

/**
 * 对View的一些操作方法.
 *
 */
public class ViewUtils {
	/**
	 * 设置控件背景图片.
	 * @param view  作用的控件
	 * @param drawable  要设置的Drawable对象
	 */
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View view,Drawable drawable){
		// setBackground exists only from API 16 (JELLY_BEAN); older devices must use the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			view.setBackground(drawable);
		}else{
			view.setBackgroundDrawable(drawable);
		}
	}
	
	
	/**
	 * 设置控件背景图片.
	 * @param view  作用的控件
	 * @param resId  要设置的Drawable文件的ID
	 */
	@SuppressWarnings("deprecation")
	public static void setViewBackground(View view,int resId){
		// Resolves the id through the view's own resources; an unknown id makes getDrawable throw
		// Resources.NotFoundException.
		Drawable drawable = view.getContext().getResources().getDrawable(resId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			view.setBackground(drawable);
		}else{
			view.setBackgroundDrawable(drawable);
		}
	}
	/**
	 * 创建间隔控件.
	 * 
	 * @param context Context对象
	 * @param high 控件的高度
	 * @return 间隔控件
	 */
	public static LinearLayout createVerticalSpace(Context context, int high) {
		LinearLayout emptyLayout = new LinearLayout(context);
		// The spacer fills its parent's width and is `high` dip tall, so it adds vertical space in
		// a vertical LinearLayout.
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtils.dipToPx(context, high));
		emptyLayout.setLayoutParams(emptyLayoutParams);
		return emptyLayout;
	}

	/**
	 * 创建间隔控件.
	 * 
	 * @param context Context对象
	 * @param wide 控件的宽度
	 * @return 间隔控件
	 */
	public static LinearLayout createHorizontalSpace(Context context, int wide) {
		LinearLayout emptyLayout = new LinearLayout(context);
		// The spacer is `wide` dip across and fills its parent's height, for horizontal gaps.
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				DimenUtils.dipToPx(context, wide),
				LinearLayout.LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(emptyLayoutParams);
		return emptyLayout;
	}

	/**
	 * 创建间隔控件.
	 * 
	 * @param context Context对象
	 * @param high 控件的高度
	 * @param color 控件的颜色
	 * @return 间隔控件
	 */
	public static LinearLayout createVerticalSpace(Context context, int high,
			int color) {
		LinearLayout emptyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimenUtils.dipToPx(context, high));
		emptyLayout.setLayoutParams(emptyLayoutParams);
		// The same vertical spacer painted with a solid colour, usable as a divider line.
		emptyLayout.setBackgroundColor(color);
		return emptyLayout;
	}

	/**
	 * 创建间隔控件.
	 * 
	 * @param context Context对象
	 * @param wide 控件的宽度
	 * @param color 控件的颜色
	 * @return 间隔控件
	 */
	public static LinearLayout createHorizontalSpace(Context context,
			int wide, int color) {
		LinearLayout emptyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				DimenUtils.dipToPx(context, wide),
				LinearLayout.LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(emptyLayoutParams);
		// The same horizontal spacer painted with a solid colour, usable as a vertical divider.
		emptyLayout.setBackgroundColor(color);
		return emptyLayout;
	}

	/**
	 * 根据图片资源创建StateListDrawable对象.
	 * 
	 * @param unselectDrawable Drawable对象
	 * @param selectDrawable Drawable对象
	 * @return StateListDrawable对象
	 */
	public static StateListDrawable createStateDrawable(
			Drawable unselectDrawable, Drawable selectDrawable) {
		// StateListDrawable uses the first entry whose states all match, so order matters. An
		// enabled view that is focused but not pressed matches the second entry and shows
		// selectDrawable. A disabled, unfocused view falls through to the empty set at the end,
		// which matches anything, and shows unselectDrawable.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, selectDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, selectDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				unselectDrawable);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				selectDrawable);
		stateListDrawable.addState(new int[] {}, unselectDrawable);
		return stateListDrawable;
	}

	/**
	 * 创建颜色选择器.
	 * 
	 * @param unselectColor 未选中颜色
	 * @param selectColor 选中颜色
	 * @return 颜色选择器
	 */
	public static ColorStateList createStateColorList(int unselectColor,
			int selectColor) {
		// Registers the same rules in the same order as createStateDrawable. ColorStateList also
		// takes the first matching state set, so a pressed, enabled view gets selectColor.
		StateColorBuilder statelistcolor = new StateColorBuilder();
		statelistcolor.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, selectColor);
		statelistcolor.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, selectColor);
		statelistcolor.addState(new int[] { android.R.attr.state_enabled },
				unselectColor);
		statelistcolor.addState(new int[] { android.R.attr.state_focused },
				selectColor);
		statelistcolor.addState(new int[] {}, unselectColor);
		return new ColorStateList(
				statelistcolor.getStateSets(), statelistcolor.getColors());
	}

	/**
	 * 构建ColorStateList对象的辅助类.
	 * 
	 */
	private static class StateColorBuilder {
		/**
		 * 存储状态列表.
		 */
		private List<int[]> stateSets;
		/**
		 * 存储颜色列表.
		 */
		private List<Integer> colors;

		/**
		 * 构造函数.
		 */
		public StateColorBuilder() {
			// Two parallel lists: entry i of stateSets pairs with entry i of colors, and addState
			// is the only method that adds to either, so the sizes always match.
			stateSets = new ArrayList<int[]>();
			colors = new ArrayList<Integer>();
		}

		/**
		 * 添加状态.
		 * 
		 * @param stateSet 状态集合
		 * @param color 状态对应的颜色.
		 */
		public void addState(int[] stateSet, int color) {
			stateSets.add(stateSet);
			colors.add(color);
		}

		/**
		 * 返回StateSet数组.
		 * 
		 * @return 状态集合组
		 */
		public int[][] getStateSets() {
			int size = stateSets.size();
			// Copies references to the stored arrays into a new outer array, in insertion order,
			// which the ColorStateList constructor needs.
			int[][] states = new int[size][];
			for (int i = 0; i < size; i++) {
				states[i] = stateSets.get(i);
			}
			return states;
		}

		/**
		 * 返回颜色集合
		 * 
		 * @return 颜色集合
		 */
		public int[] getColors() {
			int size = colors.size();
			// Unboxes each Integer into a primitive array whose order matches getStateSets.
			int[] color = new int[size];
			for (int i = 0; i < size; i++) {
				color[i] = colors.get(i);
			}
			return color;
		}
	}

	/**
	 * 创建固定宽高的间隔控件.
	 * 
	 * @param context Context对象
	 * @param wide 控件的宽度.
	 * @param high 控件的高度
	 * @return 间隔控件
	 */
	public static LinearLayout createFixedLayout(Context context, int wide,
			int high) {
		LinearLayout emptyLayout = new LinearLayout(context);
		// Both dimensions are given in dip and converted to pixels, so this spacer has a fixed
		// size in either layout direction.
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				DimenUtils.dipToPx(context, wide),
				DimenUtils.dipToPx(context, high));
		emptyLayout.setLayoutParams(emptyLayoutParams);
		return emptyLayout;
	}

	/**
	 * 创建固定宽高的间隔控件.
	 * 
	 * @param context Context对象
	 * @param wide 控件的宽度
	 * @param high 控件的高度
	 * @param color 控件的颜色
	 * @return 间隔控件
	 */
	public static LinearLayout createFixedLayout(Context context, int wide,
			int high, int color) {
		LinearLayout emptyLayout = new LinearLayout(context);
		LinearLayout.LayoutParams emptyLayoutParams = new LinearLayout.LayoutParams(
				DimenUtils.dipToPx(context, wide),
				DimenUtils.dipToPx(context, high));
		emptyLayout.setLayoutParams(emptyLayoutParams);
		// The same fixed-size spacer, filled with a solid colour.
		emptyLayout.setBackgroundColor(color);
		return emptyLayout;
	}

}
