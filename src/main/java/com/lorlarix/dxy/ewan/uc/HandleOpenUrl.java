package com.lorlarix.dxy.ewan.uc;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class HandleOpenUrl implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(arg));
            app._activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("interface-handler", "HandleGetIpAddress error");
        }
        return "";
    }
}
