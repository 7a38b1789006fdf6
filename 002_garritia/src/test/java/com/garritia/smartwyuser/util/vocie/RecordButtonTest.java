/*
 * Robolectric tests that drive RecordButton with synthetic touch events and check what it shows
 * and reports. The press-and-release test wires a TextView, an AudioRecorder and a listener into
 * the button. It presses, waits until the WAV file at AudioFileFunc.getWavFilePath() has grown
 * past its header, and releases. It then checks the hint text, the single listener call and the
 * RIFF/WAVE header. The cancel test checks that ACTION_CANCEL gives no report and that the shared
 * AudioRecordFunc instance can still start a recording afterwards.
 */
package com.garritia.smartwyuser.util.vocie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Pressing the record button records through AudioRecorder; releasing it hands the finished WAV
 * file to the listener. Robolectric's AudioRecord fills every read with silence.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordButtonTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Down time and event time are both "now", at point (10, 10) with no meta state. Going through
     * dispatchTouchEvent runs the button's own touch handling, as a real finger would.
     */
    private static void touch(RecordButton button, int action) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void pressAndReleaseProduceAWavFile() throws IOException, InterruptedException {
        RecordButton button = new RecordButton(context, null);
        TextView info = new TextView(context);
        info.setText("按住 说话");
        // Collects every recordEnd call, so the asserts can count reports and not only look at the
        // last one.
        final List<String> paths = new ArrayList<String>();
        button.setInfoTextView(info);
        button.setAudioRecord(new AudioRecorder());
        button.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String filePath) {
                paths.add(filePath);
            }
        });

        File file = new File(AudioFileFunc.getWavFilePath());
        // Deleting first keeps a file left by an earlier run from meeting the length test in the
        // wait loop at once.
        file.delete();
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("松开 结束", info.getText().toString());
        // hold until the recording thread has written samples, however slow the machine
        long end = System.currentTimeMillis() + 10000;
        // A canonical PCM WAV header is 44 bytes, so any greater length means at least one sample
        // was written. If 10 s pass first, the loop ends and the assert after the release fails.
        while (file.length() <= 44 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        touch(button, MotionEvent.ACTION_UP);

        assertEquals(1, paths.size());
        assertEquals(AudioFileFunc.getWavFilePath(), paths.get(0));
        assertEquals("按住 说话", info.getText().toString());
        assertTrue(file.length() > 44);
        byte[] header = new byte[12];
        FileInputStream in = new FileInputStream(file);
        try {
            // A short read would leave zeros in the buffer, so the byte count is checked before
            // the header is compared.
            assertEquals(12, in.read(header));
        } finally {
            in.close();
        }
        // Bytes 0–3 must be "RIFF" and bytes 8–11 "WAVE". Bytes 4–7 hold the chunk size and are
        // not checked.
        assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
    }

    @Test
    public void cancelledTouchStopsWithoutReporting() {
        RecordButton button = new RecordButton(context, null);
        final List<String> paths = new ArrayList<String>();
        button.setAudioRecord(new AudioRecorder());
        button.setRecordListener(new RecordButton.RecordListener() {
            @Override
            public void recordEnd(String filePath) {
                paths.add(filePath);
            }
        });
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_CANCEL);
        assertEquals(0, paths.size());
        // a new recording can start afterwards
        assertEquals(AudioRecordFunc.SUCCESS, AudioRecordFunc.getInstance().startRecordAndFile());
        // Stops the recording this check started, so the shared instance is not left recording.
        AudioRecordFunc.getInstance().stopRecordAndFile();
    }
}
