package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The news columns (ApiUrls.columnUrl) shown as tabs of the Message tab.
 */
public class NewsColumnBean extends BaseBean implements Serializable {
    public List<Column> data;

    public static class Column implements Serializable {
        public String id;
        public String name;
    }
}
