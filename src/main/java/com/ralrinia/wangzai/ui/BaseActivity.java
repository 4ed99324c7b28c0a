/*
 * Common base for the app's activities. onCreate logs, blocks screenshots unless they are allowed,
 * styles the status bar, lets content draw under it, creates a watermark view and takes a
 * reference on ActivityRefCounter. onDestroy unregisters from the event bus and releases that
 * reference, so each create is paired with one release. The watermark is added to the decor view
 * when the window attaches and removed on detach, and every onStart first checks whether a gesture
 * or fingerprint verification screen must be opened.
 */
package com.ralrinia.wangzai.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.eightbitlab.rxbus.Bus;
import com.gyf.immersionbar.ImmersionBar;
import com.cydevio.security.moblie.ext.AppUtils;
import com.cydevio.security.moblie.view.WaterMarkView;
import com.ralrinia.wangzai.resources.ColorIds;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.logging.LogHelper;
import com.ralrinia.wangzai.frame.app.WZFrameApplication;
import com.ralrinia.wangzai.frame.component.ComponentManager;

public class BaseActivity extends AppCompatActivity {

    private WaterMarkView waterMarkView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watermark is created in onCreate, which runs before the window attaches. The
        // attached check keeps it from being added twice, since addView throws for a view that
        // already has a parent.
        if (!waterMarkView.isAttachedToWindow()) {
            ((ViewGroup) getWindow().getDecorView()).addView(waterMarkView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the watermark only when it is attached, so a detach without a matching add does
        // nothing.
        if (waterMarkView.isAttachedToWindow()) {
            ((ViewGroup) getWindow().getDecorView()).removeView(waterMarkView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logging errors are swallowed so they never interrupt the lifecycle callback.
        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onCreate");
        } catch (Exception e) {
            // ignore
        }
        if (!GlobalSettings.allowScreenshot) {
            // setContentView() 之前调用
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(ColorIds.statusBar).init();
        hideSystemUi();
        // Must be created here because onAttachedToWindow dereferences it.
        waterMarkView = new WaterMarkView(this);
        /* 计数 */
        ActivityRefCounter.acquire(getApplicationContext());
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so a needed lock screen is dispatched before this activity
        // finishes starting.
        checkVerification();
        super.onStart();
        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onStart");
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onResume");
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onPause");
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onStop");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Subclasses can return false to skip the lock-screen check in onStart.
     */
    protected boolean isVerificationEnabled() {
        return true;
    }

    private void checkVerification() {
        if (isVerificationEnabled()) {
            AppUtils appUtils = AppUtils.INSTANCE;
            final boolean hasLoggedInUser = appUtils.hasValidUser();
            final int protectionType = appUtils.getAppProtectType();
            final boolean sessionExpired = WZFrameApplication.isSessionExpired();
            // A lock screen opens only when protection is non-zero, the session has expired and a
            // valid user exists. For example, type 2 with an expired session and a user opens
            // fingerprint verification, while type 1 with no user opens nothing. Non-zero types
            // other than 1, 2 and 3 match no case.
            if (protectionType != 0 && sessionExpired && hasLoggedInUser) {
                switch (protectionType) {
                    case 1:
                        // 手势锁
                        ComponentManager.getInstance().dispatchUrl("xwbankwzcom://main/gesture_verify_act", null, null);
                        // Fades the lock screen in and out instead of using the default activity
                        // transition.
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    case 2:
                    case 3:
                        // 指纹锁
                        ComponentManager.getInstance().dispatchUrl("xwbankwzcom://main/finger_verify_act", null, null);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;

                }
            }
        } else {
            hashCode();
        }
    }

    private void hideSystemUi() {
        // Lays content out behind the status bar and uses dark status bar icons for a light
        // background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LogHelper.infoWithTag("wz", this.getClass().getSimpleName() + ".onDestroy");
        } catch (Exception e) {
            // ignore
        }
        // Drops this activity's event-bus subscriptions so the bus does not keep it after
        // destruction.
        Bus.INSTANCE.unregister(this);

        /* 计数 */
        ActivityRefCounter.release();
    }
}
