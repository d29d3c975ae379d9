/*
 * Shared storage-permission flow for fragments that read device videos. requestStoragePermission
 * shows the tips and asks for the permission that storagePermission picks by API level, and
 * onRequestPermissionsResult then hides the tips and calls onHasPermissions only on a grant. Both
 * hooks are empty here, so a subclass overrides them to show its tips and to load videos.
 */
package com.dravoza.simiplayer.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * Passed through to onHasPermissions as given; the result handler does not check it.
     */
    private static final int REQUEST_STORAGE = 100;

    /**
     * Videos are read with READ_MEDIA_VIDEO from API 33 on, READ_EXTERNAL_STORAGE below.
     */
    private static String storagePermission() {
        return Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, storagePermission())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The tips stay shown until the answer comes back in onRequestPermissionsResult.
     */
    public void requestStoragePermission() {
        showPermissionTips(true);
        requestPermissions(new String[]{storagePermission()}, REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showPermissionTips(false);
        // A denial, or an empty result from an interrupted request, hides the tips and calls
        // nothing more, so the subclass learns only of grants.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onHasPermissions(requestCode);
        }
    }

    public void onHasPermissions(int requestCode) {
    }

    protected void showPermissionTips(boolean flag) {
    }
}
