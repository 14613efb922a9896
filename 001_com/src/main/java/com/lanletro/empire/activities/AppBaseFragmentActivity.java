package com.lanletro.empire.activities;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.views.BaseView;

/**
 * Base of the app's activities: onCreate binds the activity, a BaseView, to its presenter, so the
 * handler is set when super.onCreate returns.
 */
public abstract class AppBaseFragmentActivity extends FragmentActivity {

    private static final int BEEP_MILLIS = 150;
    private ToneGenerator tone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterFactory.INSTANCE.bindView((BaseView) this);
    }

    /**
     * A short beep, the feedback of a PIN, badge or finger read.
     */
    public void playSound() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MILLIS);
    }
}
