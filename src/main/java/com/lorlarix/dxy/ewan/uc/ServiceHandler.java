package com.lorlarix.dxy.ewan.uc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Service 
{
    public volatile TaskHandler _handler;
    public volatile Looper _looper;

    public ServiceHandler() {
    }

    private final class TaskHandler extends Handler {
        public TaskHandler(Looper lp) {
            super(lp);
        }
        @Override
        public void handleMessage(Message msg) {
           onHandleIntent(msg.arg1, (Intent)msg.obj);
        }
    }
    public void onCreate() {
        super.onCreate(); 
        HandlerThread tr = new HandlerThread("app-service");
        tr.start();

        _looper = tr.getLooper();
        _handler = new TaskHandler(_looper);
    }

    public int onStartCommand(Intent it, int flags, int id) {
        onStart(it, id);
        return START_REDELIVER_INTENT;
    }

    public void onStart(Intent it, int id) {
        Message m = _handler.obtainMessage();
        m.arg1 = id;
        m.obj = it;
        _handler.sendMessage(m);
    }

    public void onDestroy() {
        _looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }    
    
    public void onHandleIntent(int id, Intent it){
    	
    }
}
