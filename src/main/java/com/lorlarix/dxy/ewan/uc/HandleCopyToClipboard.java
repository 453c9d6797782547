/*
 * Puts arg on the system clipboard as plain text on the UI thread. When the clipboard service is
 * unavailable the copy is skipped silently, and the caller receives an empty string either way.
 */
package com.lorlarix.dxy.ewan.uc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

class HandleCopyToClipboard implements IHandler {

	@Override
	public String handle(final AppInterface app, final String fun, final String arg, final String key) throws Exception {
		app._activity.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				ClipboardManager clipboardMgr = (ClipboardManager)app._activity.getSystemService(Context.CLIPBOARD_SERVICE);
				 if (clipboardMgr != null) {
					 ClipData cd = ClipData.newPlainText("label", arg);
				     clipboardMgr.setPrimaryClip(cd);
				 }
			}
		});
		
		return "";
	}
}
