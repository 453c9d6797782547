package com.lorlarix.dxy.ewan.uc;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.URLUtil;

import org.json.JSONObject;

class HandleOpenWebView implements IHandler {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public String handle(AppInterface app, final String fun, final String arg, final String key)
            throws Exception {
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json_obj = new JSONObject(arg);
                    String url = json_obj.getString("url");
                    if (URLUtil.isHttpUrl(url)) {
                        Log.d("interface-handler", "HandleOpenWebView-success: "+url);
                        AppInterface.getActivity().openWebView(url, json_obj);
                    } else {
                        AppInterface.getActivity().openWebView(url, json_obj);
                        Log.e("interface-handler", "HandleOpenWebView-error: "+url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return "true";
    }
}
