/*
 * Form-upload protocol that sends the stored file under the form field name "file" to
 * ApiPaths.CRASH_REPORT_URL.
 */
package com.ralrinia.wangzai.network.task;

import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.monitoring.core.config.runtime.ApiPaths;
import com.ralrinia.wangzai.monitoring.core.network.BaseProtocol;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileUploadTask extends BaseProtocol<BaseBean> {


    private File file;

    @Override
    public Map<String, File> getFileParams() {
        // A new single-entry map is built on every call, so it always holds the file set most
        // recently.
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        return map;
    }

    @Override
    public String getUrl() {
        return ApiPaths.CRASH_REPORT_URL;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
