/*
 * Checks the first start of SplashAct. The splash shows the privacy dialog, tagged customDialog,
 * and starts nothing until the agreement is accepted. The policy opens through the first clickable
 * span in the dialog's message, and it is built as a PdfActivity so its title can be checked. Once
 * the agreement is accepted with no user stored, the splash starts the binding screen and
 * finishes.
 */
package com.cydevio.security.moblie.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralrinia.wangzai.component.main.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {
    @Test
    public void theFirstStartAsksForThePrivacyAgreementThenLeadsAnUnboundUserToBinding() {
        FragmentActivity splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        // Two seconds of looper time let any delayed start run; no started screen means the dialog
        // is holding the splash back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        View dialog = ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("customDialog")).requireView();

        // 《隐私政策》 opens the bundled privacy policy
        TextView msg = dialog.findViewById(IdRes.msgTv);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        Intent pdf = shadowOf(splash).getNextStartedActivity();
        // The policy screen is built from the intent the span started, so its title comes from
        // that intent.
        Activity policy = Robolectric.buildActivity(PdfActivity.class, pdf).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(IdRes.tv_center)).getText().toString());

        dialog.findViewById(IdRes.sureTv).performClick();
        // The start after accepting is posted, so the looper is idled again before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BindUserAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
