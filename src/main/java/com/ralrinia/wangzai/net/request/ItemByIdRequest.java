/*
 * Targets one item by appending its id to ApiUrls.meetingRoomUrl as a path segment; for example,
 * id "7" gives meetingRoomUrl + "/7".
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.core.common.ApiUrls;

public class ItemByIdRequest extends BaseProtocol<BaseBean>{
    private String itemId;
    @Override
    public String getUrl() {
        // Call setItemId first, because an unset id concatenates as the text "null".
        return ApiUrls.meetingRoomUrl+"/"+itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
