/*
 * Drives MainActivity under Robolectric against a faked list of running processes. The tests check
 * which rows the list shows, what the kill button does, and how icons are handled. Each test sets
 * the processes on the shadowed ActivityManager before building the activity, so the adapter sees
 * them when it is created. rows() idles the main looper before reading the row names. A custom
 * shadow makes killBackgroundProcesses throw, so the error toast can be checked.
 */
package com.fenrelia.mel.processkiller;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context context = RuntimeEnvironment.getApplication();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    void setProcesses(String... names) {
        List<RunningAppProcessInfo> list = new ArrayList<>();
        // Pids are assigned in argument order from 100, so the first name gets pid 100, which the
        // kill test asserts on.
        for (int i = 0; i < names.length; i++) list.add(new RunningAppProcessInfo(names[i], 100 + i, null));
        shadowOf(am).setProcesses(list);
    }

    ListView start(String... names) {
        setProcesses(names);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame's first child is the ListView that MainActivity passed to
        // setContentView.
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    List<String> rows(ListView list) {
        // Runs pending main-thread work, such as layout after a reload, so getChildCount reflects
        // the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        return names;
    }

    @Test
    public void listsTheProcessesTheFilterKeeps() {
        ListView list = start("system", "com.example.notes", "com.google.maps",
                "android.process.acore", "com.fenrelia.mel.processkiller", "com.example.music:remote");
        // Of the six processes, only these two are expected to pass the adapter's filter, in their
        // original order.
        assertEquals(asList("com.example.notes", "com.example.music:remote"), rows(list));
    }

    @Test
    public void killButtonKillsItsRowAndReloads() {
        ListView list = start("com.example.notes", "com.example.mail");
        // The process list is replaced before the click, so the reload after the kill must show
        // only mail.
        setProcesses("com.example.mail");
        list.getChildAt(0).findViewById(R.id.kill).performClick();
        assertTrue(ShadowProcess.wasKilled(100));
        // The shadow records the package passed to killBackgroundProcesses, here the first row's
        // name.
        assertEquals("com.example.notes", shadowOf(am).getBackgroundPackage());
        assertEquals(asList("com.example.mail"), rows(list));
    }

    @Test
    public void aRowWithoutIconDoesNotShowAnotherAppsIcon() {
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.notes", new ColorDrawable(0xffff0000));
        ListView list = start("com.example.notes", "com.example.mail");
        ImageView second = list.getChildAt(1).findViewById(R.id.icon);
        assertNotNull(second.getDrawable());
        // Only notes has an icon, so the mail row must show a drawable, but not the notes one.
        assertNotSame(((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable(), second.getDrawable());
    }

    @Implements(ActivityManager.class)
    public static class RefusingActivityManager extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            throw new SecurityException("refused");
        }
    }

    @Test
    @Config(shadows = RefusingActivityManager.class)
    public void aRefusedKillShowsAToast() {
        ListView list = start("com.example.notes");
        list.getChildAt(0).findViewById(R.id.kill).performClick();
        // The expected text is "Killer " followed by the exception's toString, which adds a second
        // space.
        assertEquals("Killer  java.lang.SecurityException: refused", ShadowToast.getTextOfLatestToast());
    }
}
