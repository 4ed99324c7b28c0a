/*
 * Uploads one file to ApiUrls.feedbackLogUrl as a file part and expects a LogAddressBean in reply.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.LogAddressBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogUploadRequest extends BaseProtocol<LogAddressBean>{
    private File file;
    @Override
    public String getUrl() {
        return ApiUrls.feedbackLogUrl;
    }

    @Override
    public Map<String, File> getFileParams() {
        // Each call returns a new map holding the file under the key "file". If setFile was never
        // called, the value is null.
        Map<String,File> map = new HashMap<>();
        map.put("file",file);
        return map;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
