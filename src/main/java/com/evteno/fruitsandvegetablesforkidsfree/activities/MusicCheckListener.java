/*
 * Applies the settings dialog's music checkbox at once. The click sets MainActivity.musicOff to
 * the inverse of the box, then starts or tears down the shared backgroundMusic player, which
 * onResume, onPause and onDestroy also use. The click writes no preference;
 * MainActivity.saveSettings is what stores musicOff.
 */
package com.evteno.fruitsandvegetablesforkidsfree.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;

import com.evteno.fruitsandvegetablesforkidsfree.R;

/**
 * Music checkbox handler; owns creating and releasing the activity's background player.
 */
final class MusicCheckListener implements View.OnClickListener {
    final CheckBox box;
    final MainActivity activity;

    MusicCheckListener(MainActivity activity, CheckBox chk) {
        this.activity = activity;
        this.box = chk;
    }

    @Override
    public final void onClick(View v) {
        // The flag is the inverse of the checkbox; when set, playing music is stopped
        this.activity.musicOff = !this.box.isChecked();
        // When the box is unchecked and no player is playing, including a paused one, nothing
        // runs. The player stays, and onResume skips it because musicOff is true.
        if (!this.activity.musicOff || this.activity.backgroundMusic == null || !this.activity.backgroundMusic.isPlaying()) {
            // Box checked: create a new player for the background track, start it and loop it.
            if (!this.activity.musicOff) {
                this.activity.backgroundMusic = MediaPlayer.create(this.activity, R.raw.effect_background_music);
                this.activity.backgroundMusic.start();
                this.activity.backgroundMusic.setLooping(true);
            }
        } else {
            // Box unchecked while music plays: stop, reset and release, then null the field so
            // later null checks see no player.
            this.activity.backgroundMusic.stop();
            this.activity.backgroundMusic.reset();
            this.activity.backgroundMusic.release();
            this.activity.backgroundMusic = null;
        }
    }
}
