package com.lorlarix.dxy.ewan.uc;

class HandleTest implements IHandler {
	@Override
	public String handle(AppInterface app, String fun, String arg, String key) throws Exception {
		// "true" when _handleMap contains arg as a key, else "false".
		return app._handleMap.containsKey(arg) ? "true" : "false";
	}
}
