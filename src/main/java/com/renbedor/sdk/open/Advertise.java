package com.renbedor.sdk.open;

import java.util.ArrayList;
import java.util.List;

/** 一组广告（服务器下发） */
public class Advertise {
    private int status;
    private int enterstyle;
    private int borderstyle;
    private List<AdvertiseItem> items = new ArrayList<AdvertiseItem>();

    public int getStatus() {
        return status;
    }

    public int getEnterstyle() {
        return enterstyle;
    }

    public int getBorderstyle() {
        return borderstyle;
    }

    public List<AdvertiseItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "Advertise{status=" + status + ", items=" + items + "}";
    }
}
