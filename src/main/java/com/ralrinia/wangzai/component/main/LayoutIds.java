/*
 * Gives layout resource ids second names; all fields except activityWebView carry the name of
 * their R.layout entry, and the list is sorted by name ignoring case, so a new entry goes in at
 * its sorted place.
 */
package com.ralrinia.wangzai.component.main;

/**
 * Layout resources, as aliases of the generated R.
 */
public final class LayoutIds {
    public static final int accountItemLayout = R.layout.accountItemLayout;
    /**
     * Screen layouts, the activity_ and activity-prefixed entries, run from here to
     * activityWorkStation.
     */
    public static final int activity_gesture = R.layout.activity_gesture;
    public static final int activity_gesture_pattern = R.layout.activity_gesture_pattern;
    public static final int activity_meeting_service = R.layout.activity_meeting_service;
    public static final int activity_ocr = R.layout.activity_ocr;
    public static final int activity_pdf = R.layout.activity_pdf;
    public static final int activity_search_portal = R.layout.activity_search_portal;
    public static final int activityAbout = R.layout.activityAbout;
    public static final int activityFragmentContainer = R.layout.activityFragmentContainer;
    public static final int activityShareApp = R.layout.activityShareApp;
    /**
     * The only field whose name differs from its resource: it holds activity_web_view.
     */
    public static final int activityWebView = R.layout.activity_web_view;
    public static final int activityWebViewForFirstAttachments = R.layout.activityWebViewForFirstAttachments;
    public static final int activityWebViewForNews = R.layout.activityWebViewForNews;
    public static final int activityWorkStation = R.layout.activityWorkStation;
    /**
     * Row layouts named for a contact list (an org row and a user row) and a meeting list.
     */
    public static final int adapter_contactlist_org = R.layout.adapter_contactlist_org;
    public static final int adapter_contactlist_user = R.layout.adapter_contactlist_user;
    public static final int adapter_meetinglist = R.layout.adapter_meetinglist;
    public static final int appItem = R.layout.appItem;
    public static final int categoryItem = R.layout.categoryItem;
    public static final int commonAppItem = R.layout.commonAppItem;
    /**
     * Dialog layouts run from dialog_custom2 to dialogUpdate.
     */
    public static final int dialog_custom2 = R.layout.dialog_custom2;
    public static final int dialogCommonApps = R.layout.dialogCommonApps;
    public static final int dialogProblemReason = R.layout.dialogProblemReason;
    public static final int dialogUpdate = R.layout.dialogUpdate;
    /**
     * Item layouts follow, then the layout-, popup- and other named layouts.
     */
    public static final int item_papersonnel = R.layout.item_papersonnel;
    public static final int item_search_portal = R.layout.item_search_portal;
    public static final int itemBuildFloor = R.layout.itemBuildFloor;
    public static final int itemCommonApp = R.layout.itemCommonApp;
    public static final int itemPopupText = R.layout.itemPopupText;
    public static final int layoutBottom = R.layout.layoutBottom;
    public static final int layoutCustom = R.layout.layoutCustom;
    public static final int layoutEmpty = R.layout.layoutEmpty;
    public static final int multipleAccountsLayout = R.layout.multipleAccountsLayout;
    public static final int myMeetingLayout = R.layout.myMeetingLayout;
    public static final int officeApp = R.layout.officeApp;
    public static final int orgItem = R.layout.orgItem;
    public static final int page_dialog_loading = R.layout.page_dialog_loading;
    public static final int popupFloorSelect = R.layout.popupFloorSelect;
    public static final int popupTextSelect = R.layout.popupTextSelect;
    public static final int remoteLayout = R.layout.remoteLayout;
    public static final int toastLayout = R.layout.toastLayout;
    public static final int userItem = R.layout.userItem;
}
