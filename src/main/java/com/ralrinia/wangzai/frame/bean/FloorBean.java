package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

/**
 * One entry of the building or floor popup: its label and whether it is the chosen one.
 */
public class FloorBean implements Serializable {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
