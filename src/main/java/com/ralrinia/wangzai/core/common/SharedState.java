/*
 * Keeps process-wide values in static fields that any screen can read and write: request objects
 * filled in over several steps, picked people and organizations, address-book rows, and a few
 * flags. No field is guarded by a lock.
 */
package com.ralrinia.wangzai.core.common;

import com.ralrinia.wangzai.frame.bean.BookBean;
import com.ralrinia.wangzai.frame.bean.DataBean;
import com.ralrinia.wangzai.frame.bean.request.ActorRequest;
import com.ralrinia.wangzai.frame.bean.request.MeetingRequest;
import com.ralrinia.wangzai.frame.bean.request.OrgRequest;
import com.ralrinia.wangzai.frame.bean.request.ReserveMeetingRoomRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单共享值
 */

public class SharedState {
    public static int version = 1;
    public static int counter = 0;
    /**
     * The final request objects and lists are created once at class load; callers change their
     * contents, never the reference, so every reader sees the same instance.
     */
    public static final MeetingRequest meetingRequest = new MeetingRequest();
    public static final MeetingRequest secondMeetingRequest = new MeetingRequest();
    public static final ReserveMeetingRoomRequest reserveRoomRequest = new ReserveMeetingRoomRequest();
    public static final List<ActorRequest> actorRequests = new ArrayList<>();
    public static final List<OrgRequest> orgRequests = new ArrayList<>();
    /**
     * Unlike the final lists above, this one can be reassigned, so a caller still holding the old
     * reference keeps reading the old list.
     */
    public static List<BookBean.DataBean.Rows> bookRows = new ArrayList<>();
    public static ArrayList<ArrayList<DataBean>> dataBeanLists = new ArrayList<>();
    /**
     * Child rows handed to the next level of the nested people pickers.
     */
    public static List<BookBean.DataBean.Rows> childrenList = new ArrayList<>();
    /**
     * The update dialog may still be shown in this run; it is shown once.
     */
    public static boolean updateDialogEnabled = true;
    public static boolean refreshFlag = false;
    public static boolean hasOaApp = false;
}
