/*
 * Entry points for the three report jobs; each takes a Context and a Handler for reply messages.
 */
package com.ralrinia.wangzai.report;

import android.content.Context;
import android.os.Handler;

public interface ReportLauncher {

    void reportAppStart(Context context, Handler replyTo);

    void reportDailyStay(Context context, Handler replyTo);

    void uploadFiles(Context context, Handler replyTo);
}
