/*
 * Opens MainActivity for a goto_page message whose path is /main, passing the query string through
 * as the params extra.
 */
package com.ralrinia.wangzai.component.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrinia.wangzai.frame.component.Component;
import com.ralrinia.wangzai.frame.lib.common.Error;
import com.ralrinia.wangzai.frame.lib.common.callback.ResultCallback;

public class SampleComponent implements Component {
    @Override
    public void handleMessage(Context context, Bundle bundle, ResultCallback<Bundle, Error> callback) {
        String action = bundle.getString("action");
        // The action is dereferenced unchecked, so a bundle without one fails here; other actions
        // and paths return without calling the callback.
        if (action.equalsIgnoreCase("goto_page")) {
            String path = bundle.getString("path");
            if (TextUtils.isEmpty(path)) {
                if (null != callback) {
                    callback.onError(new Error(-1, "path is empty"));
                }
                return;
            }
            String uri = bundle.getString("query");
            if (path.equalsIgnoreCase("/main")) {
                Intent intent = new Intent(context, MainActivity.class);
                // No caller flag is read here; NEW_TASK is always added, which Android needs when
                // context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("params", uri);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onApplicationCreate() {

    }
}
