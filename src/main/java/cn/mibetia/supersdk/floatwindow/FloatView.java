/*
 * Shows a draggable overlay icon through the WindowManager that snaps to the left or right screen
 * edge and opens a side menu when tapped. show() must run first: it picks the window manager and
 * window type, measures the screen, restores the saved or requested position, wires the touch and
 * click handling and inflates both menus. A tap toggles expanded, and refreshLayout() then swaps
 * the container's content between the icon and the left or right menu by removing and re-adding
 * the window. The menu buttons forward to ChannelSdkProxy and collapse again, and savePosition()
 * persists the coordinates that restorePosition() reads on the next show().
 */
package cn.mibetia.supersdk.floatwindow;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.mibetia.supersdk.common.AppConfig;
import cn.mibetia.supersdk.common.PreferenceHelper;
import cn.mibetia.supersdk.common.ResIds;
import cn.mibetia.supersdk.common.StringUtil;
import cn.mibetia.supersdk.core.ChannelSdkProxy;
import cn.mibetia.supersdk.openinternal.LogUtil;

import java.util.List;

public class FloatView {

    public static final String INTENT_ACTIVE = "intent_active";

    private LinearLayout floatContainer;
    private ImageView iconView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager.LayoutParams currentParams;
    private WindowManager.LayoutParams lastParams;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private LinearLayout leftPlatformButton;
    private LinearLayout leftSwitchAccountButton;

    private LinearLayout rightPlatformButton;
    private LinearLayout rightSwitchAccountButton;

    private ImageView leftArrowView;
    private ImageView rightArrowView;

    /**
     * Read only in initPlatformMenu(), so setEntries() changes only menus built by later show()
     * calls.
     */
    private static boolean showPlatformEntry = true;
    private static boolean showSwitchAccountEntry = false;

    private Context mContext;

    private int width;
    private int height;
    private boolean rightSide;
    private boolean expanded;
    private boolean popupShown;
    private Activity activity;
    private ImageView leftIconView;
    private ImageView rightIconView;
    private LoopTimer popupTimer;
    private LoopTimer idleTimer;
    private float x;
    private float y;
    private float touchOffsetX;
    private float touchOffsetY;
    private float downRawX;
    private float downRawY;
    /**
     * Cleared by the handler, by hidePopup() and by the constructor; nothing in this class sets it
     * to true.
     */
    private boolean handlerBusy;
    /**
     * True once resetIcon() has applied its image, which makes later resetIcon() calls return
     * early; a drag, an expansion in refreshLayout() and savePosition() clear it.
     */
    private boolean iconReset;
    /**
     * Set by a drag so that the next resetIcon() call only clears it and leaves the icon alone.
     */
    private boolean dragged;


    public FloatView(Context context) {
        expanded = false;
        popupShown = false;
        handlerBusy = false;
        iconReset = false;
        dragged = false;
        mContext = context;
    }

