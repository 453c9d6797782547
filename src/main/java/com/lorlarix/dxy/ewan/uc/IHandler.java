package com.lorlarix.dxy.ewan.uc;

public interface IHandler {
	String handle(AppInterface app, String fun, String arg, String key) throws Exception;
}
