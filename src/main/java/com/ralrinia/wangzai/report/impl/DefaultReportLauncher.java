/*
 * Runs the three report jobs through the reporter classes: pending app-start times and daily stays
 * come from MonitorCache, and one log file at a time comes from the LogFileUtils log directory. In
 * each success callback the local data is cleared or deleted only when the returned bean has code
 * 200. Messages and returned beans, the latter as JSON from a new Gson, are posted to replyTo as
 * Message.obj; a null Handler skips only that posting, not the cleanup.
 */
package com.ralrinia.wangzai.report.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.ralrinia.wangzai.monitor.sdk.bean.BaseBean;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayRequest;
import com.ralrinia.wangzai.monitor.sdk.utils.MonitorCache;
import com.ralrinia.wangzai.network.callback.info.CallbackInfo;
import com.ralrinia.wangzai.network.listener.BaseCallback;
import com.ralrinia.wangzai.network.listener.DailyStayCallback;
import com.ralrinia.wangzai.network.listener.FileUploadCallback;
import com.ralrinia.wangzai.network.reporter.AppStartReporter;
import com.ralrinia.wangzai.network.reporter.DailyStayReporter;
import com.ralrinia.wangzai.network.reporter.FileUploader;
import com.ralrinia.wangzai.report.ReportLauncher;
import com.ralrinia.wangzai.tracker.core.util.LogFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class DefaultReportLauncher implements ReportLauncher {
    @Override
    public void reportAppStart(Context context,Handler replyTo) {
        String appStartString = MonitorCache.getInstance().getStartTimes();
        // An empty start-time string means nothing is pending, so no request is made.
        if (appStartString.isEmpty()) {
            return;
        }
        new AppStartReporter(context, new BaseCallback() {
            @Override
            public void onMessage(String message) {
                if (replyTo == null) {
                    return;
                }
                // obtainMessage takes a Message from the pool already targeted at replyTo, and
                // sendMessage queues it for that Handler's thread.
                final Message msg = replyTo.obtainMessage();
                msg.obj = message;
                replyTo.sendMessage(msg);
            }

            @Override
            public void onSuccess(BaseBean bean, CallbackInfo info) {
                // Pending start times are cleared only on code 200; any other code keeps them
                // for the next report.
                if (bean != null && bean.code == 200) {
                    MonitorCache.getInstance().setStartTimes("");
                }
                if (replyTo == null) {
                    return;
                }
                final Message msg = replyTo.obtainMessage();
                // The whole bean is serialized whatever its code, so the caller also sees
                // rejections from the server; a null bean becomes the string "null".
                msg.obj = new Gson().toJson(bean);
                replyTo.sendMessage(msg);
            }

            @Override
            public void onFailure(CallbackInfo info, Exception e) {

            }
        }).reportAppStartTime(appStartString);
    }

    @Override
    public void reportDailyStay(Context context, Handler replyTo) {
        List<DailyStayRequest> reqList = MonitorCache.getInstance().getDailyStays();
        // Unlike reportAppStart there is no early return: a missing list becomes an empty one and
        // the report still runs.
        if (reqList == null) {
            reqList = new ArrayList<>();
        }
        new DailyStayReporter(context, new DailyStayCallback() {
            @Override
            public void onMessage(String message) {
                if (replyTo == null) {
                    return;
                }
                final Message msg = replyTo.obtainMessage();
                msg.obj = message;
                replyTo.sendMessage(msg);
            }

            @Override
            public void onSuccess(BaseBean bean, CallbackInfo info) {
                if (bean != null && bean.code == 200) {
                    MonitorCache.getInstance().clearDailyStays();
                }
                if (replyTo == null) {
                    return;
                }
                final Message msg = replyTo.obtainMessage();
                msg.obj = new Gson().toJson(bean);
                replyTo.sendMessage(msg);
            }

            @Override
            public void onFailure(CallbackInfo info, Exception e) {

            }
        }).reportDailyStay(reqList);
    }

    @Override
    public void uploadFiles(Context context, Handler replyTo) {
        String dirPath = LogFileUtils.getLogDir(context);
        File dir = new File(dirPath);
        // A missing log directory means there is nothing to upload.
        if (!dir.exists()) {
            return;
        }
        // listFiles returns null when the path is not a directory or an I/O error occurs, and an
        // empty array when nothing is in it; both end the job.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
//     只处理第一个，一次只上传一个文件
        final File file = files[0];
        // File.listFiles gives no ordering guarantee, so which log goes first is not fixed; the
        // remaining files wait for later uploadFiles calls.
        new FileUploader(context, new FileUploadCallback() {
            @Override
            public void onMessage(String message) {
                if (replyTo == null) {
                    return;
                }
                final Message msg = replyTo.obtainMessage();
                msg.obj = message;
                replyTo.sendMessage(msg);
            }

            @Override
            public void onSuccess(BaseBean bean, Response response) {
                // A file the server did not accept stays in the directory for a later call.
                if (bean != null && bean.code == 200) {
//                            文件删除，服务端已收到
                    file.delete();
                }
                if (replyTo == null) {
                    return;
                }
                final Message msg = replyTo.obtainMessage();
                msg.obj = new Gson().toJson(bean);
                replyTo.sendMessage(msg);
            }
        }).uploadFile(file);
    }
}
