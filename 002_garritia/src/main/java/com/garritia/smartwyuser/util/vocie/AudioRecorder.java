/*
 * Handles voice recording around a folder on external storage. ready() creates the folder and
 * configures a MediaRecorder aimed at a file named by timestamp. start() and stop() hand off to
 * the AudioRecordFunc singleton, and the delete methods clear the folder.
 * isHasAudioRecordingPermission probes the microphone with a short AudioRecord read using the
 * static 16 kHz stereo 16-bit settings.
 */
package com.garritia.smartwyuser.util.vocie;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioRecorder
{
    private static Logger logger = LoggerFactory.getLogger(AudioRecorder.class);
    private MediaRecorder recorder;
    /**
     * Folder directly under the external storage root; ready() creates it, and both delete methods
     * work inside it.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";

    /**
     * Return code of the last AudioRecordFunc startRecordAndFile() call.
     */
    private int mResult;// 结果

    private String fileName;

    /**
     * These settings are public and static, so all instances share them; the permission probe
     * reads them.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRateInHz = 16000;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; // 立体声
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSizeInBytes = 0;

    private void startRecord()
    {
        mResult = AudioRecordFunc.getInstance().startRecordAndFile();
    }

    private void stopRecord()
    {
        AudioRecordFunc.getInstance().stopRecordAndFile();
    }

    public void ready()
    {
        final File baseFile2 = new File(fileFolder);
        if (!baseFile2.exists())
        {
            // mkdir makes only the last folder level, not any missing parents.
            baseFile2.mkdir();
        }

        // The name changes once per second, so two ready() calls within the same second target the
        // same file.
        fileName = getCurrentDate();
        // Releasing the previous recorder first means this object holds only one MediaRecorder at
        // a time.
        if (recorder != null)
        {
            recorder.release();
        }
        recorder = new MediaRecorder();
        recorder.setOutputFile(fileFolder + "/" + fileName + ".wav");
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        recorder.setAudioSamplingRate(sampleRateInHz);

    }

    private String getCurrentDate()
    {
        // Names sort by time: year, month and day separated by underscores, then hours, minutes
        // and seconds.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
        final Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        final String str = formatter.format(curDate);
        return str;
    }

    public void start()
    {
        startRecord();
    }

    public void stop()
    {
        stopRecord();
    }

    /**
     * Deletes the file right away. It uses the
     * name from the last ready().
     */
    public void deleteOldFile()
    {
        // Before any ready() call, fileName is null and the path ends in null.wav.
        final File file = new File(fileFolder + "/" + fileName + ".wav");
        file.delete();
    }

    /**
     * Direct children are deleted right away. A subdirectory is removed
     * only if it is empty.
     */
    public void deleteAllOldFile()
    {
        logger.debug("deleteAllOldFile() - 清理文件夹.");
        try
        {
            final File file = new File(fileFolder);
            if (file.isDirectory())
            {
                final File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    final File childFile = files[i];
                    childFile.delete();
                }
            }
            else
            {
                // If the folder path is a plain file, that file itself is deleted instead.
                if (file.exists())
                {
                    file.delete();
                }

            }
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    public double getAmplitude()
    {
        int result = 0;
        // Always returns 0.
        return result;
    }

    /**
     * 判断有无录音权限
     */
    public Boolean isHasAudioRecordingPermission(final Context context)
    {
        boolean isHasPermission = false;
        bufferSizeInBytes = 0;
        // The buffer size is the platform minimum for these settings, and it is also kept in the
        // static field.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        final AudioRecord mAudioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        try
        {
            // 开始录音
            mAudioRecord.startRecording();
            final short[] buffer = new short[bufferSizeInBytes];
            final int r = mAudioRecord.read(buffer, 0, bufferSizeInBytes);
            logger.debug("isHasAudioRecordingPermission() r:{}", r);
            // A positive read count means samples actually arrived, which is taken as permission;
            // zero or an error code leaves the result false.
            if (r > 0)
            {
                isHasPermission = true;
            }
            mAudioRecord.stop();
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
        }
        finally
        {
            // Releasing in finally frees the AudioRecord even when startRecording or read throws.
            mAudioRecord.release();
        }
        return isHasPermission;
    }

    public String getFilePath()
    {
        // The path comes from AudioFileFunc, not from the folder and name that ready() set.
        return AudioFileFunc.getWavFilePath();
    }

}
