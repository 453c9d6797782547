package com.lorlarix.dxy.ewan.uc;

class HandleGetNetState implements IHandler {
	@Override
	 public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		 return Integer.toString(app.getNetState());
	 }
 }
