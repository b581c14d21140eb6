/*
 * Hosts either the weather-setting screen or the speech-interaction screen in the comment
 * container, chosen by the IS_WEATHER_SETTING extra, and passes all intent extras through as the
 * fragment's arguments. The first fragment is added only on a fresh start; after recreation the
 * fragment manager restores it. Back presses go to the fragment in the container first, and the
 * activity's default back handling runs only when that fragment returns false.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class VoiceInteractionActivity extends BaseFragmentActivity {

    private BaseFragment createSpeechFragment() {
        SpeechInteractionFragment speechFragment = new SpeechInteractionFragment<>();
        speechFragment.setArguments(getIntent().getExtras());
        return speechFragment;
    }

    private BaseFragment createWeatherFragment() {
        WeatherSettingFragment weatherFragment = new WeatherSettingFragment<>();
        weatherFragment.setArguments(getIntent().getExtras());
        return weatherFragment;
    }

    private void addInitialFragment() {
        if (getIntent() == null) {
            return;
        }
        BaseFragment fragment;
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or an absent key reads as false, so the speech screen is the default.
        if (bundle != null && bundle.getBoolean("IS_WEATHER_SETTING")) {
            fragment = createWeatherFragment();
        } else {
            fragment = createSpeechFragment();
        }
        // Not added to the back stack, so backing out of this first fragment finishes the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comment, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // findFragmentById returns the most recently added fragment in the container. A pushed
        // weather or video-message screen therefore gets the back press before the speech screen
        // does.
        BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.comment);
        boolean pop = true;
        if (baseFragment != null) {
            pop = !baseFragment.onBackPressed();
        }
        if (pop) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        if (savedInstanceState == null) {
            addInitialFragment();
        }
    }
}
