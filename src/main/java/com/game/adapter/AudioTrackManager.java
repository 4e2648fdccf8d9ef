/*
 * Plays one WAV file at a time. startPlay reads the 44-byte header for channel count, sample rate
 * and sample size, then opens a streaming AudioTrack. It hands the rest of the file to a new
 * thread that writes it to the track. The singleton's public methods are synchronized, and
 * startPlay calls stopPlay first, so a new file always ends the one before it.
 */
package com.game.adapter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays one WAV file at a time (PCM with the plain 44-byte header) through an AudioTrack, fed from
 * its own thread.
 */
public class AudioTrackManager {
    private static AudioTrackManager instance;

    private AudioTrack audioTrack;
    private Thread playThread;

    public static synchronized AudioTrackManager getInstance() {
        if (instance == null) {
            instance = new AudioTrackManager();
        }
        return instance;
    }

    /**
     * Stops what is playing, then plays the file.
     */
    public synchronized void startPlay(String fileName) {
        stopPlay();
        DataInputStream opened = null;
        try {
            final DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)));
            opened = in;
            byte[] header = new byte[44];
            in.readFully(header);
            ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // Offsets follow the canonical header: channel count at 22, sample rate at 24 and bits
            // per sample at 34. Any channel count other than 2 plays as mono, and any size other
            // than 8 bits plays as 16-bit.
            int channels = wav.getShort(22) == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int sampleRate = wav.getInt(24);
            int encoding = wav.getShort(34) == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
            final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channels, encoding);
            final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, encoding,
                    bufferSize, AudioTrack.MODE_STREAM);
            track.play();
            audioTrack = track;
            // The stream now belongs to feed, which closes it when it ends; the catch below closes
            // it only when setup threw before this point.
            playThread = new Thread(() -> feed(in, track, bufferSize), "AudioTrackManager");
            playThread.start();
        } catch (IOException | RuntimeException e) {
            SdkManager.log("startPlay failed " + fileName + " " + e);
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void feed(InputStream in, AudioTrack track, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (InputStream input = in) {
            int read;
            // The loop stops on interrupt, at end of file, or when write returns an error code.
            while (!Thread.currentThread().isInterrupted() && (read = input.read(buffer)) > 0) {
                if (track.write(buffer, 0, read) < 0) {
                    return;
                }
            }
        } catch (IOException e) {
            SdkManager.log("play failed " + e);
        }
    }

    public synchronized void stopPlay() {
        if (playThread != null) {
            // Interrupt only asks feed to stop; the track itself is stopped and released here at
            // once.
            playThread.interrupt();
            playThread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
}
