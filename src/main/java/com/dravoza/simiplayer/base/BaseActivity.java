/*
 * Tracks the app's live screens in one static list, adding each in onCreate and removing it in
 * onDestroy, so any screen can ask whether a MainActivity still exists.
 */
package com.dravoza.simiplayer.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravoza.simiplayer.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * The app's activities created and not yet destroyed in this process.
     */
    private static final List<BaseActivity> ALIVE = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ALIVE.add(this);
    }

    @Override
    protected void onDestroy() {
        ALIVE.remove(this);
        super.onDestroy();
    }

    /**
     * True even when the MainActivity is stopped behind other screens; GateTest shows the
     * calculator then finishing without starting a second one.
     */
    protected boolean checkExistMainActivity() {
        for (BaseActivity activity : ALIVE) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }
}
