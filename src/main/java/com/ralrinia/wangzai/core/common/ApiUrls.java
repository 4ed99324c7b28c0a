/*
 * Gathers the server endpoint addresses as string constants. Each one is the value
 * AppUtils.INSTANCE.getPreference gives for the base_url key, called with a built-in fallback
 * address as its second argument, followed by a fixed path under /app/v1. All fields are computed
 * together in one static initialization, in declaration order, so the base_url preference has to
 * be stored before any code first touches this class. Nothing here sends requests or adds query
 * parameters; callers read the fields and build requests themselves.
 */
package com.ralrinia.wangzai.core.common;

import com.cydevio.security.moblie.ext.AppUtils;

/**
 * api 请求地址
 */
public class ApiUrls {
    //个人信息
    private static final String userInfoUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/user/userInfo";
    //意见反馈
    public static final String feedbackUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/feedback/feedback";
    //appService 版本更新地址
    public static final String latestVersionUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/version/latestVersion";
    //用户反馈日志地址
    public static final String feedbackLogUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/upload/feedbackLog";
    //appService 获取token地址
    public static final String appServiceTokenUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/user/appServiceToken";
    //无需token的版本检测地址
    public static final String latestVersionNoTokenUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/version/latestVersionWithoutToken";
    //登出
    public static final String logoutUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/user/logout";

    //信息 =========================================================================================
    //上报设备推送id
    public static final String reportPushIdUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/user/reportPushId";
    //消息列表
    public static final String messageListUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/list";
    /**
     * Shares the /app/v1/message prefix with messageListUrl above and swaps only the last path
     * segment, application instead of list.
     */
    public static final String messageApplicationUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/application";

    //已读消息
    public static final String readMessageUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/readMessage";
    //已读系统消息
    public static final String readSysMessageUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/readSysMessage";
    //未读消息数量
    public static final String unreadMessageCountUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/unreadMessageCount";
    //获取会议室列表
    public static final String meetingRoomUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/meeting/room";
    //获取楼层列表
    public static final String buildingFloorUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/meeting/buildingFloor";
    /**
     * Although it sits among the meeting room addresses, its path is under /app/v1/user rather
     * than /app/v1/office/meeting, so a change to either group of server paths does not move it.
     */
    public static final String bookUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/user/book";
    //预订详情
    public static final String myOrderUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/meeting/myOrder";
    //会议室配置
    public static final String meetingConfigUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/meeting/config";

    /**
     * Each URL is joined once, when this class is first initialized, and is never recomputed. A
     * later change in what AppUtils.INSTANCE.getPreference returns for "base_url" is not picked up by any field here.
     * The path is appended as is, so it must begin with "/".
     */
    public static final String columnUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/information/column";
    /**
     * Second address under /app/v1/information, beside columnUrl; both are built from the same
     * base_url read during class initialization.
     */
    public static final String informationListUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/information/list";
    //上报崩溃信息
    private static final String crashReportUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/crash/report";
    //上报进入
    private static final String dailyStartUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/daily/start";
    //上报停留
    private static final String dailyStayUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/daily/stay";
    //消息界面
    public static final String messageUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/message";
    /**
     * Its path is meetingRoomUrl's path with /handle appended, so the two stay in step only while
     * both keep the /app/v1/office/meeting/room prefix.
     */
    public static final String meetingRoomHandleUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/meeting/room/handle";
    /**
     * Differs from crashReportUrl: this one is under /app/v1/message, while crash reports go to
     * /app/v1/crash/report.
     */
    public static final String crashMessageUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/message/crash";
    //office 申请
    public static final String officeApplicationUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/office/application";
    //获取工位预定 所在的楼层建筑物 数据
    public static final String stationBuildingFloorUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/station/buildingFloor";
    //获取工位背景
    public static final String stationBackgroundUrl  = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/station/background";
    //工位预订
    public static final String stationBookUrl  = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/station/book";

    /**
     * Like the other station addresses it is rooted at /app/v1/station; binding and config differ
     * only in the last path segment.
     */
    public static final String stationBindingUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/station/binding";
    public static final String stationConfigUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/station/config";

    /**
     * The only address here under /app/v1/push; it takes base_url the same way as every other
     * field, with no separate host.
     */
    public static final String accountManagerUrl = AppUtils.INSTANCE.getPreference("base_url", "https://portal.example") + "/app/v1/push/accountManager";
}
