/*
 * Lets a developer see the build string, set a different portal server address and turn Logger's
 * logcat copy on or off while the app runs. The checkbox acts at once, while the address is
 * written only when Save is pressed.
 */
package com.ralrinia.wangzai.developer;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydevio.security.moblie.activitys.log.Logger;
import com.cydevio.security.moblie.ext.AppUtils;
import com.ralrinia.wangzai.component.main.R;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.ui.BaseActivity;

/**
 * Debug/test builds only (MineFragment shows the entry): the build, the portal server
 * (pref "base_url", read by ApiUrls when first loaded) and the logcat copy of the log (Logger.enabled).
 */
public class DeveloperActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.titleText)).setText(R.string.developer_title);
        ((TextView) findViewById(R.id.developerBuild)).setText(GlobalSettings.VERSION_NAME + " (" + GlobalSettings.VERSION_CODE + ") " + GlobalSettings.BUILD_INFO);
        EditText baseUrl = findViewById(R.id.developerBaseUrl);
        // Shows the stored address, or an empty field when none is saved.
        baseUrl.setText(AppUtils.INSTANCE.<String>getPreference("base_url", ""));
        CheckBox logcat = findViewById(R.id.developerLogcat);
        logcat.setChecked(Logger.enabled);
        // Changes Logger.enabled for this process only and stores nothing, so the next launch
        // starts again from GlobalSettings.logcatEnabled.
        logcat.setOnCheckedChangeListener((v, checked) -> Logger.enabled = checked);
        findViewById(R.id.developerSave).setOnClickListener(v -> {
            // Trimmed so that a field of only spaces counts as empty.
            String url = baseUrl.getText().toString().trim();
            // An empty field removes the key instead of storing an empty address.
            if (!url.isEmpty()) {
                AppUtils.INSTANCE.putPreference("base_url", url);
            } else {
                AppUtils.INSTANCE.removePreference("base_url");
            }
            Toast.makeText(this, R.string.developer_saved, Toast.LENGTH_SHORT).show();
        });
    }
}
