/*
 * Converts between JSON text and objects of a given reflective Type.
 */
package com.cydevio.security.moblie.h5.jsbridge.base;

import java.lang.reflect.Type;

public interface JsonConverter {
    <T> T fromJson(String json, Type type);

    String toJson(Object obj);
}
