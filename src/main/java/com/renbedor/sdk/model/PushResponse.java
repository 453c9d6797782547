package com.renbedor.sdk.model;

import com.renbedor.sdk.open.AdvertiseItem;

import java.util.ArrayList;
import java.util.List;

/** 推送广告返回数据（协议 200006） */
public class PushResponse {
    private int status;
    private List<AdvertiseItem> items = new ArrayList<AdvertiseItem>();

    public int getStatus() {
        return status;
    }

    public List<AdvertiseItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "PushResponse{status=" + status + ", items=" + items + "}";
    }
}
