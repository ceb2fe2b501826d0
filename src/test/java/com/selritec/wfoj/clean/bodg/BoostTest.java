package com.selritec.wfoj.clean.bodg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.bodg.bean.AppInfo;
import com.selritec.wfoj.clean.common.JuSecurityLocalService;
import com.selritec.wfoj.clean.common.event.ConfigHolder;
import com.selritec.wfoj.clean.common.event.Group;
import com.selritec.wfoj.clean.common.event.TextHolder;
import com.selritec.wfoj.clean.common.event.ValueHolder;
import com.selritec.wfoj.clean.juwef.model.ProcessScanEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    /** What the screen asks of the background service. */
    public static class Requests {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ProcessScanEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void on(Group event) {
            seen.add(event);
        }

        @Subscribe
        public void on(TextHolder event) {
            seen.add(event.getText());
        }
    }

    private final Requests requests = new Requests();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(requests);
    }

    private static AppInfo process(int pid, String pkg, String label, long bytes) {
        AppInfo info = new AppInfo();
        info.setUid(pid);
        info.setPackageName(pkg);
        info.setLabel(label);
        info.setMemorySize(bytes);
        return info;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void boostListsTheRunningAppsWithMemoryAndAsksToKillTheCheckedOnes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        EventBus.getDefault().register(requests);
        // the system runs the background service the screen starts; its provider answers the screen's ping
        Robolectric.buildService(JuSecurityLocalService.class).create();

        JuPBActivity activity = Robolectric.buildActivity(JuPBActivity.class).setup().get();
        assertEquals("75", text(activity.getWindow().getDecorView(), R.id.memory_percent));
        for (int i = 0; i < 300 && requests.seen.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(requests.seen.get(0) instanceof ProcessScanEvent);

        // the provider's results (its own scan stops at hidden service names)
        EventBus.getDefault().post(new ConfigHolder(process(101, "com.example.game", "Game", 12 * 1048576 + 524288)));
        EventBus.getDefault().post(new ConfigHolder(process(102, "com.example.mail", "Mail", 4 * 1048576)));
        EventBus.getDefault().post(new ValueHolder(2));
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.swipProcessList);
        assertEquals("Game", text(row(list, 1), R.id.tv_processname));
        assertEquals("12.5", text(row(list, 1), R.id.tv_mem));
        assertEquals("Mail", text(row(list, 2), R.id.tv_processname));
        assertEquals("2", text(row(list, 0), R.id.boost_selected_count));

        row(list, 2).findViewById(R.id.check_layout).performClick();
        assertEquals("1", text(row(list, 0), R.id.boost_selected_count));

        activity.findViewById(R.id.speedupBoost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int killed = 0;
        for (Object request : requests.seen) {
            if (request instanceof Group) {
                assertEquals(101, ((Group) request).getLimit());
                killed++;
            }
        }
        assertEquals(1, killed);
        assertTrue(requests.seen.contains("com.example.mail"));
    }
}
