/*
 * Robolectric tests that drive the entry flow through real activities: the launcher-resolved first
 * screen, the calculator that doubles as a password gate, the password form, the tip screens and
 * the icon picker. Tests set hidePwd through SPUtil where a case needs a password. They read
 * results from shadows: the next started intent, the latest toast, the WebView's last URL and
 * PackageManager component states. The main looper is advanced by time so that delayed posts fire.
 */
package com.dravoza.simiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dravoza.simiplayer.activity.ChangePwdTipActivity;
import com.dravoza.simiplayer.activity.MainActivity;
import com.dravoza.simiplayer.activity.PolicyViewActivity;
import com.dravoza.simiplayer.activity.ReplaceIconTipActivity;
import com.dravoza.simiplayer.activity.SetPasswordActivity;
import com.dravoza.simiplayer.activity.SetPwdSuccessActivity;
import com.dravoza.simiplayer.activity.SzCalculateActivity;
import com.dravoza.simiplayer.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The way in: the launcher start, the calculator gate, setting the password and the icon.
 */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    /**
     * KEYS and KEY_IDS are parallel arrays: the character at index i is clicked through the id at
     * index i, e.g. '×' is index 12, tv_cheng, and '=' is index 16, iv_deng.
     */
    private static final String KEYS = "0123456789+-×÷%.=DA";
    private static final int[] KEY_IDS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5,
            R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9, R.id.tv_jia, R.id.tv_jian, R.id.tv_cheng, R.id.tv_chu,
            R.id.tv_bai, R.id.tv_dian, R.id.iv_deng, R.id.tv_del, R.id.tv_ac};

    /**
     * setup runs the activity through create, start and resume; tests pass a null intent where no
     * extras matter.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String started(Activity activity) {
        // Takes the oldest unread started intent from the shadow's queue; if nothing was started
        // it returns null and the chained call throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts what the launcher entry names, as a launcher would.
     */
    private static Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dravoza.simiplayer");
        // The launcher entry is an activity alias, so name is the alias and targetActivity the
        // real class; starting that class with the alias as component mirrors a launcher tap, and
        // an entry that is not an alias would leave targetActivity null and make Class.forName
        // throw.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setComponent(new ComponentName(entry.packageName, entry.name));
        return start(Class.forName(entry.targetActivity).asSubclass(Activity.class), intent);
    }

    /**
     * Clicks the calculator's keys by their words (D for DEL, A for AC); returns what it shows.
     */
    private static String type(Activity calculator, String keys) {
        for (char key : keys.toCharArray()) {
            // A character missing from KEYS gives indexOf -1 and an index exception, so only the
            // listed key words work.
            calculator.findViewById(KEY_IDS[KEYS.indexOf(key)]).performClick();
        }
        return text(calculator, R.id.tv_result);
    }

    private static String homeAfterSplash() throws Exception {
        Activity splash = launch();
        // Runs every delayed post due within five seconds, by which time the launched screen must
        // have finished and started the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        return started(splash);
    }

    @Test
    public void startOpensMainOrCalculatorByPassword() throws Exception {
        // With no hidePwd stored the first screen leads to MainActivity; once one is stored it
        // leads to the calculator gate.
        assertEquals(MainActivity.class.getName(), homeAfterSplash());
        SPUtil.set("hidePwd", "1234");
        assertEquals(SzCalculateActivity.class.getName(), homeAfterSplash());
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        Activity splash = launch();
        // The two links are children of the first child of ad_container, at index 0 the user
        // policy and at index 1 the privacy policy.
        ViewGroup links = (ViewGroup) ((ViewGroup) splash.findViewById(R.id.ad_container)).getChildAt(0);
        String[] files = {"user_policy.html", "privacy_policy.html"};
        for (int i = 0; i < files.length; i++) {
            links.getChildAt(i).performClick();
            // Starting PolicyViewActivity with the intent the click produced carries the click's
            // url extra into the page.
            Activity page = start(PolicyViewActivity.class, shadowOf(splash).getNextStartedActivity());
            // PolicyViewActivity sets a bare WebView as its content, so it is the only child of
            // android.R.id.content.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + files[i], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void calculatorDoesArithmetic() {
        Activity calculator = start(SzCalculateActivity.class, null);
        assertEquals("42", type(calculator, "6×7="));
        // The display carries over between type calls, so each case starts with A; 2+3×4 giving 14
        // shows × applied before +.
        assertEquals("14", type(calculator, "A2+3×4="));
        assertEquals("10", type(calculator, "A50%20="));
        assertEquals("2.5", type(calculator, "A5÷2="));
        // Typing 5+= right after a result leaves the display empty, as does an expression ending
        // in an operator.
        assertEquals("", type(calculator, "5+="));
        // After the empty display, 1.5 then D removes the last character, leaving "1.".
        assertEquals("1.", type(calculator, "1.5D"));
        assertEquals("", type(calculator, "A"));
    }

    @Test
    public void passwordUnlocksAndBackStays() {
        SPUtil.set("hidePwd", "1234");
        Activity calculator = start(SzCalculateActivity.class, null);
        // onKeyDown returning true means the calculator consumes back.
        assertTrue(calculator.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("12", type(calculator, "12"));
        // A partial password shows as plain digits and unlocks nothing.
        assertFalse(calculator.isFinishing());
        type(calculator, "34");
        // Reaching the full password unlocks without pressing =.
        assertEquals(MainActivity.class.getName(), started(calculator));
        assertTrue(calculator.isFinishing());
    }

    @Test
    public void aliveMainIsKeptUnlessJumpAsks() {
        SPUtil.set("hidePwd", "1234");
        // Keeping the controller leaves this MainActivity alive in BaseActivity's static list for
        // the rest of the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity plain = start(SzCalculateActivity.class, null);
        type(plain, "1234");
        assertTrue(plain.isFinishing());
        // With a MainActivity alive, unlocking only finishes the calculator and starts nothing.
        assertNull(shadowOf(plain).getNextStartedActivity());
        // The jump extra "1" makes unlocking start MainActivity even though one is alive.
        Activity jump = start(SzCalculateActivity.class, new Intent().putExtra("jump", "1"));
        type(jump, "1234");
        assertEquals(MainActivity.class.getName(), started(jump));
        // Destroying it removes the MainActivity from the static list.
        main.destroy();
    }

    @Test
    public void closedTipsStayHidden() {
        SPUtil.set("hidePwd", "1234");
        Activity first = start(SzCalculateActivity.class, null);
        // The password tip shows the stored password.
        assertTrue(text(first, R.id.tv_pwd_tip).contains("1234"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.rl_pwd_tip).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_known).getVisibility());
        first.findViewById(R.id.iv_pwd_tip_close).performClick();
        first.findViewById(R.id.tv_known).performClick();
        // A new calculator keeps both tips hidden, so closing them is stored beyond the first
        // activity.
        Activity next = start(SzCalculateActivity.class, null);
        assertEquals(View.GONE, next.findViewById(R.id.rl_pwd_tip).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.ll_known).getVisibility());
    }

    @Test
    public void passwordIsStoredAndShown() {
        Activity activity = start(SetPasswordActivity.class, null);
        // An empty field only shows the toast and stores nothing.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(SPUtil.get("hidePwd"));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("2580");
        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(SetPwdSuccessActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
        // The success screen reads the stored password into its tip.
        assertTrue(text(start(SetPwdSuccessActivity.class, null), R.id.tv_pwd_tip).contains("2580"));
    }

    /**
     * Only launcher alias n (0 for the default) is enabled.
     */
    private static void assertOnlyAlias(PackageManager pm, int n) {
        // Checks the explicit ENABLED or DISABLED state of all seven aliases, so an alias never
        // touched, still in the default state, fails the check.
        for (int i = 0; i <= 6; i++) {
            ComponentName alias = new ComponentName("com.dravoza.simiplayer",
                    "com.dravoza.simiplayer" + (i == 0 ? ".Default" : ".Calculator" + i));
            assertEquals(i == n ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias));
        }
    }

    @Test
    public void pickedIconBecomesTheLauncherEntry() {
        Activity activity = start(SetPwdSuccessActivity.class, null);
        PackageManager pm = activity.getPackageManager();
        // Pressing open with no icon picked enables only the default alias.
        activity.findViewById(R.id.tv_open).performClick();
        assertOnlyAlias(pm, 0);

        activity.findViewById(R.id.ll_calculate3).performClick();
        int[] checks = {R.id.iv_select1, R.id.iv_select2, R.id.iv_select3, R.id.iv_select4, R.id.iv_select5,
                R.id.iv_select6};
        for (int i = 0; i < checks.length; i++) {
            // Picking calculator 3 shows only its check mark, iv_select3 at index 2.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, activity.findViewById(checks[i]).getVisibility());
        }
        // Once an icon is picked, the open button's text turns white.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.tv_open)).getCurrentTextColor());
        activity.findViewById(R.id.tv_open).performClick();
        assertOnlyAlias(pm, 3);

        // One second lets the delayed step finish the picker and start the calculator.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent calculate = shadowOf(activity).getNextStartedActivity();
        // The jump extra makes the calculator open MainActivity even if one is alive.
        assertEquals("1", calculate.getStringExtra("jump"));
        // The intent resolves to SzCalculateActivity itself rather than to a launcher alias.
        assertEquals(SzCalculateActivity.class.getName(), pm.resolveActivity(calculate, 0).activityInfo.name);
    }

    @Test
    public void tipScreensOpenTheirTargets() {
        // Each tip screen's button opens its target but leaves the tip screen open.
        Activity change = start(ChangePwdTipActivity.class, null);
        change.findViewById(R.id.tv_go).performClick();
        assertEquals(SetPasswordActivity.class.getName(), started(change));
        Activity replace = start(ReplaceIconTipActivity.class, null);
        replace.findViewById(R.id.tv_go).performClick();
        assertEquals(SetPwdSuccessActivity.class.getName(), started(replace));
    }
}
