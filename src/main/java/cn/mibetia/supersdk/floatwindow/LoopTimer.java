package cn.mibetia.supersdk.floatwindow;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上按固定间隔循环执行的定时器.
 *
 */
public abstract class LoopTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long period;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            onTick(LoopTimer.this);
            if (running) {
                handler.postDelayed(this, period);
            }
        }
    };

    /**
     * 开始计时, 每隔period毫秒回调一次onTick.
     * @param period 间隔(毫秒)
     */
    public void start(long period) {
        this.period = period;
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, period);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(LoopTimer timer);
}
