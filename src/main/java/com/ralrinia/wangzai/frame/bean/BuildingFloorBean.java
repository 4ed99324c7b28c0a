/*
 * Response holder listing buildings, each paired with its floor numbers; floor is a boxed Integer
 * list, so an entry may be null.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class BuildingFloorBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<Rows> rows;

        public static class Rows implements Serializable {
            public String building;
            public List<Integer> floor;
        }
    }
}
