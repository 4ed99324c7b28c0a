/*
 * Fixed string resource id constants, followed by named aliases that take their values from the R
 * class of this same package, since the file imports none. The hex fields are compile-time
 * constants, so javac copies the numbers into every class that reads them, and those readers keep
 * the old value until they are recompiled; the aliases instead carry whatever R holds. The fixed
 * ids fall into five series that sit in back-to-back ranges with gaps inside each, so no id can be
 * worked out from its neighbours.
 */
package com.ralrinia.wangzai.component.main;

public final class MainStringIds {
    /**
     * Upper-case names come in pairs: the bare letter runs from 0x7f0f00c1 (A) to 0x7f0f010c (Z)
     * and the 0 variant from 0x7f0f012e (A0) to 0x7f0f01bb (Z0), each rising with the letter.
     */
    public static final int mainStringA = 0x7f0f00c1;
    public static final int mainStringA0 = 0x7f0f012e;
    public static final int mainStringB = 0x7f0f00c2;
    public static final int mainStringB0 = 0x7f0f012f;
    /**
     * C skips a value: B is 0x7f0f00c2 but C is 0x7f0f00c4, so 0x7f0f00c3 is not in this table.
     */
    public static final int mainStringC = 0x7f0f00c4;
    public static final int mainStringC0 = 0x7f0f0132;
    public static final int mainStringD = 0x7f0f00c5;
    public static final int mainStringD0 = 0x7f0f0133;
    public static final int mainStringE = 0x7f0f00c6;
    public static final int mainStringE0 = 0x7f0f0134;
    /**
     * F jumps from E at 0x7f0f00c6 to 0x7f0f00cd, and F0 continues straight on from E0 at
     * 0x7f0f0134, so gaps in one series do not match gaps in its partner.
     */
    public static final int mainStringF = 0x7f0f00cd;
    public static final int mainStringF0 = 0x7f0f0135;
    public static final int mainStringG = 0x7f0f00ce;
    public static final int mainStringG0 = 0x7f0f0136;
    public static final int mainStringH = 0x7f0f00d0;
    public static final int mainStringH0 = 0x7f0f0153;
    public static final int mainStringI = 0x7f0f00d1;
    public static final int mainStringI0 = 0x7f0f0154;
    public static final int mainStringJ = 0x7f0f00d3;
    public static final int mainStringJ0 = 0x7f0f0155;
    public static final int mainStringK = 0x7f0f00d4;
    public static final int mainStringK0 = 0x7f0f015c;
    public static final int mainStringL = 0x7f0f00d5;
    public static final int mainStringL0 = 0x7f0f015e;
    public static final int mainStringM = 0x7f0f00d6;
    public static final int mainStringM0 = 0x7f0f0160;
    public static final int mainStringN = 0x7f0f00d7;
    public static final int mainStringN0 = 0x7f0f0162;
    public static final int mainStringO = 0x7f0f00d8;
    public static final int mainStringO0 = 0x7f0f0177;
    public static final int mainStringP = 0x7f0f00d9;
    public static final int mainStringP0 = 0x7f0f0178;
    public static final int mainStringQ = 0x7f0f00df;
    public static final int mainStringQ0 = 0x7f0f0179;
    public static final int mainStringR = 0x7f0f00e4;
    /**
     * R0 jumps from Q0 at 0x7f0f0179 to 0x7f0f019f, the widest step in the upper 0 series.
     */
    public static final int mainStringR0 = 0x7f0f019f;
    public static final int mainStringS = 0x7f0f00e5;
    public static final int mainStringS0 = 0x7f0f01a1;
    public static final int mainStringT = 0x7f0f00f1;
    public static final int mainStringT0 = 0x7f0f01a5;
    public static final int mainStringU = 0x7f0f00f3;
    public static final int mainStringU0 = 0x7f0f01a6;
    public static final int mainStringV = 0x7f0f00f4;
    public static final int mainStringV0 = 0x7f0f01a7;
    public static final int mainStringW = 0x7f0f0103;
    public static final int mainStringW0 = 0x7f0f01a8;
    public static final int mainStringX = 0x7f0f0106;
    public static final int mainStringX0 = 0x7f0f01a9;
    public static final int mainStringY = 0x7f0f0109;
    public static final int mainStringY0 = 0x7f0f01ad;
    public static final int mainStringZ = 0x7f0f010c;
    /**
     * Z0 at 0x7f0f01bb is followed directly by mainStringLowerA1 at 0x7f0f01bc, where the lower 1
     * series begins.
     */
    public static final int mainStringZ0 = 0x7f0f01bb;

