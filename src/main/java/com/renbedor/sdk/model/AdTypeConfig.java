package com.renbedor.sdk.model;

import java.util.HashMap;
import java.util.Map;

/** 各广告类型是否开放（服务器下发）、是否预加载 */
public class AdTypeConfig {
    private final Map<Integer, boolean[]> states = new HashMap<Integer, boolean[]>();

    public AdTypeConfig(int... types) {
        for (int type : types) {
            states.put(type, new boolean[2]);
        }
    }

    public void setRequired(int type, boolean required) {
        if (states.containsKey(type)) {
            states.get(type)[0] = required;
        }
    }

    public void setPrepared(int type, boolean prepared) {
        if (states.containsKey(type)) {
            states.get(type)[1] = prepared;
        }
    }

    public boolean isRequired(int type) {
        return states.containsKey(type) && states.get(type)[0];
    }

    public boolean isPrepared(int type) {
        return states.containsKey(type) && states.get(type)[1];
    }
}
