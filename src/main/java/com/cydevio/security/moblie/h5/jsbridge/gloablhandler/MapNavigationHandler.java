/*
 * Bridges a web page's request to open a map app at a location. handleRequest checks the bean,
 * then the context, then asks OpenMapUtil whether any map app is installed, and only then opens it
 * at the bean's latitude, longitude and address. Each outcome is returned in a fresh ValueHolder:
 * an empty string on success, or a message passed to setValueIfNonNull with a null value.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler;
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder;
import com.ralrinia.wangzai.util.OpenMapUtil;

import kotlin.coroutines.Continuation;

public final class MapNavigationHandler extends SuspendHandler<MapLocationBean, ValueHolder<String>> {
    /**
     * Shared single instance; the constructor is private, so this is the only one.
     */
    public static final MapNavigationHandler instance = new MapNavigationHandler();

    private MapNavigationHandler() {
        // Hands the base class a SupervisorJob with no parent.
        super(kotlinx.coroutines.SupervisorKt.SupervisorJob(null));
    }

    @Override
    public Object handleRequest(Context context, MapLocationBean data, Continuation<? super ValueHolder<String>> continuation) {
        ValueHolder<String> valueHolder = new ValueHolder<>();
        Context ctx = context;
        // A null bean ends the call with the "msg == null" message; no map is opened.
        if (data == null) {
            valueHolder.setValueIfNonNull(null, "msg == null");
            return valueHolder;
        }
        // Only an AppCompatActivity can open the map. Any other context, including null, falls
        // through to the "context == null" result.
        AppCompatActivity activity = (AppCompatActivity) (!(ctx instanceof AppCompatActivity) ? null : ctx);
        if (activity != null) {
            Context it = ctx;
            if (OpenMapUtil.INSTANCE.isAnyMapInstalled(it)) {
                OpenMapUtil.INSTANCE.openTo(activity, data.getLatitude(), data.getLongitude(), data.getAddress());
                // An empty string marks success.
                valueHolder.setValue("");
            } else {
                valueHolder.setValueIfNonNull(null, "没有安装地图软件");
            }
            return valueHolder;
        }
        valueHolder.setValueIfNonNull(null, "context == null");
        return valueHolder;
    }
}