    /**
     * Lower-case names come in threes: bare letters from 0x7f0f001c to 0x7f0f00c0, the 0 variant
     * from 0x7f0f010d to 0x7f0f012d and the 1 variant from 0x7f0f01bc to 0x7f0f0226. The series
     * interleave with the upper ones: LowerZ ends at 00c0 just before upper A at 00c1, upper Z
     * ends at 010c just before LowerA0 at 010d, and LowerZ0 ends at 012d just before A0 at 012e.
     */
    public static final int mainStringLowerA = 0x7f0f001c;
    public static final int mainStringLowerA0 = 0x7f0f010d;
    public static final int mainStringLowerA1 = 0x7f0f01bc;
    public static final int mainStringLowerB = 0x7f0f001e;
    public static final int mainStringLowerB0 = 0x7f0f0111;
    public static final int mainStringLowerB1 = 0x7f0f01bd;
    public static final int mainStringLowerC = 0x7f0f0020;
    public static final int mainStringLowerC0 = 0x7f0f0112;
    public static final int mainStringLowerC1 = 0x7f0f01c0;
    public static final int mainStringLowerD = 0x7f0f0022;
    public static final int mainStringLowerD0 = 0x7f0f0113;
    public static final int mainStringLowerD1 = 0x7f0f01c1;
    public static final int mainStringLowerE = 0x7f0f0023;
    public static final int mainStringLowerE0 = 0x7f0f0114;
    public static final int mainStringLowerE1 = 0x7f0f01c2;
    /**
     * LowerF jumps from LowerE at 0x7f0f0023 to 0x7f0f0061, while its 0 and 1 variants step by
     * one.
     */
    public static final int mainStringLowerF = 0x7f0f0061;
    public static final int mainStringLowerF0 = 0x7f0f0115;
    public static final int mainStringLowerF1 = 0x7f0f01c3;
    public static final int mainStringLowerG = 0x7f0f0062;
    public static final int mainStringLowerG0 = 0x7f0f0116;
    public static final int mainStringLowerG1 = 0x7f0f01c4;
    public static final int mainStringLowerH = 0x7f0f0063;
    public static final int mainStringLowerH0 = 0x7f0f0118;
    public static final int mainStringLowerH1 = 0x7f0f01c5;
    public static final int mainStringLowerI = 0x7f0f0067;
    public static final int mainStringLowerI0 = 0x7f0f0119;
    public static final int mainStringLowerI1 = 0x7f0f01cc;
    public static final int mainStringLowerJ = 0x7f0f0068;
    public static final int mainStringLowerJ0 = 0x7f0f011a;
    public static final int mainStringLowerJ1 = 0x7f0f01cd;
    public static final int mainStringLowerK = 0x7f0f0069;
    public static final int mainStringLowerK0 = 0x7f0f011b;
    public static final int mainStringLowerK1 = 0x7f0f01ce;
    public static final int mainStringLowerL = 0x7f0f006a;
    public static final int mainStringLowerL0 = 0x7f0f011c;
    public static final int mainStringLowerL1 = 0x7f0f01cf;
    public static final int mainStringLowerM = 0x7f0f006b;
    public static final int mainStringLowerM0 = 0x7f0f011d;
    public static final int mainStringLowerM1 = 0x7f0f01d0;
    public static final int mainStringLowerN = 0x7f0f006c;
    public static final int mainStringLowerN0 = 0x7f0f011e;
    public static final int mainStringLowerN1 = 0x7f0f01d3;
    public static final int mainStringLowerO = 0x7f0f006e;
    public static final int mainStringLowerO0 = 0x7f0f0120;
    /**
     * LowerO1 jumps from LowerN1 at 0x7f0f01d3 to 0x7f0f01f0.
     */
    public static final int mainStringLowerO1 = 0x7f0f01f0;
    public static final int mainStringLowerP = 0x7f0f006f;
    public static final int mainStringLowerP0 = 0x7f0f0121;
    public static final int mainStringLowerP1 = 0x7f0f01f1;
    /**
     * LowerQ jumps from LowerP at 0x7f0f006f to 0x7f0f00ab.
     */
    public static final int mainStringLowerQ = 0x7f0f00ab;
    public static final int mainStringLowerQ0 = 0x7f0f0124;
    public static final int mainStringLowerQ1 = 0x7f0f01f2;
    public static final int mainStringLowerR = 0x7f0f00b1;
    public static final int mainStringLowerR0 = 0x7f0f0125;
    public static final int mainStringLowerR1 = 0x7f0f01f3;
    public static final int mainStringLowerS = 0x7f0f00b2;
    public static final int mainStringLowerS0 = 0x7f0f0126;
    public static final int mainStringLowerS1 = 0x7f0f01f6;
    public static final int mainStringLowerT = 0x7f0f00b3;
    public static final int mainStringLowerT0 = 0x7f0f0127;
    public static final int mainStringLowerT1 = 0x7f0f01fc;
    public static final int mainStringLowerU = 0x7f0f00b4;
    public static final int mainStringLowerU0 = 0x7f0f0128;
    /**
     * LowerU1 jumps from LowerT1 at 0x7f0f01fc to 0x7f0f0217, and the 1 series keeps widening to
     * LowerY1 at 0x7f0f0226.
     */
    public static final int mainStringLowerU1 = 0x7f0f0217;
    public static final int mainStringLowerV = 0x7f0f00b5;
    public static final int mainStringLowerV0 = 0x7f0f0129;
    public static final int mainStringLowerV1 = 0x7f0f021a;
    public static final int mainStringLowerW = 0x7f0f00b6;
    public static final int mainStringLowerW0 = 0x7f0f012a;
    public static final int mainStringLowerW1 = 0x7f0f021b;
    public static final int mainStringLowerX = 0x7f0f00bc;
    public static final int mainStringLowerX0 = 0x7f0f012b;
    public static final int mainStringLowerX1 = 0x7f0f021f;
    /**
     * LowerY at 0x7f0f00bd and LowerZ at 0x7f0f00c0 leave 0x7f0f00be to
     * SampleStringIds.sampleStringId, so this table does not cover every id in its range.
     */
    public static final int mainStringLowerY = 0x7f0f00bd;
    public static final int mainStringLowerY0 = 0x7f0f012c;
    public static final int mainStringLowerY1 = 0x7f0f0226;
    /**
     * The z letter stops at its 0 variant, so there is no mainStringLowerZ1, unlike every other
     * lower-case letter.
     */
    public static final int mainStringLowerZ = 0x7f0f00c0;
    public static final int mainStringLowerZ0 = 0x7f0f012d;

