package com.anythink.core.api;

/** Stand-in for the TopOn ad SDK's load error. */
public class AdError {

    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
