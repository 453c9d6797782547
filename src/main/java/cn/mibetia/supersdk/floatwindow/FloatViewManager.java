/*
 * Runs one floating view on screen, along with a repeating timer that keeps it collapsed while the
 * host app is not in front. getInstance works only on the main thread. show creates the view once
 * and starts the timer. On each tick the timer sets the collapsed state from isOtherActivityOnTop
 * and resets the icon every tenth tick. hide and resume flip a shared hidden flag that pauses the
 * tick work, and recycle stops the timer, detaches the view and clears the singleton.
 */
package cn.mibetia.supersdk.floatwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import cn.mibetia.supersdk.openinternal.LogUtil;

import java.util.List;

public class FloatViewManager implements View.OnClickListener {

    /**
     * Static, so when recycle sets it to null, the next getInstance call builds a new instance.
     */
    private static Context mContext;

    private static FloatViewManager instance;

    private FloatView floatView;
    private LoopTimer lightTimer;

    private boolean hidden;
    /**
     * Counts ticks while the view is not hidden and wraps at 10, so resetIcon runs on every tenth
     * such tick; hide sets it back to zero.
     */
    private int count;
    /**
     * Fragments matched against the top activity's class name by indexOf, not by exact name.
     */
    private String[] excludedActivities = new String[]{"NewUpdateActivity", "NoticeActivity",
            "RegisterActivity", "SplashActivity", "UpdateActivity"};

    private FloatViewManager(Context context) {
        hidden = false;
        count = 0;
        mContext = context;
        floatView = null;
    }

    public static FloatViewManager getInstance(Context context) {
        // Off the main thread this returns null, so callers must check the result.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LogUtil.i("FloatViewManager", "Looper.getMainLooper() 11111111111");
            return null;
        }
        // The context argument is used only when a new instance is built; later calls keep the
        // first context until recycle clears it.
        if (mContext == null) {
            instance = null;
        }
        if (instance == null) {
            instance = new FloatViewManager(context);
        }

        return instance;
    }


    public void show(FloatPlace place) {
        hidden = false;
        LogUtil.i("FloatViewManager", "show1111111111111111");
        // A second show reuses the existing view and timer and only clears the hidden flag.
        if (floatView == null) {
            LogUtil.i("FloatViewManager", "show2222222222222222");
            floatView = new FloatView(mContext);
            floatView.show(mContext, place);
            floatView.setAttached(true);
        }

        LogUtil.i("FloatViewManager", "show3333333333333333333");
        if (lightTimer == null) {
            lightTimer = new LoopTimer() {

                @Override
                public void onTick(LoopTimer timer) {
                    // Once recycle has cleared the context or the view, a tick only logs.
                    if (mContext != null && floatView != null) {
                        if (!hidden) {
                            if (isOtherActivityOnTop(mContext)) {
                                floatView.setCollapsed(true);
                            } else {
                                floatView.setCollapsed(false);
                            }
                            count++;
                            if (count == 10) {
                                count = 0;
                                floatView.resetIcon();
                            }
                        }
                    } else {
                        LogUtil.i("FloatViewManager", "mContext null");
                    }
                }
            };

            lightTimer.start(500);
        }

    }


    public void refresh() {
        if (floatView != null) {
            floatView.reattach();
        }
    }

    public void hide() {
        hidden = true;
        if (floatView != null) {
            floatView.setCollapsed(true);
            floatView.savePosition();
        }
        count = 0;
    }

    public void recycle() {
        if (lightTimer != null) {
            LogUtil.i("testing", "mLightTimer stop");
            lightTimer.stop();
            lightTimer = null;
        }
        if (floatView != null) {
            LogUtil.i("testing", "showFloat flase");
            floatView.setAttached(false);
            floatView.savePosition();
            floatView = null;
        }
        instance = null;
        this.count = 0;
        this.floatView = null;
        this.mContext = null;
    }

    public void resume() {
        hidden = false;
        if (floatView != null) {
            floatView.setCollapsed(false);
        }
    }

    public void setPopupVisible(boolean isShow) {
        floatView.setPopupShown(isShow);
    }

    @Override
    public void onClick(View v) {
    }


    // True when another app or one of the excluded activities is in front
    @SuppressWarnings("deprecation")
    protected boolean isOtherActivityOnTop(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        // An empty task list gives false, so the view is expanded.
        if (tasksInfo.size() > 0) {
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            if (!packageName.equals(topActivity.getPackageName())) {
                return true;
            }
            for (String str : excludedActivities) {
                // A match at index 0 does not count; for example "com.app.SplashActivity" gives a
                // positive index and returns true.
                if (topActivity.getClassName().indexOf(str) > 0) {
                    return true;
                }
            }
        }
        return false;
    }


}