    // Names the code reads besides the fixed ids above: aliases of the generated R.
    public static final int aboutTitle = R.string.aboutTitle;
    /**
     * Most aliases reuse the resource's own name, so a search for either spelling finds both ends;
     * the exceptions are marked below.
     */
    public static final int account_str1 = R.string.account_str1;
    public static final int accounts_title = R.string.accounts_title;
    public static final int app_str = R.string.app_str;
    public static final int authLoadingText = R.string.authLoadingText;
    public static final int cancel = R.string.cancel;
    public static final int downloadFailed = R.string.downloadFailed;
    public static final int downloadurl_empty = R.string.downloadurl_empty;
    public static final int downloadurl_error = R.string.downloadurl_error;
    /**
     * emptyDownloadUrl points at the same resource as downloadurl_empty, so both names read one
     * id, and renaming or removing that resource affects both.
     */
    public static final int emptyDownloadUrl = R.string.downloadurl_empty;
    public static final int fingerAuthFailed = R.string.fingerAuthFailed;
    public static final int fingerAuthHint = R.string.fingerAuthHint;
    /**
     * Java name differs from the resource name finger_changed, so look for both spellings when
     * tracing uses.
     */
    public static final int fingerChanged = R.string.finger_changed;
    public static final int gesture_close = R.string.gesture_close;
    public static final int gesture_init_tip = R.string.gesture_init_tip;
    public static final int gesture_init_title = R.string.gesture_init_title;
    public static final int gesture_modify_success = R.string.gesture_modify_success;
    public static final int gesture_modify_tip = R.string.gesture_modify_tip;
    public static final int gesture_modify_title = R.string.gesture_modify_title;
    public static final int gesture_open = R.string.gesture_open;
    public static final int gesture_setting_title = R.string.gesture_setting_title;
    public static final int getVerifyCode = R.string.getVerifyCode;
    public static final int hideTitleBarText = R.string.hideTitleBarText;
    public static final int loading = R.string.loading;
    /**
     * Java name differs from the resource name network_error, so look for both spellings when
     * tracing uses.
     */
    public static final int networkError = R.string.network_error;
    public static final int remaining = R.string.remaining;
    public static final int resetLoadingText = R.string.resetLoadingText;
    public static final int scan_hint_bankcard = R.string.scan_hint_bankcard;
    public static final int scan_hint_idcard_back = R.string.scan_hint_idcard_back;
    public static final int scan_hint_idcard_front = R.string.scan_hint_idcard_front;
    public static final int shareAppTitle = R.string.shareAppTitle;
    public static final int subTitleModeText = R.string.subTitleModeText;
    public static final int sure = R.string.sure;
    public static final int systemIncompatibility = R.string.systemIncompatibility;
    public static final int username_str1 = R.string.username_str1;
}
