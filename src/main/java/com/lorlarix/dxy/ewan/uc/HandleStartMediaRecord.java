package com.lorlarix.dxy.ewan.uc;

import android.media.MediaRecorder;

class HandleStartMediaRecord implements IHandler {
	@Override
	 public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		 // A start while already recording does nothing.
		 if (app._mediaRecorder == null) {
			 app._mediaRecorder = new MediaRecorder();
			 // MediaRecorder requires this order: source, format, encoder and file, then prepare.
			 app._mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			 app._mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			 app._mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			 app._mediaRecorder.setOutputFile(AppConfig.EXTERNAL_CACHE_DIR + "record.amr");
			 try {
				 app._mediaRecorder.prepare();
				 app._mediaRecorder.start();
			 } catch (Exception e) {
				 // Released and cleared so a later start can retry; the error still propagates.
				 app._mediaRecorder.release();
				 app._mediaRecorder = null;
				 throw e;
			 }
		 }
		 return "";
	 }
 }
