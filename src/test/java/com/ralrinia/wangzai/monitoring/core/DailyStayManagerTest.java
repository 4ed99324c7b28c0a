/*
 * Checks that a page stay which fails to send is kept in MonitorStore, titled with the activity's
 * simple class name, and that no reply reaches the given handler. Once the server is back, a
 * second unbind sends the stored stay, a reply arrives and the stored list becomes null. The order
 * matters: pausing records the stay, and stopping the server before the first unbind makes that
 * send fail.
 */
package com.ralrinia.wangzai.monitoring.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.OkGo;
import com.ralrinia.wangzai.monitor.sdk.utils.MonitorStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyStayManagerTest {
    /**
     * Collects the obj of each message the handler receives, so an empty list means the manager
     * sent no reply.
     */
    private final List<Object> replies = new ArrayList<>();

    @Test
    public void aStayThatCouldNotBeSentIsKeptAndSentLater() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The handler is tied to the main looper, so its messages are delivered only when that
        // looper is idled.
        Handler replyTo = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.obj);
            }
        };
        // leaving the page keeps its stay
        controller.pause();
        DailyStayManager manager = DailyStayManager.getInstance();

        StandInServer.stop();
        manager.unbindActivity(activity, replyTo);
        // The failed send ends asynchronously, so the test waits until OkGo has no running calls
        // and then idles the looper to deliver any reply.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replies.isEmpty());
        assertEquals(activity.getClass().getSimpleName(),
                MonitorStore.getInstance().getDailyStayList().get(0).getTitle());

        StandInServer.restart();
        // The same call, made with the server restarted, now sends the stay kept from the failed
        // attempt.
        manager.unbindActivity(activity, replyTo);
        await(() -> !replies.isEmpty());
        // After a successful send, the stored list is null, not empty.
        assertNull(MonitorStore.getInstance().getDailyStayList());
    }

    /**
     * Polls the condition every 20 ms for up to ten seconds, idling the main looper each round,
     * and fails with "timed out" if the time runs out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
