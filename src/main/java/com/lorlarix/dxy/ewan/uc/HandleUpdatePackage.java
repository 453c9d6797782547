package com.lorlarix.dxy.ewan.uc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

class HandleUpdatePackage implements IHandler {
    @Override
    public String handle(final AppInterface app, final String fun, final String arg, final String key)
            throws Exception {
    	
    	// Starts ServicePackageUpdate with arg passed unchanged as the "arg" extra; this returns
    	// "" before the service runs.
    	app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	try {
    		        Context context = app._activity.getApplicationContext();
    		        Intent intent = new Intent(context, ServicePackageUpdate.class);
    		        intent.putExtra("arg", arg);
    		        context.startService(intent);
    	        	
    		        Log.i("interface-handler", "HandleUpdatePackage " + ServicePackageUpdate.class);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
            }
        });
        return "";
    }
}
