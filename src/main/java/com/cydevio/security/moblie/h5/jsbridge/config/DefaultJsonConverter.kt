/*
 * Default Gson-backed JsonConverter used by SuspendHandler; a single Gson with default settings is
 * built lazily on first use and then shared by both directions.
 */
package com.cydevio.security.moblie.h5.jsbridge.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cydevio.security.moblie.h5.jsbridge.base.JsonConverter
import java.lang.reflect.Type

object DefaultJsonConverter : JsonConverter {
    private val gson:Gson by lazy {
        GsonBuilder().create()
    }

    override fun toJson(o: Any?): String {
        return gson.toJson(o)
    }

    override fun <T> fromJson(s: String?, type: Type): T {
        return gson.fromJson(s, TypeToken.get(type).type)
    }

}
