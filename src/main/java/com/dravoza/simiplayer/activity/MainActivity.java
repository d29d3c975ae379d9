/*
 * Hosts the home and local-video fragments in one container, switching between them on tab clicks
 * or on an EventBus message. Fragments are attached once in onCreate, and selectTab only toggles
 * their visibility and the tabs' selected state, so each fragment keeps its views across switches.
 * The activity registers on the default EventBus as the last step of onCreate and unregisters in
 * onDestroy, so events reach it only while its views exist.
 */
package com.dravoza.simiplayer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.base.BaseActivity;
import com.dravoza.simiplayer.bean.EventMessage;
import com.dravoza.simiplayer.databinding.ActivityMainBinding;
import com.dravoza.simiplayer.fragment.HomeFragment;
import com.dravoza.simiplayer.fragment.LocalFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Two tabs, the home tab and the local videos; both fragments are kept and shown or hidden.
 */
public class MainActivity extends BaseActivity {

    private ActivityMainBinding mBind;
    private final HomeFragment homeFragment = new HomeFragment();
    private final LocalFragment localFragment = new LocalFragment();

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tab_home:
                    selectTab(homeFragment);
                    break;
                case R.id.tv_tab_local:
                    selectTab(localFragment);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBind = ActivityMainBinding.inflate(LayoutInflater.from(this));
        setContentView(mBind.getRoot());
        // commitNow attaches both fragments synchronously, so the show/hide transaction that
        // selectTab commits straight after finds them already added.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment)
                .add(R.id.fl_content, localFragment)
                .commitNow();
        selectTab(homeFragment);
        mBind.tvTabHome.setOnClickListener(onClickListener);
        mBind.tvTabLocal.setOnClickListener(onClickListener);
        // Registered only after mBind and the fragments are set, so an event delivered on the main
        // thread can call selectTab at once; codes other than 100 are ignored.
        EventBus.getDefault().register(this);
    }

    private void selectTab(Fragment fragment) {
        // With exactly two tabs, whichever fragment is not picked is the one to hide.
        Fragment other = fragment == homeFragment ? localFragment : homeFragment;
        getSupportFragmentManager().beginTransaction().show(fragment).hide(other).commit();
        // Exactly one tab is marked selected, which drives how the tab labels are drawn.
        mBind.tvTabHome.setSelected(fragment == homeFragment);
        mBind.tvTabLocal.setSelected(fragment == localFragment);
    }

    /**
     * HomeFragment's ll_yin_video posts code 100 to open the local videos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getCode() == 100) {
            selectTab(localFragment);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
