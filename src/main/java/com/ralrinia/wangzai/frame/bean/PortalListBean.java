/*
 * Response holder for an app portal: a commonly used app list, its maximum length, and category
 * groups that each list their apps. The commonly used entries and category apps have the same
 * fields but are separate classes, and only the category app carries isSelected.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;
import java.util.List;

public class PortalListBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<CommonlyList> commonly;
        /**
         * Only a number delivered with the list; nothing here trims commonly to this length.
         */
        public int commonlyMaxLength;
        public List<CategoryList> category;

        public static class CommonlyList implements Serializable {
            public int isSys;
            public String androidDownloadUrl;
            public String iosDownloadUrl;
            public String iconUrl;
            public String appId;
            public String schema;
            public String shortName;
            public String appName;
        }

        public static class CategoryList implements Serializable {
            public String categoryName;
            public List<AppsList> apps;

            public static class AppsList implements Serializable {
                public int isSys;
                public String androidDownloadUrl;
                public String iosDownloadUrl;
                public String iconUrl;
                public String appId;
                public String schema;
                public String shortName;
                public String appName;
                public boolean isSelected;
            }
        }
    }
}
