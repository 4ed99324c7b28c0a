package com.cydevio.security.moblie.h5.jsbridge.core;

/**
 * Has no fields, so Gson serializes an instance as {}.
 */
class JsResponse {
}
