/*
 * Answers a location request by reading LocationUtils.getLocation. It retries once after two
 * seconds when both coordinates come back as the string "0.0", then wraps the outcome in a
 * ValueHolder. The incoming holder is never read.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.content.Context
import com.cydevio.security.moblie.bean.LocationInfo
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import com.cydevio.security.moblie.utils.LocationUtils
import kotlinx.coroutines.delay

/**
 * 获取位置信息
 */
object LocationHandler : SuspendHandler<ValueHolder<String>, ValueHolder<LocationInfo>>() {
    override suspend fun handleRequest(
        context: Context?,
        t: ValueHolder<String>?
    ): ValueHolder<LocationInfo> {
        // A null context throws here rather than returning an error holder.
        var locationInfo = LocationUtils.getLocation(context!!)
        if("0.0" == locationInfo?.latitude&&"0.0" == locationInfo?.longitude){
            //如果经纬度为0.0则等待两秒 再获取一次
            delay(2 * 1000)
            locationInfo = LocationUtils.getLocation(context)
        }
        return ValueHolder<LocationInfo>().apply {
            // Acceptance checks only latitude, so a reading with latitude "0.0" is rejected
            // whatever its longitude; rejection carries code "1002".
            if (locationInfo != null && locationInfo.latitude != "0.0") {
                setValue(locationInfo)
            } else {
                setValueIfNonNull(null, "1002")
            }
        }
    }

}
