package com.renbedor.sdk.model;

public interface PushListener {
    void onPush(PushResponse push);
}
