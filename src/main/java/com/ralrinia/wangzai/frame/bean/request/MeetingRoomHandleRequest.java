/*
 * Serializable bean naming an order by orderId together with a type string and an extend string,
 * all with plain accessors.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

public class MeetingRoomHandleRequest implements Serializable {

    private String extend;// string
    private String orderId;// string
    /**
     * type here is a String, not an int as in MeetingRequest.
     */
    private String type;// string
    public String getExtend() {
        return extend;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
