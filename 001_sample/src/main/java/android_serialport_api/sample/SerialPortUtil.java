/*
 * Holds one shared serial-port session. openSerialPort asks StudioJni for a file descriptor and
 * wraps it in input and output streams, which callers then fetch through the getters;
 * closeSerialPort has StudioJni close the device and clears isRunning, allowing a new open.
 */
package android_serialport_api.sample;

import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortUtil{
    private final String TAG = SerialPortUtil.class.getSimpleName();
    private static SerialPortUtil mInstance = null;
    private StudioJni studioJni = StudioJni.getInstance();

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream = null;
    private FileOutputStream mFileOutputStream = null;

    /**
     * Set only by a successful open and cleared by close; it gates openSerialPort.
     */
    private boolean isRunning = false;

    public static SerialPortUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SerialPortUtil();
        }

        return mInstance;
    }

    public boolean openSerialPort(String path,
                                  int baudrate,
                                  int databits,
                                  int stopbits,
                                  char parity) {

        Log.i(TAG,"openSerialPort,path:" + path
                + " ,baudrate:" + baudrate
                + " ,databits:" + databits
                + " ,stopbits:" + stopbits
                + " ,parity:" + parity);


        // A second open while one is active returns false and keeps the existing descriptor and
        // streams.
        if(isRunning) {
            Log.i(TAG,"openSerialPort,the serial port is running");
            return false;
        }

        mFd = studioJni.serialPortOpen(path, baudrate, databits, stopbits, parity);

        // Both streams wrap the same descriptor, so reads and writes reach one device; on null,
        // isRunning stays false and false is returned.
        if (mFd != null) {
            isRunning = true;
            mFileInputStream = new FileInputStream(mFd);
            mFileOutputStream = new FileOutputStream(mFd);
        } else {
            Log.i(TAG,"openSerialPort,the deivce is null");
        }

        return isRunning;
    }

    public void closeSerialPort() {
        Log.i(TAG,"closeSerialPort");
        studioJni.serialPortClose();
        isRunning = false;
    }

    /**
     * Returns null until a first successful open.
     */
    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

}
