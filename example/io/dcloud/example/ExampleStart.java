package io.dcloud.example;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The example's start (mvn -q -Pexample test): runs HostActivity on Robolectric, the device here,
 * prints the plug-in's and the host's log lines, then what is on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The splash ad counts 5 s down; then the full-screen ad loads.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // Lets the statistics thread print its lines.
        Thread.sleep(500);
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("on screen: " + ((TextView) content.getChildAt(i)).getText());
        }
    }
}
