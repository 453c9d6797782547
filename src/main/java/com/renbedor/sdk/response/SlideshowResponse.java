package com.renbedor.sdk.response;

import com.renbedor.sdk.open.AdvertiseItem;

import java.util.ArrayList;
import java.util.List;

/** 幻灯片广告返回数据（协议 200007） */
public class SlideshowResponse {
    private int status;
    private List<AdvertiseItem> items = new ArrayList<AdvertiseItem>();

    public int getStatus() {
        return status;
    }

    public List<AdvertiseItem> getItems() {
        return items;
    }
}
