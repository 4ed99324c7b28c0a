/*
 * Queries ApiUrls.latestVersionNoTokenUrl with the app's version code, version name and platform,
 * and reads the reply as a VersionBean. It matches VersionUpdateRequest except for the URL.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.VersionBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckRequest extends BaseProtocol<VersionBean>{
    private int versionCode;
    private String versionName;
    private String platform;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String getUrl() {
        return ApiUrls.latestVersionNoTokenUrl;
    }

    @Override
    public Map<String, String> getParams() {
        extraParams = new HashMap<String,String>();
        // The int becomes text by concatenation; for example, 42 becomes "42". Left unset it is 0
        // and stored as "0".
        extraParams.put("versionCode",""+versionCode);
        extraParams.put("versionName",versionName);
        extraParams.put("platform",platform);
        return extraParams;
    }

}
