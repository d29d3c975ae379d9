/*
 * Lists local videos in a RecyclerView and opens PlayVideoActivity with the tapped item's path.
 * Loading runs on a background thread that asks FileManager for the video list and hands it to a
 * main-thread handler, which refills the adapter's list. Storage permission decides whether the
 * list or the no-permission layer shows. The permission button goes through
 * DataManager.processName and then either reloads or shows a tip dialog that requests permission;
 * onHasPermissions reloads once permission is granted.
 */
package com.dravoza.simiplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sztle.admodule.activity.DataManager;
import com.sztle.admodule.apiprocessor.listener.IOutDataCallback;
import com.dravoza.simiplayer.R;
import com.dravoza.simiplayer.activity.PlayVideoActivity;
import com.dravoza.simiplayer.adapter.CustomItemDecoration;
import com.dravoza.simiplayer.adapter.LocalVideoAdapter;
import com.dravoza.simiplayer.base.BaseFragment;
import com.dravoza.simiplayer.bean.LocalVideoInfo;
import com.dravoza.simiplayer.databinding.FragmentLocalBinding;
import com.dravoza.simiplayer.dialog.NoPermissionTipDialog;
import com.dravoza.simiplayer.utils.CommonConsts;
import com.dravoza.simiplayer.utils.CommonUtil;
import com.dravoza.simiplayer.utils.FileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频列表
 *
 */
public class LocalFragment extends BaseFragment {

    private FragmentLocalBinding mBind;
    /**
     * Keeps the first binding, adapter and load, so a recreated view reuses them.
     */
    private boolean hadLoad = false;

    /**
     * The adapter gets this same list, and the handler refills it in place on the main thread, so
     * notifyDataSetChanged shows the new entries.
     */
    private List<LocalVideoInfo> localVideoInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!hadLoad) {
            mBind = FragmentLocalBinding.inflate(LayoutInflater.from(getContext()));

            // The check waits for processName's onEnd and then tests permission at that moment,
            // not at tap time.
            mBind.tvPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataManager.processName(getActivity(), "function_btn", new IOutDataCallback() {
                        @Override
                        public void onEnd() {
                            if (hasStoragePermission(getActivity())) {
                                onHasPermissions(100);
                            } else {
                                showNoPermissionTipDialog();
                            }
                        }
                    });
                }
            });

            adapter = new LocalVideoAdapter(R.layout.item_local_video, localVideoInfos, onClickListener);
            // 8dp converted to pixels, applied to all four sides of each item.
            int itemSpacing = CommonUtil.dip2px(8.0F);
            mBind.recyclerView.addItemDecoration(new CustomItemDecoration(itemSpacing, itemSpacing, itemSpacing, itemSpacing));
            mBind.recyclerView.setAdapter(adapter);

            // First load; initData is also reached later through onHasPermissions and onResume.
            initData();

            hadLoad = true;
        }

        return mBind.getRoot();
    }

    @Override
    public void onHasPermissions(int requestCode) {
        super.onHasPermissions(requestCode);
        initData();
    }

    @Override
    protected void showPermissionTips(boolean flag) {
        if (flag) {
            mBind.layerPermission.setVisibility(View.VISIBLE);
        } else {
            mBind.layerPermission.setVisibility(View.GONE);
        }
    }

    private LocalVideoAdapter adapter;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The cast expects the clicked view's tag to hold the LocalVideoInfo for that row.
            LocalVideoInfo localVideoInfo = (LocalVideoInfo) view.getTag();
            Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
            intent.putExtra("path", localVideoInfo.getVideoPath());
            startActivity(intent);
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * handleMessage runs there, which lets it touch the list and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // initData sends 0 with the loaded list, which is swapped in here.
            if (msg.what == 0) {
                // Clearing and then adding keeps the same list instance the adapter holds.
                localVideoInfos.clear();
                localVideoInfos.addAll((List<LocalVideoInfo>) msg.obj);
                // The notify is skipped once the activity is gone or finishing, but the list is
                // still replaced, so a later bind shows it.
                if (adapter != null && getActivity() != null && !getActivity().isFinishing()) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on resume only while tvPermission is visible; it rechecks permission and,
        // when granted, starts a fresh load.
        if (mBind.tvPermission.getVisibility() == View.VISIBLE) {
            initData();
        }
    }

    private void showNoPermissionTipDialog() {
        NoPermissionTipDialog noPermissionTipDialog = new NoPermissionTipDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm button requests permission; any other view the dialog reports
                // does nothing here.
                if (v.getId() == R.id.tv_confirm) {
                    requestStoragePermission();
                }
            }
        });
        noPermissionTipDialog.show();
    }

    private void initData() {
        try {
            if (hasStoragePermission(getActivity())) {
                mBind.rlNoPermission.setVisibility(View.GONE);
                mBind.recyclerView.setVisibility(View.VISIBLE);
                // Captured before the thread starts, because getActivity can return null once the
                // fragment is detached.
                final Context context = getActivity();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Resets the shared FileManager type to video before asking for the list,
                        // since HomeFragment may have left it on photo.
                        FileManager.getInstance().setCurrentType(CommonConsts.VIDEO_TYPE);
                        List<LocalVideoInfo> localVideoList = FileManager.getInstance().getLocalVideoList(context);
                        // A null or empty result sends nothing, so the previous list stays on
                        // screen.
                        if (localVideoList != null && !localVideoList.isEmpty()) {
                            handler.obtainMessage(0, localVideoList).sendToTarget();
                        }
                    }
                }).start();
            } else {
                mBind.rlNoPermission.setVisibility(View.VISIBLE);
                mBind.recyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // These lines run whatever the permission result, even after an exception above has been
        // swallowed.
        mBind.ivRiskBk.setVisibility(View.VISIBLE);
        mBind.tvPerTips.setVisibility(View.GONE);
    }
}
