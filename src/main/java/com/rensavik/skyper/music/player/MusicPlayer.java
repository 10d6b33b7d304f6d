package com.rensavik.skyper.music.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.rensavik.skyper.music.listeners.MusicStateListener;
import com.rensavik.skyper.music.models.Song;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The play queue and its MediaPlayer, kept in static fields: music plays while the app's process
 * lives (no service, no notification). All calls come on the main thread; the started
 * BaseActivities hear each change of track or play state through onMetaChanged().
 * Shuffle: 0 off, 1 and 2 on (next() picks another track at random). Repeat: 0 off (the queue
 * ends after its last track), 1 the current track (at its end it plays again), 2 all (after
 * the last track comes the first).
 */
public class MusicPlayer {
    /** previous() restarts the track once it has played longer than this. */
    private static final int RESTART_AFTER_MS = 3000;
    private static final List<MusicStateListener> sListeners = new ArrayList<>();
    private static final Random sRandom = new Random();
    private static List<Song> sQueue = new ArrayList<>();
    private static int sPosition = -1;
    private static MediaPlayer sPlayer;
    private static int sShuffleMode;
    private static int sRepeatMode;

    static void addListener(MusicStateListener listener) {
        sListeners.add(listener);
    }

    static void removeListener(MusicStateListener listener) {
        sListeners.remove(listener);
    }

    private static void notifyChange() {
        for (MusicStateListener listener : new ArrayList<>(sListeners)) {
            listener.onMetaChanged();
        }
    }

    /**
     * Makes the songs the queue and plays the one at position.
     */
    public static void playAll(List<Song> songs, int position) {
        sQueue = new ArrayList<>(songs);
        open(position);
    }

    private static void open(int position) {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
        sPosition = position;
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int next = nextPosition(false);
                if (next < 0) {
                    notifyChange();
                } else {
                    open(next);
                }
            }
        });
        try {
            player.setDataSource(sQueue.get(position).path);
            player.prepare();
            player.start();
            sPlayer = player;
        } catch (IOException e) {
            // The file can't be played: the track is shown, nothing plays.
            player.release();
        }
        notifyChange();
    }

    /**
     * The queue position that follows the current track, or -1 when the queue ends.
     */
    private static int nextPosition(boolean byUser) {
        if (!byUser && sRepeatMode == 1) {
            return sPosition;
        }
        if (sShuffleMode != 0 && sQueue.size() > 1) {
            // Any track but the current one.
            int next = sRandom.nextInt(sQueue.size() - 1);
            return next < sPosition ? next : next + 1;
        }
        if (sPosition + 1 < sQueue.size()) {
            return sPosition + 1;
        }
        return sRepeatMode == 2 ? 0 : -1;
    }

    public static void next() {
        if (sPosition < 0) {
            return;
        }
        int next = nextPosition(true);
        if (next >= 0) {
            open(next);
        } else if (isPlaying()) {
            sPlayer.pause();
            notifyChange();
        }
    }

    /**
     * Restarts the track when it has played a few seconds (unless forced); else plays the one
     * before it (the first track restarts).
     */
    public static void previous(Context context, boolean force) {
        if (sPosition < 0) {
            return;
        }
        if (!force && position() > RESTART_AFTER_MS) {
            seek(0);
        } else {
            open(Math.max(sPosition - 1, 0));
        }
    }

    public static void playOrPause() {
        if (sPlayer == null) {
            return;
        }
        if (sPlayer.isPlaying()) {
            sPlayer.pause();
        } else {
            sPlayer.start();
        }
        notifyChange();
    }

    public static boolean isPlaying() {
        return sPlayer != null && sPlayer.isPlaying();
    }

    /** Playing position in ms. */
    public static long position() {
        return sPlayer == null ? 0 : sPlayer.getCurrentPosition();
    }

    /** Length of the track in ms. */
    public static long duration() {
        return sPlayer == null ? 0 : sPlayer.getDuration();
    }

    public static void seek(long position) {
        if (sPlayer != null) {
            sPlayer.seekTo((int) position);
        }
    }

    private static Song current() {
        return sPosition < 0 ? null : sQueue.get(sPosition);
    }

    public static String getTrackName() {
        return current() == null ? null : current().title;
    }

    public static String getArtistName() {
        return current() == null ? null : current().artistName;
    }

    public static String getAlbumName() {
        return current() == null ? null : current().albumName;
    }

    public static long getCurrentAlbumId() {
        return current() == null ? -1 : current().albumId;
    }

    public static int getShuffleMode() {
        return sShuffleMode;
    }

    public static int getRepeatMode() {
        return sRepeatMode;
    }

    public static void cycleShuffle() {
        sShuffleMode = sShuffleMode == 0 ? 1 : 0;
    }

    /** Off, the current track, all, off again. */
    public static void cycleRepeat() {
        sRepeatMode = (sRepeatMode + 1) % 3;
    }
}
