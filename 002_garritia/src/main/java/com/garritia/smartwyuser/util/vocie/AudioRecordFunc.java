/*
 * Keeps one shared recorder. startRecordAndFile opens the microphone and starts a writer thread
 * that streams PCM into the file behind a 44-byte placeholder; stopRecordAndFile clears the
 * volatile isRecord flag, joins the writer so the header with the final length gets written, and
 * only then stops and releases AudioRecord. isRecord is the only stop signal between the caller's
 * thread and the writer, and a second start is refused while it is set.
 */
package com.garritia.smartwyuser.util.vocie;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records from the microphone with AudioRecord (16 kHz, mono, 16-bit PCM) into the WAV file of
 * AudioFileFunc.getWavFilePath(). A background thread writes the samples; the WAV header is
 * completed when recording stops.
 */
public class AudioRecordFunc
{
    private static Logger logger = LoggerFactory.getLogger(AudioRecordFunc.class);

    public static final int SUCCESS = 1000;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_UNKOWN = 1003;

    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private static AudioRecordFunc mInstance;

    private AudioRecord audioRecord;
    private Thread writeThread;
    /**
     * Volatile so the writer's loop sees the false written by stopRecordAndFile on another thread.
     */
    private volatile boolean isRecord = false;

    private AudioRecordFunc()
    {
    }

    public static synchronized AudioRecordFunc getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new AudioRecordFunc();
        }
        return mInstance;
    }

    /**
     * Starts recording; SUCCESS, E_STATE_RECODING when already recording, E_UNKOWN when the
     * microphone cannot be opened.
     */
    public int startRecordAndFile()
    {
        if (isRecord)
        {
            return E_STATE_RECODING;
        }
        // The minimum buffer size for 16 kHz mono 16-bit also sets the size of each read in the
        // writer.
        final int bufferSize;
        try
        {
            bufferSize = AudioRecord.getMinBufferSize(AudioFileFunc.AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(AudioFileFunc.AUDIO_INPUT, AudioFileFunc.AUDIO_SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
            // A recorder created before the failure is released so the microphone is not held;
            // isRecord stays false.
            if (audioRecord != null)
            {
                audioRecord.release();
                audioRecord = null;
            }
            return E_UNKOWN;
        }
        isRecord = true;
        // The writer uses this local copy, not the field that stopRecordAndFile later sets to
        // null.
        final AudioRecord record = audioRecord;
        writeThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                writeWavFile(record, bufferSize);
            }
        });
        writeThread.start();
        return SUCCESS;
    }

    /**
     * Stops recording and waits until the WAV file is complete.
     */
    public void stopRecordAndFile()
    {
        if (!isRecord)
        {
            return;
        }
        // Cleared before join, so the writer leaves its loop after its current read returns and
        // then writes the header.
        isRecord = false;
        try
        {
            writeThread.join();
        }
        catch (final InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        // Stopping and releasing only after join keeps the recorder alive for the writer's last
        // read.
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        writeThread = null;
    }

    private void writeWavFile(final AudioRecord record, final int bufferSize)
    {
        final File file = new File(AudioFileFunc.getWavFilePath());
        file.getParentFile().mkdirs();
        final byte[] buffer = new byte[bufferSize];
        RandomAccessFile out = null;
        try
        {
            out = new RandomAccessFile(file, "rw");
            // Truncates the previous recording, which would otherwise leave old bytes after a
            // shorter new one.
            out.setLength(0);
            // room for the header, written once the data length is known
            out.write(new byte[44]);
            long dataLength = 0;
            while (isRecord)
            {
                final int read = record.read(buffer, 0, buffer.length);
                // Non-positive results, such as error codes, are skipped and the loop checks the
                // flag again.
                if (read > 0)
                {
                    out.write(buffer, 0, read);
                    dataLength += read;
                }
            }
            // Returns to the start to overwrite the placeholder now that dataLength is known.
            out.seek(0);
            out.write(wavHeader(dataLength));
        }
        catch (final IOException e)
        {
            logger.error(e.getMessage(), e);
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (final IOException e)
                {
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }

    private static byte[] wavHeader(final long dataLength)
    {
        // 16000 samples per second × 1 channel × 16 bits / 8 = 32000 bytes per second; the block
        // align written below is 1 × 16 / 8 = 2 bytes.
        final int byteRate = AudioFileFunc.AUDIO_SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8;
        final ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[] { 'R', 'I', 'F', 'F' });
        // The RIFF size is the data plus the 36 header bytes after this field: two seconds of
        // audio, 64000 bytes, gives 64036.
        header.putInt((int) (dataLength + 36));
        header.put(new byte[] { 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ' });
        header.putInt(16);
        header.putShort((short) 1); // PCM
        header.putShort((short) CHANNELS);
        header.putInt(AudioFileFunc.AUDIO_SAMPLE_RATE);
        header.putInt(byteRate);
        header.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8));
        header.putShort((short) BITS_PER_SAMPLE);
        header.put(new byte[] { 'd', 'a', 't', 'a' });
        header.putInt((int) dataLength);
        return header.array();
    }
}
