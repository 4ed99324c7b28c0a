/*
 * Routes component messages to screens and sets up push handling at application start.
 * handleMessage acts only on the goto_page action: it reads path, query and flag from the bundle,
 * matches the path case-insensitively against four routes and starts the matching activity with
 * the query as the params extra. onApplicationCreate installs a logger and then a receiver on the
 * shared MixPushClient instance.
 */
package com.ralrinia.wangzai.component.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydevio.security.moblie.activitys.AboutAct;
import com.cydevio.security.moblie.activitys.BindUserAct;
import com.cydevio.security.moblie.activitys.FingerVerifyAct;
import com.cydevio.security.moblie.activitys.GestureVerifyAct;
import com.ralrinia.wangzai.frame.component.Component;
import com.ralrinia.wangzai.frame.lib.common.Error;
import com.ralrinia.wangzai.frame.lib.common.callback.ResultCallback;
import com.ralrinia.wangzai.push.MixPushReceiver;

public class MainComponent implements Component {
    @Override
    public void handleMessage(Context context, Bundle bundle, ResultCallback<Bundle, Error> callback) {
        // The bundle must carry an action string, as it is dereferenced unchecked; any action
        // other than goto_page returns without touching the callback.
        String action = bundle.getString("action");
        if (action.equalsIgnoreCase("goto_page")) {
            String path = bundle.getString("path");
            // isEmpty covers both a missing and an empty path, and this is the only case reported
            // to the callback; a successful launch or an unknown path returns silently.
            if (TextUtils.isEmpty(path)) {
                if (null != callback) {
                    callback.onError(new Error(-1, "path is empty"));
                }
                return;
            }
            String uri = bundle.getString("query");
            // -1 is the absent marker, so an explicit -1 acts as no flag. Any other value replaces
            // NEW_TASK rather than adding to it: flag 0 starts the activity with no flags, and
            // Android needs NEW_TASK when context is not an Activity.
            int flag = bundle.getInt("flag", -1);
            if (path.equalsIgnoreCase("/gesture_verify_act")) {
                Intent intent = new Intent(context, GestureVerifyAct.class);
                if (-1 != flag) {
                    intent.addFlags(flag);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The query goes through unparsed and may be null; each branch below repeats these
                // steps with only the target class changed.
                intent.putExtra("params", uri);
                context.startActivity(intent);
            }else if (path.equalsIgnoreCase("/finger_verify_act")) {
                Intent intent = new Intent(context, FingerVerifyAct.class);
                if (-1 != flag) {
                    intent.addFlags(flag);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("params", uri);
                context.startActivity(intent);
            }else if (path.equalsIgnoreCase("/bind_user_act")) {
                Intent intent = new Intent(context, BindUserAct.class);
                if (-1 != flag) {
                    intent.addFlags(flag);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("params", uri);
                context.startActivity(intent);
            }else if (path.equalsIgnoreCase("/about")) {
                Intent intent = new Intent(context, AboutAct.class);
                if (-1 != flag) {
                    intent.addFlags(flag);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("params", uri);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onApplicationCreate() {
        registerPush();
    }

    private void registerPush() {
        // Both logger overloads write at error level, and the throwable variant prints the stack
        // trace after the message.
        com.mixpush.core.MixPushClient.getInstance().setLogger(new com.mixpush.core.MixPushLogger() {
            @Override
            public void log(String tag, String msg) {
                android.util.Log.e(tag, msg);
            }

            @Override
            public void log(String tag, String msg, Throwable tr) {
                android.util.Log.e(tag, msg);
                tr.printStackTrace();
            }
        });
        com.mixpush.core.MixPushClient.getInstance().setPushReceiver(new MixPushReceiver());
    }
}
