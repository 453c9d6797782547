/*
 * Asks the activity to close its WebView on the UI thread and prints any exception. It returns
 * "true" right away, before the close has run, so the result does not confirm success.
 */
package com.lorlarix.dxy.ewan.uc;

import android.annotation.SuppressLint;

class HandleCloseWebView implements IHandler {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
	    app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                	AppInterface.getActivity().closeWebView();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
	    });
	    
	    return "true";
	}
}
