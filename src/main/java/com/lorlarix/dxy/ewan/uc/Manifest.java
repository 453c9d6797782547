package com.lorlarix.dxy.ewan.uc;

public final class Manifest {

    public static final class permission {
        
        public static final String JPUSH_MESSAGE = "com.lorlarix.dxy.ewan.permission.JPUSH_MESSAGE";
    }
}
