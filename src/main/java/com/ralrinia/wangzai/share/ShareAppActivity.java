/*
 * Shows the share-app screen: it sets the layout, then wires the title bar inside it, whose back
 * button finishes the activity and whose title text gets the share title. Watermarking, lifecycle
 * logging and lock-screen checks come from the base activity it extends.
 */
package com.ralrinia.wangzai.share;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.component.main.MainStringIds;
import com.ralrinia.wangzai.ui.BaseActivity;

public class ShareAppActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityShareApp);
        View mTitlebar = findViewById(IdRes.titleBar);
        View backView = mTitlebar.findViewById(IdRes.backButton);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = mTitlebar.findViewById(IdRes.titleText);
        titleView.setText(MainStringIds.shareAppTitle);

    }
}
