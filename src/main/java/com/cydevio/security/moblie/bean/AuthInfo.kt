/*
 * Carries one auth record: app, requester, location, token, job numbers, content, an optional flag
 * and ttl. It implements Parcelable so the record can travel in an Intent or Bundle. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and CREATOR connects that
 * constructor to the platform.
 */
package com.cydevio.security.moblie.bean

import android.os.Parcel
import android.os.Parcelable

class AuthInfo(
    val appid: String,
    val appname: String,
    val ip: String,
    val location: String,
    var token: String,
    val username: String,
    val authtype: String,
    val serialNumber: String,
    val dateTime: String,
    val userjobNum: String,
    val authjobNum: String,
    val authname: String,
    val content: String,
    val flag: String?,
    val ttl: Int //过期时间
) : Parcelable {
    /**
     * Writes the fields in declaration order. The secondary constructor reads them back in that
     * same order, so adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(appid)
        writeString(appname)
        writeString(ip)
        writeString(location)
        writeString(token)
        writeString(username)
        writeString(authtype)
        writeString(serialNumber)
        writeString(dateTime)
        writeString(userjobNum)
        writeString(authjobNum)
        writeString(authname)
        writeString(content)
        writeString(flag)
        writeInt(ttl)
    }

    override fun describeContents() = 0

    /**
     * For the non-null fields, a null string read back becomes the text "null" through toString().
     * Only flag keeps a real null.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString(),
        source.readInt()
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which the platform looks up when it rebuilds
        // the object.
        @JvmField
        val CREATOR: Parcelable.Creator<AuthInfo> = object : Parcelable.Creator<AuthInfo> {
            override fun createFromParcel(source: Parcel): AuthInfo = AuthInfo(source)
            override fun newArray(size: Int): Array<AuthInfo?> = arrayOfNulls(size)
        }
    }
}
