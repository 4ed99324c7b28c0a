/*
 * Response holder for a version check; versionCode is a String, so comparing two codes as text
 * puts "9" after "10".
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class VersionBean extends BaseBean implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public boolean isLatestVersion;
        public String packageAddress;
        public String remark;
        public String updateType;
        public String versionCode;
        public String versionName;
    }
}
