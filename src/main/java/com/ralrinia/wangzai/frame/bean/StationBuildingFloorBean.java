/*
 * Response holder whose data is a list of buildings, each with its floor numbers and per-floor
 * station counts.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class StationBuildingFloorBean extends BaseBean implements Serializable {
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String building;
        public List<Integer> floor;
        /**
         * Each Details entry carries its own floor, and nothing ties its position in details to a
         * position in floor. Nothing here keeps total equal to use plus rest, as in 10 equal to 6
         * plus 4.
         */
        public List<Details> details;

        public static class Details implements Serializable {
            /**
             * 楼层
             */
            public int floor;
            /**
             * 总数
             */
            public int total;
            /**
             * 使用数量
             */

            public int use;
            /**
             * 剩余数量
             */
            public int rest;
        }
    }
}
