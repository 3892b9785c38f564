/*
 * Turns field readings into beeps from a SoundPool on the music stream. onLevel checks the sound
 * preference, maybeBeep checks the stored threshold and focusGranted, beepIfDue enforces a minimum
 * gap that shrinks as the reading rises, and playBeep plays the loaded sample at the stream's
 * volume with a rate that grows with the reading. Focus is requested in the constructor and again
 * when a beep is held back as too soon, and onLevel abandons any outstanding request after each
 * reading.
 */
package app.detector;

import android.app.Activity;
import android.app.Service;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import u2.BeepSounds;
import u2.Preferences;

public class BeepPlayer implements AudioManager.OnAudioFocusChangeListener {

    public enum BeepSound {
        BEEP(BeepSounds.beep), BEEP_2(BeepSounds.beep2), CHINA_BEEP_SHORT(BeepSounds.chinaBeepShort),
        SPRING_BEEP(BeepSounds.springBeep), UFO_BEEP(BeepSounds.ufoBeep);

        public final int resId;

        BeepSound(int resId) {
            this.resId = resId;
        }
    }

    private final AudioManager audioManager;

    private final SoundPool soundPool;
    private final Activity activity;

    /**
     * SoundPool sample id returned by load, 0 before the first load; loaded stays false until that
     * load's completion listener runs, and playBeep stays silent meanwhile.
     */
    private int soundId = 0;
    private boolean loaded = false;

    private float maxVolume = 0f;
    private float currentVolume = 0;
    private float ratio = 0f;

    private long lastBeepTime = 0;

    private boolean focusRequested = false;
    private boolean focusGranted = false;


    BeepPlayer(Activity activity) {
        this.activity = activity;
        audioManager = (AudioManager) activity.getSystemService(Service.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        requestFocus();
        AudioAttributes attributes=new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = (new SoundPool.Builder())
                .setAudioAttributes(attributes)
                .setMaxStreams(15)
                .build();

        // Hardware volume keys then adjust the music stream, whose level playBeep reads on every
        // beep to set the playback volume.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        loadSound();
    }


    private void playBeep(double level) {
        if (loaded) {
            // level here is already log10 of the reading; rate is that minus 0.7, clamped to
            // 0.5–2, e.g. a reading of 100 gives 1.3, 10 gives 0.5 and 1000 gives 2.
            float rate = Math.min(Math.max((float) (level - 0.7f), 0.5f), 2f);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            ratio = currentVolume / maxVolume;
            soundPool.play(soundId, ratio, ratio, 1, 0, rate);
        }
    }

    private void maybeBeep(float level) {
        if (level > Preferences.get(activity).getThreshold() && focusGranted) {
            beepIfDue(level);
        }
    }

    private void beepIfDue(float level) {
        double log = Math.log10(level);

        // Minimum gap in milliseconds is (3.2 − log10 reading) × 350, e.g. 100 gives 420 ms and
        // 1000 gives 70 ms; from about 1585 upward it is zero or negative, so every reading beeps.
        double mult = (3.2f - log) * 350;

        if ((System.currentTimeMillis() - lastBeepTime) > mult) {
            lastBeepTime = System.currentTimeMillis();
            playBeep(log);
        } else {
            requestFocus();
        }
    }

    private void requestFocus() {
        if (!focusRequested) {
            focusRequested = true;
            if (audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN)==
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusGranted = true;
            }
        }
    }

    private void abandonFocus() {
        focusRequested = false;
        audioManager.abandonAudioFocus(this);
    }

    public void onLevel(float level) {
        if (Preferences.get(activity).isSoundEnabled()) {
            maybeBeep(level);
        }
        if (focusRequested) {
            abandonFocus();
        }
    }

    public void release() {
        abandonFocus();
    }

    public void loadSound() {
        int selectedSound = Preferences.get(activity).getBeepSound();
        if (soundId != selectedSound) {
            if (soundId != 0) {
                soundPool.unload(soundId);
            }
            loaded = false;
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }

            });
            soundId = soundPool.load(activity, selectedSound, 1);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange==AudioManager.AUDIOFOCUS_GAIN) {
            focusGranted=true;
        } else {
            focusGranted=false;
        }
    }
}