    /**
     * Static, so the flags apply to every instance whose menus are inflated after this call.
     */
    public static void setEntries(boolean showPlat, boolean showSwitch) {
        showPlatformEntry = showPlat;
        showSwitchAccountEntry = showSwitch;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs this FloatView.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handlerBusy = false;
            LogUtil.i("testing", "handler end");
        }
    };

    @SuppressWarnings("deprecation")
    public void show(Context context, FloatPlace place) {

        // The cast throws ClassCastException unless the context is an Activity; the views and menu
        // inflation below use this activity.
        activity = (Activity) context;
        if (AppConfig.manualShowFloat) {
            LogUtil.i("float", "manualShowFloat!!!111111");
            // In manual mode the Activity's own window manager is used together with
            // TYPE_APPLICATION below, so the icon is an application window; otherwise the
            // application context's manager is used with TYPE_PHONE, a system overlay.
            windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
        } else {
            LogUtil.i("float", "autoShowFloat!!!111111111");
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }

        // Width and height must be set before restorePosition(), because the place presets and the
        // edge snapping use them.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        //设置LayoutParams(全局变量）相关参数
        layoutParams = new WindowManager.LayoutParams();
        if (AppConfig.manualShowFloat) {
            LogUtil.i("float", "manualShowFloat!!!");
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            LogUtil.i("float", "autoShowFloat!!!");
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }


        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app window behind the overlay.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        restorePosition(place);
        // currentParams is the same object as layoutParams, so drags and snaps also change the
        // params that setAttached() uses.
        currentParams = layoutParams;
        floatContainer = new LinearLayout(activity);
        iconView = new ImageView(activity);
        floatContainer.setOnTouchListener(new View.OnTouchListener() {

            // Tracks whether the current gesture has turned into a drag, which decides on release
            // whether the touch counts as a tap.
            boolean moved = false;

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                x = event.getRawX();
                y = event.getRawY();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // getX/getY give the finger's offset inside the view; subtracting it from
                        // raw coordinates during a drag keeps the grab point under the finger.
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downRawX = x;
                        downRawY = y;
                        moved = false;
                        iconView.setImageResource(ResIds.drawable.floatIcon);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps to the nearer edge. With width 1080, a release at x 600 (600 >
                        // 540) moves the icon to x 1080 on the right; a release at x 540 fails the
                        // strict test and goes to x 0 on the left.
                        if (width / 2 < currentParams.x) {
                            currentParams.x = width;
                            setRightSide(true);
                        } else {
                            currentParams.x = 0;
                            setRightSide(false);

                        }
                        iconView.setImageResource(ResIds.drawable.floatIcon);

                        windowManager.updateViewLayout(floatContainer, currentParams);
                        // A release that is not a drag is passed on to the click listener, which
                        // toggles the menu.
                        if (!moved) {
                            floatContainer.performClick();
                        }
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // A drag starts once the finger is 10 pixels or more from the down point
                        // on either axis. For example, down at (100, 200) and now at (105, 212)
                        // gives dy 12, so the window follows the finger.
                        if (Math.abs(downRawX - x) >= 10 || Math.abs(downRawY - y) >= 10) {
                            currentParams.x = (int) (x - touchOffsetX);
                            currentParams.y = (int) (y - touchOffsetY);
                            moved = true;

                            dragged = true;
                            iconReset = false;
                            // Dragging an open menu collapses it to the bare icon. On the right
                            // side x is pinned to the screen width for this event only; the next
                            // move event sets it from the finger again.
                            if (expanded) {
                                expanded = !expanded;
                                floatContainer.removeAllViews();
                                windowManager.removeViewImmediate(floatContainer);
                                iconView.setImageResource(ResIds.drawable.floatIcon);
                                floatContainer.addView(iconView, 0);
                                if (isRightSide()) {
                                    currentParams.x = width;
                                }
                                windowManager.addView(floatContainer, currentParams);
                            }

                        } else {
                            // Returning to within 10 pixels of the down point clears moved again,
                            // so releasing there still counts as a tap.
                            moved = false;
                        }
                        windowManager.updateViewLayout(floatContainer, currentParams);
                }
                return true;
            }
        });

        floatContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the state first, because refreshLayout() builds the content from the new
                // value of expanded.
                expanded = !expanded;
                refreshLayout();
            }
        });
        RelativeLayout.LayoutParams iconBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        floatContainer.addView(iconView, iconBtnParams);

        initPlatformMenu();
    }

    private void initPlatformMenu() {
        // Inflated with a null parent, so each menu takes its layout params from the container
        // when refreshLayout() adds it.
        leftLayout = (LinearLayout) LayoutInflater.from(activity).inflate(ResIds.layout.floatMenuLeft,
                null, false);
        rightLayout = (LinearLayout) LayoutInflater.from(activity).inflate(ResIds.layout.floatMenuRight,
                null, false);

        leftPlatformButton = (LinearLayout) leftLayout.findViewById(ResIds.id.leftPlatform);
        leftSwitchAccountButton = (LinearLayout) leftLayout
                .findViewById(ResIds.id.leftSwitchAccount);
        rightPlatformButton = (LinearLayout) rightLayout.findViewById(ResIds.id.rightPlatform);

        rightSwitchAccountButton = (LinearLayout) rightLayout
                .findViewById(ResIds.id.rightSwitchAccount);

        // 根据配置项显示或者隐藏用户中心按钮
        if (showPlatformEntry) {
            leftPlatformButton.setVisibility(View.VISIBLE);
            rightPlatformButton.setVisibility(View.VISIBLE);
        } else {
            leftPlatformButton.setVisibility(View.GONE);
            rightPlatformButton.setVisibility(View.GONE);
        }

        // 根据配置项显示或者隐藏切换账号按钮
        if (showSwitchAccountEntry) {
            leftSwitchAccountButton.setVisibility(View.VISIBLE);
            rightSwitchAccountButton.setVisibility(View.VISIBLE);
        } else {
            leftSwitchAccountButton.setVisibility(View.GONE);
            rightSwitchAccountButton.setVisibility(View.GONE);
        }

        // Each menu button calls the proxy with the activity from show(), then collapses back to
        // the icon.
        leftPlatformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("", "点击左侧浮标---用户中心功能");
                ChannelSdkProxy.getInstance().enterPlatform(activity);
                expanded = false;
                refreshLayout();
            }
        });


        leftSwitchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("", "点击左侧浮标---切换帐号功能");
                ChannelSdkProxy.getInstance().switchAccount(activity);
                expanded = false;
                refreshLayout();
            }
        });

        rightPlatformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("", "点击右侧浮标---用户中心功能");
                ChannelSdkProxy.getInstance().enterPlatform(activity);
                expanded = false;
                refreshLayout();
            }
        });


        rightSwitchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("", "点击右侧浮标---切换帐号功能");
                ChannelSdkProxy.getInstance().switchAccount(activity);
                expanded = false;
                refreshLayout();
            }
        });


    }


    /**
     * Adding uses layoutParams and removing uses removeView(); both need show() to have run first,
     * and the container must not already be in the matching state.
     */
    public void setAttached(boolean attached) {
        if (attached) {
            windowManager.addView(floatContainer, layoutParams);
        } else
            windowManager.removeView(floatContainer);
    }

    /**
     * Collapsing first calls refreshLayout() to put the icon back in place of the menu, then hides
     * the container. Either way the window is then updated with currentParams, so it must be
     * attached.
     */
    public void setCollapsed(boolean collapsed) {
        if (collapsed) {
            expanded = false;
            refreshLayout();
            floatContainer.setVisibility(View.GONE);
        } else {
            floatContainer.setVisibility(View.VISIBLE);
        }
        windowManager.updateViewLayout(floatContainer, currentParams);
    }


    /**
     * Rebuilds the window with only the default icon at currentParams and makes it visible. It
     * does not change expanded.
     */
    public void reattach() {
        floatContainer.removeAllViews();
        windowManager.removeViewImmediate(floatContainer);
        iconView.setImageResource(ResIds.drawable.floatIcon);
        floatContainer.addView(iconView, 0);
        windowManager.addView(floatContainer, currentParams);
        floatContainer.setVisibility(View.VISIBLE);
        windowManager.updateViewLayout(floatContainer, currentParams);
    }


    /**
     * Stops and drops any popup timer and clears the popup and busy flags.
     */
    public void hidePopup() {
        if (popupTimer != null) {
            popupTimer.stop();
            popupTimer = null;
        }
        popupShown = false;
        handlerBusy = false;
    }

    public void setPopupShown(boolean isShow) {
        popupShown = isShow;
    }


    @SuppressWarnings("deprecation")
    protected boolean isOtherActivityOnTop(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            if (!packageName.equals(topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Every branch removes the window at once, swaps the container's child and adds the window
     * again at currentParams, so the window must already be attached.
     */
    private void refreshLayout() {

        if (isRightSide()) {

            if (expanded) {
                floatContainer.removeAllViews();
                windowManager.removeViewImmediate(floatContainer);
                floatContainer.addView(rightLayout);
                int[] location = new int[2];
                // The location read here is only printed.
                rightLayout.getLocationOnScreen(location);
                System.out.println("((int)params.x)=" + currentParams.x);
                System.out.println("((int)a.[0])=" + location[0]);
                System.out.println("((int)a.[1])=" + location[1]);
                // An expanded right menu is anchored at x equal to the screen width, the same x
                // the right-edge snap uses.
                currentParams.x = width;
                windowManager.addView(floatContainer, currentParams);

            } else {
                floatContainer.removeAllViews();
                windowManager.removeViewImmediate(floatContainer);
                iconView.setImageResource(ResIds.drawable.floatIcon);
                floatContainer.addView(iconView, 0);
                windowManager.addView(floatContainer, currentParams);
            }
        } else {
            if (expanded) {
                floatContainer.removeAllViews();
                windowManager.removeViewImmediate(floatContainer);
                floatContainer.addView(leftLayout);
                windowManager.addView(floatContainer, currentParams);
            } else {
                System.out.println("right hide");
                floatContainer.removeAllViews();
                windowManager.removeViewImmediate(floatContainer);
                iconView.setImageResource(ResIds.drawable.floatIcon);
                floatContainer.addView(iconView, 0);
                windowManager.addView(floatContainer, currentParams);
            }
        }

        // On collapse the current params are recorded as lastParams, the position resetIcon()
        // compares against. On expansion iconReset is cleared so the idle image is worked out
        // again later.
        if (!expanded) {
            Log.d("", "setToolVisiable changeFloatIcon");
            lastParams = currentParams;
        } else
            iconReset = false;
    }


    public void resetIcon() {
        // Does nothing while the menu is open. The first call after a drag only clears dragged, so
        // the idle image is applied on a later call.
        if (expanded || dragged) {
            dragged = false;
            return;
        }
        if (iconReset)
            return;
        // If the position matches lastParams, the side-specific idle image is shown and the result
        // is latched; otherwise the default image is restored.
        if (lastParams.x == currentParams.x && lastParams.y == currentParams.y) {
            if (isRightSide()) {
                iconView.setImageResource(ResIds.drawable.floatIconRightIdle);
            } else {
                iconView.setImageResource(ResIds.drawable.floatIconLeftIdle);
            }

            iconReset = true;

        } else {
            iconView.setImageResource(ResIds.drawable.floatIcon);
            iconReset = false;
        }
        // The window is rebuilt with the icon as its only child so the new image shows at
        // currentParams.
        floatContainer.removeAllViews();
        windowManager.removeViewImmediate(floatContainer);
        floatContainer.addView(iconView, 0);
        windowManager.addView(floatContainer, currentParams);
    }


    /**
     * Saved coordinates take priority over place. They are decimal strings, and Integer.parseInt
     * throws NumberFormatException if a stored value is not numeric.
     */
    private void restorePosition(FloatPlace place) {
        String backupX = PreferenceHelper.getInstance(mContext).getString("FLOAT_PLACE_X", "");
        String backupY = PreferenceHelper.getInstance(mContext).getString("FLOAT_PLACE_Y", "");
        if (!StringUtil.isEmpty(backupX) && !StringUtil.isEmpty(backupY)) {
            layoutParams.x = Integer.parseInt(backupX);
            layoutParams.y = Integer.parseInt(backupY);
            // A saved x of 0 means the left edge and any other value the right, matching the
            // snapping, which only leaves x at 0 or at the screen width.
            if (layoutParams.x == 0)
                setRightSide(false);
            else
                setRightSide(true);
        } else if (place == FloatPlace.left_top) {
            // The left presets do not call setRightSide(), so rightSide stays as it was, which is
            // false for a new instance.
            layoutParams.x = 0;
            layoutParams.y = 0;
        } else if (place == FloatPlace.left_mid) {
            layoutParams.x = 0;
            layoutParams.y = height / 2;
        } else if (place == FloatPlace.left_bottom) {
            layoutParams.x = 0;
            layoutParams.y = height;
        } else if (place == FloatPlace.right_top) {
            layoutParams.x = width;
            layoutParams.y = 0;
            setRightSide(true);
        } else if (place == FloatPlace.right_mid) {
            layoutParams.x = width;
            layoutParams.y = height / 2;
            setRightSide(true);
        } else {
            layoutParams.x = width;
            layoutParams.y = height;
            setRightSide(true);
        }
        // lastParams becomes the same object as layoutParams, and therefore as currentParams once
        // show() continues.
        lastParams = layoutParams;
    }


    public void setRightSide(boolean rightSide) {
        this.rightSide = rightSide;
    }

    public boolean isRightSide() {
        return rightSide;
    }

    public void savePosition() {
        // Stores the coordinates as strings under the keys restorePosition() reads, and clears
        // iconReset so the next resetIcon() checks again.
        PreferenceHelper.getInstance(mContext).putString("FLOAT_PLACE_X", currentParams.x + "");
        PreferenceHelper.getInstance(mContext).putString("FLOAT_PLACE_Y", currentParams.y + "");
        iconReset = false;
    }

}
