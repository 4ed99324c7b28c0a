package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One column's news (ApiUrls.informationListUrl): a page with its web page url and, when there is
 * one, the address of its first attachment.
 */
public class NewsListBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<News> rows;
    }

    public static class News implements Serializable {
        public String id;
        public String title;
        public String url;
        public String attachment;
        public String publishTime;
    }
}
