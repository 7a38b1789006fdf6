/*
 * Turns touches into calls on the AudioRecorder set through setAudioRecord; until one is set,
 * touches go to the normal Button handling. The recording flag pairs each start with at most one
 * stop, so repeated downs or a second up are ignored, and infoText holds the text view's earlier
 * label for stopRecord to restore.
 */
package com.garritia.smartwyuser.util.vocie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Hold-to-talk button: pressing starts the AudioRecorder, releasing stops it and hands the
 * recording's path to the RecordListener. A cancelled touch stops without reporting. While
 * recording, the info text view says to release.
 */
public class RecordButton extends Button
{
    private static Logger logger = LoggerFactory.getLogger(RecordButton.class);

    private AudioRecorder audioRecorder;
    private TextView infoTextView;
    private RecordListener recordListener;
    /**
     * Saved in startRecord before the label changes; it is used only when infoTextView is set.
     */
    private CharSequence infoText;
    private boolean recording = false;

    public interface RecordListener
    {
        void recordEnd(String filePath);
    }

    public RecordButton(final Context context)
    {
        super(context);
    }

    public RecordButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAudioRecord(final AudioRecorder audioRecorder)
    {
        this.audioRecorder = audioRecorder;
    }

    public void setInfoTextView(final TextView infoTextView)
    {
        this.infoTextView = infoTextView;
    }

    public void setRecordListener(final RecordListener recordListener)
    {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (audioRecorder == null)
        {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
            default:
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the later move, up and cancel events
        // coming to this button.
        return true;
    }

    private void startRecord()
    {
        if (recording)
        {
            return;
        }
        recording = true;
        setPressed(true);
        if (infoTextView != null)
        {
            infoText = infoTextView.getText();
            infoTextView.setText("松开 结束");
        }
        audioRecorder.ready();
        audioRecorder.start();
    }

    private void stopRecord(final boolean report)
    {
        if (!recording)
        {
            return;
        }
        recording = false;
        setPressed(false);
        // The recorder is stopped before its file path is read and reported.
        audioRecorder.stop();
        if (infoTextView != null)
        {
            infoTextView.setText(infoText);
        }
        final String filePath = audioRecorder.getFilePath();
        logger.debug("stopRecord() - filePath:{}", filePath);
        // A cancel passes report false: the recording still stops and the label is restored, but
        // the listener hears nothing.
        if (report && recordListener != null)
        {
            recordListener.recordEnd(filePath);
        }
    }
}
