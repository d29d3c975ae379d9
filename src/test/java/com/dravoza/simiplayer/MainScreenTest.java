/*
 * Drives a real MainActivity under Robolectric and checks what tapping its views does: which tab
 * fragment is hidden, which dialog appears and which activity is started. Taps go through click,
 * which also moves the paused main looper on by one second so that posted and delayed work runs
 * before the assertions. Started activities are read back from the shadow's intent queue, and the
 * screens they would open are built separately and inspected. The last test fills a fake media
 * provider, grants the video permission by hand and follows a row of the local list into the
 * player.
 */
package com.dravoza.simiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravoza.simiplayer.activity.ChangePwdTipActivity;
import com.dravoza.simiplayer.activity.MainActivity;
import com.dravoza.simiplayer.activity.NewGuideActivity;
import com.dravoza.simiplayer.activity.PlayVideoActivity;
import com.dravoza.simiplayer.activity.PrivateVideoDirListActivity;
import com.dravoza.simiplayer.activity.ReplaceIconTipActivity;
import com.dravoza.simiplayer.activity.SetPasswordActivity;
import com.dravoza.simiplayer.bean.LocalVideoInfo;
import com.dravoza.simiplayer.dialog.LoadingDialog;
import com.dravoza.simiplayer.dialog.NoPwdTipDialog;
import com.dravoza.simiplayer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity: its tabs, every entry of the home tab and the local-video tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity,
     * already taken through create, start and resume by setup().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    @After
    public void destroyMain() {
        if (!main.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Advancing the paused looper by one second of its clock runs both immediate posts and those
     * delayed by up to a second.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * checks the next start; with nothing started it returns null and this line throws.
     */
    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fragment 0 is taken as the home tab and fragment 1 as the local tab: on the home tab only
     * the second is hidden, on the local tab only the first.
     */
    private void assertHomeTab(boolean home) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        assertEquals(!home, fragments.get(0).isHidden());
        assertEquals(home, fragments.get(1).isHidden());
    }

    @Test
    public void tabsSwitchAndLocalEntryOpensLocalTab() {
        assertHomeTab(true);
        ViewGroup ad = main.findViewById(R.id.ad_container);
        // The native-ad stub replaces the container's children with one TextView showing the slot
        // name, so "nat" is the slot the home tab asks for.
        assertEquals("nat", ((TextView) ad.getChildAt(0)).getText().toString());
        click(R.id.tv_tab_local);
        assertHomeTab(false);
        click(R.id.tv_tab_home);
        assertHomeTab(true);
        click(R.id.ll_yin_video);
        assertHomeTab(false);
    }

    @Test
    public void vaultWithoutPasswordLeadsToSetPassword() {
        // performClick is used instead of click so that the loading dialog can be seen before the
        // looper runs; one second later it has closed and the no-password tip has replaced it.
        main.findViewById(R.id.risk_si_video).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof NoPwdTipDialog);
        tip.findViewById(R.id.tv_cancel).performClick();
        assertFalse(tip.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Without a password ll_yin_img also shows a dialog whose confirm button starts
        // SetPasswordActivity; homeEntriesOpenTheirScreens shows that it opens
        // ReplaceIconTipActivity once a password is stored.
        click(R.id.ll_yin_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(SetPasswordActivity.class.getName(), started());
    }

    /**
     * Opens the vault list from the given entry and returns its title and albums.
     */
    private List<String> vault(int entry) {
        click(entry);
        assertEquals(PrivateVideoDirListActivity.class.getName(), started());
        // The list is built with a plain intent rather than the one just started, so the different
        // titles expected for the two entries come from state the click leaves behind, not from
        // extras.
        Activity list = Robolectric.buildActivity(PrivateVideoDirListActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        shown.add(((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        Adapter albums = ((ListView) list.findViewById(R.id.list_view)).getAdapter();
        for (int i = 0; i < albums.getCount(); i++) {
            shown.add((String) albums.getItem(i));
        }
        return shown;
    }

    @Test
    public void vaultWithPasswordListsAlbums() throws Exception {
        SPUtil.set("hidePwd", "1234");
        assertEquals(List.of("私密视频", "默认相册 (0)"), vault(R.id.risk_si_video));
        // A folder under xiuse/photo shows in the photo vault as an album named after the folder
        // with its file count: two files give "旅行 (2)". All three calls must return true, so the
        // folder and both files must be new.
        File trip = new File(Environment.getExternalStorageDirectory(), "xiuse/photo/旅行");
        assertTrue(trip.mkdirs() && new File(trip, "a.jpg").createNewFile() && new File(trip, "b.jpg").createNewFile());
        List<String> photos = vault(R.id.risk_si_img);
        assertEquals(3, photos.size());
        assertTrue(photos.containsAll(List.of("私密相册", "默认相册 (0)", "旅行 (2)")));
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        click(R.id.ll_yin_pwd);
        assertEquals(ChangePwdTipActivity.class.getName(), started());
        click(R.id.ll_new_guide);
        assertEquals(NewGuideActivity.class.getName(), started());
        SPUtil.set("hidePwd", "1234");
        click(R.id.ll_yin_img);
        assertEquals(ReplaceIconTipActivity.class.getName(), started());
    }

    @Test
    public void localTabAsksPermissionThenListsAndPlays() throws Exception {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Each row holds a name, a duration in milliseconds and a DATE_ADDED value. Dates of 100,
        // 300 and 200 put the rows in the order new, mid, old when they are sorted newest first.
        String[][] videos = {{"old", "65000", "100"}, {"new", "3000", "300"}, {"mid", "0", "200"}};
        for (String[] video : videos) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, video[0] + ".mp4");
            values.put(MediaStore.Video.Media.DURATION, Long.parseLong(video[1]));
            Uri uri = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            values.put(MediaStore.Video.Media.DATE_ADDED, Long.parseLong(video[2]));
            main.getContentResolver().update(uri, values, null, null);
        }
        click(R.id.tv_tab_local);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_permission).getVisibility());
        ShadowActivity shadow = shadowOf(main);
        click(R.id.tv_permission);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertNull(shadow.getLastRequestedPermission());
        click(R.id.tv_permission);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layer_permission).getVisibility());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_VIDEO, request.requestedPermissions[0]);

        // Robolectric does not answer permission requests, so the test grants the permission in
        // the shadow application and passes the result to the activity itself, using the request's
        // own code.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, main.findViewById(R.id.layer_permission).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_permission).getVisibility());
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The loop sleeps 50 ms and then runs whatever was posted back, up to 100 times (about
        // five seconds), until three rows are laid out.
        for (int i = 0; i < 100 && list.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Durations show as mm:ss of whole seconds. 3000 ms gives 00:03, 0 gives 00:00, and 65000
        // ms is 65 s, or one minute five, giving 01:05.
        String[] shown = {"new.mp4 00:03", "mid.mp4 00:00", "old.mp4 01:05"};
        for (int i = 0; i < shown.length; i++) {
            View item = list.getChildAt(i);
            assertEquals(shown[i], ((TextView) item.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) item.findViewById(R.id.tv_duration)).getText());
        }

        View newest = list.getChildAt(0);
        newest.performClick();
        Activity player = Robolectric.buildActivity(PlayVideoActivity.class, shadow.getNextStartedActivity()).setup().get();
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(((LocalVideoInfo) newest.getTag()).getVideoPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // A reload swaps the shown list on the main thread, and leaving before it ends is safe.
        main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        controller.pause().resume();
        // The looper is not run here, so sleeping only waits, for up to about five seconds, until
        // the background load has posted its result to the main thread.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        // The posted result has not run yet, so the adapter still holds the three earlier rows.
        assertEquals(3, list.getAdapter().getItemCount());
        // The activity is destroyed while the swap is still queued, and the final idle runs it
        // afterwards.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
