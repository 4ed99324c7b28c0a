/*
 * Resolves an Android Uri to a filesystem path, first by decoding known provider layouts and
 * querying the _data column, then by copying the content into the external cache when no usable
 * path results. getFilePath drives this: getPathFromUri guesses a path, and copyUriToCacheFile
 * runs when that path is blank, missing on disk, or inside the app's own data directory. The cache
 * copy is named temp plus the MIME subtype, and each copy deletes earlier temp files first, so
 * only the latest copy survives.
 */
package com.ralrinia.wangzai.util

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object UriToFilePath {
    @SuppressLint("NewApi", "Range")
    fun getFilePath(context: Context, uri: Uri): String? {
        // Example: a content Uri whose lookup returns the marker content:<uri> is non-blank but
        // names no real file, so exists() fails and the content is copied instead.
        var path = getPathFromUri(context, uri)
        if (!path.isNullOrBlank()) {
            val file = File(path)
            // A file Uri keeps its path even inside the data directory; any other scheme resolving
            // there is replaced by a cache copy.
            if (!file.exists() || ("file" != uri.scheme && isInAppDataDir(context, file))) {
                path = copyUriToCacheFile(context, uri)
            }
        } else if ("content" == uri.scheme) {
            path = copyUriToCacheFile(context, uri)
        }
        // A blank path from a Uri that is not content, such as one with no scheme, is returned
        // unchanged, possibly null.
        return path
    }

    private fun isInAppDataDir(context: Context, file: File): Boolean {
        // Without a data directory the file is treated as outside it.
        val dataDir = context.applicationInfo.dataDir ?: return false
        return try {
            // The trailing separator stops a sibling such as <dataDir>-x from matching, and
            // canonical paths resolve links before comparing.
            val base = File(dataDir).canonicalPath + File.separator
            file.canonicalPath.startsWith(base)
        } catch (e: IOException) {
            // If canonicalisation fails the file counts as inside, which makes getFilePath copy
            // it.
            true
        }
    }

    /**
     * Tried in this order by getDownloadsPathById; the array is built once, on first use.
     */
    private val contentUrlPrefixToTry by lazy {
        arrayOf(
            "content://downloads/public_downloads",
            "content://downloads/my_downloads",
            "content://downloads/all_downloads"
        )
    }

    private fun getContentUrlPrefixes(): Array<String> {
        return contentUrlPrefixToTry
    }


    /**
     * 将URL复制到一个本地的临时文件上
     */
    private fun copyUriToCacheFile(context: Context, uri: Uri) :String ?{
        // Clearing first keeps at most one temp copy in the cache; errors here are ignored so the
        // copy still runs.
        try {
            deleteTempFiles(context)
        } catch (e: Throwable) {
        }
        return try{
            val cursor = context.externalCacheDir!!
            val path = cursor.path
            // A null MIME type throws on the !!, and the catch below turns that into a null
            // result.
            val type: String = context.contentResolver.getType(uri)!!
            val fileType = type.split("/").toTypedArray()
            // Example: type image/jpeg gives temp.jpeg; a type without a slash makes fileType[1]
            // throw, also ending in null.
            val exportFile = File(path, "${"temp"}.${fileType[1]}")
            val input = context.contentResolver.openInputStream(uri)
            input.use {
                FileOutputStream(exportFile).use { output ->
                    val buf = ByteArray(1024 * 4)
                    var read: Int
                    // Copies in 4 KiB chunks until read returns -1 at end of stream.
                    while (input!!.read(buf).also { read = it } != -1) {
                        output.write(buf, 0, read)
                    }
                    output.flush()
                    // The use blocks return this path, which becomes the try's value after both
                    // streams are closed.
                    exportFile.path
                }
            }
        }catch (e:Throwable){
            null
        }
    }

    /**
     * 删除临时文件
     */
    private fun deleteTempFiles(context: Context){
        // Throws when external storage is unavailable; copyUriToCacheFile catches that.
        val externalCacheDir= context.externalCacheDir!!
        externalCacheDir.listFiles()?.forEach {
            val fileName= it.name
            // Matches by prefix, so any file whose name starts with temp is removed, not only the
            // one copyUriToCacheFile writes.
            if (fileName.startsWith("temp")){
                it.delete()
            }
        }
    }



    @SuppressLint("NewApi")
    private fun getPathFromUri(context: Context, uri: Uri): String? {
        // File Uris need no lookup; their path is the file path.
        if ("file" == uri.scheme) return uri.path

        // Before KitKat only the media _data column is queried; no document parsing happens there.
        if (("content" == uri.scheme && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            var path: String? = null
            val cursor: Cursor? = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex)
                    }
                }
                cursor.close()
            }

            return path
        }

        if ("content" == uri.scheme && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // ExternalStorageProvider
                if (isExternalStorageDocument(uri)) {
                    // Example: primary:DCIM/a.jpg maps to <external storage>/DCIM/a.jpg; other
                    // volume ids fall through to the final null, which leads to a cache copy.
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray();
                    val type = split[0]

                    if ("primary".equals(type, ignoreCase = true)) {
                        return Environment.getExternalStorageDirectory().path + "/" + split[1]
                    }

                } else if (isDownloadsDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray();
                    // Example: raw:/storage/emulated/0/Download/a.pdf returns the text after raw:,
                    // msf:42 looks up id 42, and a bare 42 is looked up whole; an id with more
                    // than one colon also goes to the lookup, where toLong fails and yields a
                    // blank result.
                    if (split.size == 2) {
                        val type = split[0];
                        val restPathSegment = split[1];
                        if (type == "raw") {
                            return restPathSegment
                        }else{
                            return getDownloadsPathById(context, restPathSegment);
                        }
                    }else{
                        return getDownloadsPathById(context, docId);
                    }
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    val split = docId.split(":").toTypedArray();
                    // Example: image:57 queries the images table with _id=57; any unlisted type
                    // uses the generic external files table.
                    val type = split[0]

                    var contentUri: Uri? = null;
                    if ("image" == type) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    } else if ("video" == type) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    } else if ("audio" == type) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    } else {
                        contentUri = MediaStore.Files.getContentUri("external");
                    }
                    val selection = "_id=?";
                    val selectionArgs = arrayOf(split[1]);
                    return getDataColumn(context, contentUri!!, selection, selectionArgs);
                }
            } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                // The outer check already requires the content scheme, so this branch takes every
                // non-document content Uri; for the authority isGooglePhotosUri checks, the last
                // path segment is returned with no lookup.
                if (isGooglePhotosUri(uri)) {
                    return uri.lastPathSegment;
                }

                //腾讯手机管家URI协议处理:
                //content://com.tencent.mtt.fileprovider/QQBrowserDownloads/QQbrowser/OfficeDownload/C144B31A8816FCD822FDEB0A041684E6.jpg
                if(isTencentFileProviderUri(uri)){
                    val path=uri.path;
                    // substring(10) drops the first ten characters, so for the example above
                    // /QQBrowserDownloads/... becomes Downloads/... under external storage; a file
                    // that does not exist yields null.
                    val realPath= File(Environment.getExternalStorageDirectory(), path?.substring(10)?:"").let {
                        if(it.exists()){
                            it.toString()
                        }else{
                            null
                        }
                    };
                    return  realPath
                }

                if(isHuaweiFileProviderUri(uri)){
                    val path=uri.path;
                    // Example: /root/storage/emulated/0/a.pdf becomes /storage/emulated/0/a.pdf;
                    // every /root in the path is removed.
                    val realPath=path?.replace("/root","");
                    return realPath
                }

                val uriStr: String? = getDataColumn(context, uri, null, null);
                if (uriStr != null) {
                    return uriStr;
                }else{
                    // The marker is non-blank yet names no file, so getFilePath falls back to
                    // copying the content.
                    return "content:$uri"
                }
            }else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path;
            }
            else if ("content" == uri.scheme) {
                // 路径包含 /external 时映射到外部存储根目录
                val path = uri.path;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && path!=null && path.contains("/external")) {
                    val file = File(Environment.getExternalStorageDirectory().absolutePath + path.replace("/external",""));
                    return file.path
                }else{
                    val path = uri.path;
                    val split = path?.split("/0/")
                    if (split != null && split.size==2) {
                        return Environment.getExternalStorageDirectory().path + "/" + split[1]
                    }
                }
            }
            else{
                // 取 /0/ 之后的部分拼接到外部存储路径
                val path = uri.path;
                val split = path?.split("/0/")
                if (split != null && split.size==2) {
                    return Environment.getExternalStorageDirectory().path + "/" + split[1];
                }
            }
        }
        return null
    }


    private fun getDownloadsPathById(context: Context, id: String):String {
        // The first prefix whose id parse and query do not throw wins; a null _data there returns
        // a marker string rather than trying the next prefix.
        for (prefix in getContentUrlPrefixes()) {
            try{
                val contentUri = ContentUris.withAppendedId(Uri.parse(prefix), id.toLong());
                val path = getDataColumn(context, contentUri, null, null)
                return path ?: "isDownloadsDocument:$contentUri"
            }catch (e:Throwable){}
        }
        // Reached when every attempt throws, for example on a non-numeric id; the blank result
        // makes getFilePath copy the content.
        return ""
    }

    private fun getDataColumn(
        context: Context, uri: Uri, selection: String?,
        selectionArgs: Array<String>?
    ): String? {

        val column = "_data"
        val projection = arrayOf(column)
        val cursor: Cursor? = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        var path: String? = null

        // An empty or null cursor yields null; the cursor is closed on both branches.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                // A missing _data column throws IllegalArgumentException, which is swallowed so
                // the result stays null.
                val index = cursor.getColumnIndexOrThrow(projection[0])
                if (index != -1) {
                    path = cursor.getString(index)
                }
            }
            catch (ignore: IllegalArgumentException) {
            }
            finally {
                cursor.close()
            }
        } else {
            cursor?.close()
        }
        return path
    }

    /**
     * These checks compare the authority exactly and case-sensitively, so any other spelling goes
     * to the generic lookup.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }


    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    private fun isTencentFileProviderUri(uri: Uri): Boolean {
        return "com.tencent.mtt.fileprovider" == uri.authority;
    }

    private fun isHuaweiFileProviderUri(uri: Uri): Boolean {
        // Either of the two authorities counts as a match.
        return "com.huawei.filemanager.share.fileprovider" == uri.authority || "com.huawei.hidisk.fileprovider" == uri.authority;
    }
}
