/*
 * Enum of component keys, each carrying a string value that ComponentManager matches against a URL
 * host.
 */
package com.ralrinia.wangzai.frame.component;

public enum ComponentID {
    MAIN("main"),
    SAMPLE("sample");
    private String mVal;

    ComponentID(String val) {
        mVal = val;
    }

    /**
     * Linear, case-sensitive search that returns null for an unknown or null value.
     */
    public static ComponentID from(String val) {
        for (ComponentID id : values()) {
            if (id.getVal().equals(val)) {
                return id;
            }
        }
        return null;
    }

    public String getVal() {
        return mVal;
    }
}
