package com.renbedor.sdk.open;

/** 广告数据回调，没有数据时为 null */
public interface AdvertiseDataListener {
    void onData(Advertise advertise);
}
