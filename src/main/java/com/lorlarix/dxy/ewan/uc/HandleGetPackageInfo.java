package com.lorlarix.dxy.ewan.uc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONObject;

class HandleGetPackageInfo implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
        // The result is a JSON object with version code, version name and a "config" object.
        JSONObject jsonInfo = new JSONObject();
        PackageManager pm = app._activity.getPackageManager();
        String pkgName = app._activity.getPackageName();
        PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
        jsonInfo.put("version", pkgInfo.versionCode);
        jsonInfo.put("vername", pkgInfo.versionName);

        JSONObject jsonConfig = new JSONObject();
        ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        String prefix = "config.";
        // Only meta-data keys starting with "config." are copied, with the prefix stripped:
        // "config.channel" becomes key "channel".
        for (String metaKey : appInfo.metaData.keySet()) {
            if (metaKey.startsWith(prefix)) {
                String config = metaKey.substring(prefix.length());
                jsonConfig.put(config, appInfo.metaData.getString(metaKey));
            }
        }
        jsonInfo.put("config", jsonConfig);

        return jsonInfo.toString();
    }
}
