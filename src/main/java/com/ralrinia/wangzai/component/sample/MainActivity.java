/*
 * Shows a screen with a close control, a text label and a button that hands the about-page URL to
 * ComponentManager, so that page opens through component routing rather than a direct Intent.
 */
package com.ralrinia.wangzai.component.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralrinia.wangzai.frame.component.ComponentManager;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Must run before the findViewById calls, which find nothing until the layout is set.
        setContentView(SampleLayoutIds.sampleLayoutMain);
        findViewById(SampleResIds.sampleFirstId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView)findViewById(SampleResIds.sampleThirdId);
        // The int overload treats the value as a string resource id, so sampleStringId must name a
        // string resource.
        textView.setText(SampleStringIds.sampleStringId);
        findViewById(SampleResIds.sampleSecondId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentManager.getInstance().dispatchUrl("xwbankwzcom://main/about", null, null);
            }
        });
    }
}
