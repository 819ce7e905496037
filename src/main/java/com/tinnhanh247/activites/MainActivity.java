/*
 * Sets up Fresco, starts loading a batch of five native ads, then swaps the news and personal
 * fragments into the container as the bottom bar is tapped. getNativeAds exposes that shared
 * NativeAdsManager. countAndShowAd counts article opens and loads a rewarded ad on every third
 * one.
 */
package com.tinnhanh247.activites;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.R;
import app.ads.AdRequest;
import app.ads.rewarded.AdLoadCallback;
import app.ads.rewarded.RewardedLoadTask;
import app.screens.NewsFragment;
import app.screens.PersonalFragment;

import com.facebook.ads.NativeAdsManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import com.google.android.gms.ads.LoadAdError;

/** The launcher: the news tabs and the personal tab, switched by the bottom bar. */
public class MainActivity extends AppCompatActivity {

    /** Every this many article opens, a rewarded ad is loaded. */
    private static final int ARTICLES_PER_AD = 3;

    private NativeAdsManager nativeAds;
    private int articleOpens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a recreated activity from initializing Fresco again; the config keeps
        // image memory in buffers and decodes with the Java transcoder, with native code turned
        // off.
        if (!Fresco.hasBeenInitialized()) {
            ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .experiment().setNativeCodeDisabled(true)
                    .build();
            Fresco.initialize(getApplicationContext(), config, null, false);
        }
        setContentView(R.layout.activity_main);
        // Requests up to five native ads for the configured placement right away.
        nativeAds = new NativeAdsManager(this, getString(R.string.native_ad_placement_id), 5);
        nativeAds.loadAds();
        findViewById(R.id.tvNews).setOnClickListener(v -> show(new NewsFragment()));
        findViewById(R.id.tvPersonal).setOnClickListener(v -> show(new PersonalFragment()));
        // On recreation the fragment manager restores the fragment that was shown, so a new one is
        // added only on first start.
        if (savedInstanceState == null) {
            show(new NewsFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public NativeAdsManager getNativeAds() {
        return nativeAds;
    }

    /** Counts article opens; every third starts a rewarded ad load. */
    public void countAndShowAd() {
        articleOpens++;
        // With ARTICLES_PER_AD at 3, opens 3, 6 and 9 reach the load while 1, 2, 4 and 5 return
        // early; the count lasts only as long as this activity instance.
        if (articleOpens % ARTICLES_PER_AD != 0) {
            return;
        }
        // Only a failure is handled, with a log line; the rewarded load starts at once with a
        // default ad request.
        new RewardedLoadTask(this, getString(R.string.rewarded_ad_unit_id), new AdRequest(new com.google.android.gms.ads.AdRequest.Builder().build()),
                new AdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.i("Ads", "No rewarded ad: " + error.getMessage());
                    }
                }).run();
    }
}
