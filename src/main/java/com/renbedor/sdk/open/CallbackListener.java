package com.renbedor.sdk.open;

public interface CallbackListener {
    void callback(int code, String msg);
}
