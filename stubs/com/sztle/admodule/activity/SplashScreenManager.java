/* Stand-in for the ad SDK (com.sztle.admodule), which is not served anywhere: called members only. */
package com.sztle.admodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sztle.admodule.apiprocessor.OutCommProcessor;

import java.util.UUID;

/**
 * Splash screen without an ad: the two policy links, then a progress run of about three seconds,
 * after which the home class starts and the splash activity finishes.
 */
public class SplashScreenManager {

    public interface SplashScreenCallback {
        void onProgressUpdate(int progress);

        void onComplete();
    }

    public interface PolicyClickListener {
        void onClickUserPolicy();

        void onClickPrivacyPolicy();
    }

    private Activity activity;
    private ViewGroup adContainer;
    private Class<?> homeClass;
    private SplashScreenCallback callback;
    private PolicyClickListener policyClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int progress = 0;

    public void start() {
        OutCommProcessor.setSsid(UUID.randomUUID().toString());
        LinearLayout links = new LinearLayout(activity);
        links.addView(link("用户协议", true));
        links.addView(link("隐私政策", false));
        adContainer.addView(links);
        handler.post(step);
    }

    private TextView link(String text, final boolean user) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(32, 32, 32, 32);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user) {
                    policyClickListener.onClickUserPolicy();
                } else {
                    policyClickListener.onClickPrivacyPolicy();
                }
            }
        });
        return view;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            callback.onProgressUpdate(progress);
            if (progress < 100) {
                progress += 5;
                handler.postDelayed(this, 150);
            } else {
                callback.onComplete();
                activity.startActivity(new Intent(activity, homeClass));
                activity.finish();
            }
        }
    };

    public static class Builder {
        private final SplashScreenManager manager = new SplashScreenManager();

        public Builder(Activity activity) {
            manager.activity = activity;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            manager.adContainer = adContainer;
            return this;
        }

        public Builder setHomeClass(Class<?> homeClass) {
            manager.homeClass = homeClass;
            return this;
        }

        public Builder setCallback(SplashScreenCallback callback) {
            manager.callback = callback;
            return this;
        }

        public Builder setPolicyClickListener(PolicyClickListener policyClickListener) {
            manager.policyClickListener = policyClickListener;
            return this;
        }

        public SplashScreenManager build() {
            return manager;
        }
    }
}
