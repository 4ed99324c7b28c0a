package com.cydevio.security.moblie.h5.jsbridge.core;

/**
 * One reply to the page: the caller's sequence number and the handler's answer (a JSON string).
 */
class JsResponse {
    String responseId;
    String responseData;
}
