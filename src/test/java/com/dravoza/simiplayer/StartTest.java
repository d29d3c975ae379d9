package com.dravoza.simiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dravoza.simiplayer.activity.MainActivity;
import com.dravoza.simiplayer.activity.PolicyViewActivity;
import com.dravoza.simiplayer.activity.SzCalculateActivity;
import com.dravoza.simiplayer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start from its launcher entry, through the splash screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the activity that the launcher entry names, as a launcher would.
     */
    static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dravoza.simiplayer");
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        intent.setComponent(new ComponentName(entry.packageName, entry.name));
        Class<? extends Activity> target = Class.forName(entry.targetActivity).asSubclass(Activity.class);
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    private static Class<?> homeAfterSplash() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutPasswordOpensMain() throws Exception {
        assertEquals(MainActivity.class, homeAfterSplash());
    }

    @Test
    public void startWithPasswordOpensCalculator() throws Exception {
        SPUtil.set("hidePwd", "1234");
        assertEquals(SzCalculateActivity.class, homeAfterSplash());
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        Activity splash = launch();
        ViewGroup links = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildAt(0);
        String[] files = {"user_policy.html", "privacy_policy.html"};
        for (int i = 0; i < files.length; i++) {
            links.getChildAt(i).performClick();
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(PolicyViewActivity.class.getName(), intent.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(PolicyViewActivity.class, intent).setup().get();
            View web = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + files[i], shadowOf((WebView) web).getLastLoadedUrl());
        }
    }
}
