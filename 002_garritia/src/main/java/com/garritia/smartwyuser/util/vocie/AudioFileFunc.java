package com.garritia.smartwyuser.util.vocie;

import android.media.MediaRecorder;
import android.os.Environment;

/**
 * Recording settings and the file the recording goes to: one WAV file in the TestRecord folder
 * AudioRecorder uses, overwritten by each new recording.
 */
public class AudioFileFunc
{
    public static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;
    public static final int AUDIO_SAMPLE_RATE = 16000;

    private static final String AUDIO_WAV_FILENAME = "FinalAudio.wav";

    public static String getWavFilePath()
    {
        return Environment.getExternalStorageDirectory().getPath() + "/TestRecord/" + AUDIO_WAV_FILENAME;
    }
}
