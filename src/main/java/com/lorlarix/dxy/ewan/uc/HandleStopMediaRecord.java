package com.lorlarix.dxy.ewan.uc;

class HandleStopMediaRecord implements IHandler {
	 @Override
	 public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		 // Empty when nothing was recording.
		 String filename = "";
		 if (app._mediaRecorder != null) {
			 try {
				 app._mediaRecorder.stop();
			 } finally {
				 app._mediaRecorder.release();
				 app._mediaRecorder = null;
			 }
			 filename = AppConfig.EXTERNAL_CACHE_DIR + "record.amr";
		 }
		 return filename;
	 }
 }
