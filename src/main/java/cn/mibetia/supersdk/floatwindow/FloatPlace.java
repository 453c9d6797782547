package cn.mibetia.supersdk.floatwindow;

/**
 * 浮标初始位置.
 *
 */
public enum FloatPlace {
    left_top, left_mid, left_bottom, right_top, right_mid, right_bottom
}
