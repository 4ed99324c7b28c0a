/*
 * Tracks how long pages stay open and passes activity events to a report launcher. markPageStart
 * stores the start time in the shared AppState, and saveDailyStay stores the end time, appends one
 * record with both times to the list kept by MonitorStore and writes the list back.
 * appendStayTimestamp adds the current time to a comma-separated string in the same store. The
 * bind, unbind and refresh methods go through the static launcher that getInstance creates, so
 * getInstance must run before any of them.
 */
package com.ralrinia.wangzai.monitoring.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState;
import com.ralrinia.wangzai.monitor.sdk.bean.request.DailyStayRequest;
import com.ralrinia.wangzai.monitor.sdk.utils.MonitorStore;
import com.ralrinia.wangzai.report.ReportLauncher;
import com.ralrinia.wangzai.report.impl.DefaultReportLauncher;

import java.util.ArrayList;
import java.util.List;

public class DailyStayManager {
    private static DailyStayManager INSTANCE = new DailyStayManager();
    private static ReportLauncher handler;
    private static List<DailyStayRequest> stayRequests;
    public static DailyStayManager getInstance() {
        if (handler == null) {
            handler = new DefaultReportLauncher();
        }
        return INSTANCE;
    }


    /**
     * The title is the simple class name of the given context. The start time is the value from
     * the last markPageStart call, or zero if it was never called in this process.
     */
    public void saveDailyStay(Context context){
        AppState.endTime=System.currentTimeMillis();
        // The list is read from the store on every call, so each save adds one record to what is
        // already stored.
        stayRequests=MonitorStore.getInstance().getDailyStayList();
        if(stayRequests==null){
            stayRequests=new ArrayList<>();
        }
        DailyStayRequest dailyStayRequest=new DailyStayRequest();
        dailyStayRequest.setTitle(context.getClass().getSimpleName());
        dailyStayRequest.setStartTime(AppState.startTime);
        dailyStayRequest.setEndTime(AppState.endTime);
        stayRequests.add(dailyStayRequest);
        MonitorStore.getInstance().saveDailyStayList(stayRequests);
    }

    public  void markPageStart() {
        AppState.startTime=System.currentTimeMillis();
    }

    /**
     * The comma is added only when the stored string already has content, so an empty store
     * followed by two calls gives "1000" and then "1000,2000".
     */
    public void appendStayTimestamp(){
        String timeStamp=MonitorStore.getInstance().getStayTimestamps();
        if(!timeStamp.isEmpty()){
            timeStamp=timeStamp+","+System.currentTimeMillis();
        }else{
            timeStamp=timeStamp+System.currentTimeMillis();
        }
        MonitorStore.getInstance().saveStayTimestamps(timeStamp);
    }
    /**
     * handler1 is passed through unchanged. The static launcher handler does the work.
     */
    public void bindActivity(Activity activity, Handler handler1) {
        handler.reportAppStart(activity, handler1);
    }

    public void unbindActivity(Activity activity, Handler handler1) {
        handler.reportDailyStay(activity, handler1);
    }

    public void refreshActivity(Activity activity, Handler handler1) {
        handler.uploadFiles(activity, handler1);
    }







}
