package com.alnero.yatrans.tool.voice;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Plays voice files, and blinks the horn of the row being played while a voice plays.
 */
public class PlayService extends Service {
    /** Whether a voice file is playing. */
    public static boolean isPlaying;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private ImageView imageView;

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    /** Plays the file; the horn stops when it ends. */
    public void play(String path) {
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            stopPlayVoiceAnimation();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayVoiceAnimation();
            }
        });
        mediaPlayer.start();
        isPlaying = true;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Blinks the horn. */
    public void showAnimation() {
        if (imageView != null) {
            AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
            blink.setDuration(400);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            imageView.startAnimation(blink);
        }
    }

    /** Stops the playing file and the horn. */
    public void stopPlayVoiceAnimation() {
        stopPlayer();
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    /**
     * Stops the file playing now and the horn shown now; from any thread, also when nothing
     * plays.
     */
    public void stopPlayVoiceAnimation2() {
        final ImageView horn = imageView;
        final MediaPlayer player = mediaPlayer;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (player != null && player == mediaPlayer) {
                    stopPlayer();
                }
                if (horn != null) {
                    horn.clearAnimation();
                }
            }
        });
    }

    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }
}
