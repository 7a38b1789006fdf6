package android_serialport_api.sample;

import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StudioJni {
    private static final String TAG = StudioJni.class.getSimpleName();
    private static StudioJni studioJni = null;
    private RandomAccessFile mPort;

    /**
     * Creates the shared instance on first call and returns it afterwards.
     */
    public static StudioJni getInstance() {
        if (studioJni == null) {
            studioJni = new StudioJni();
        }

        return studioJni;
    }

    /**
     * Opens the device node at path for reading and writing, without creating it.
     * There is no native library, so the line settings can't be applied; they are logged.
     */
    public FileDescriptor serialPortOpen(String path,
                                         int baudrate,
                                         int databits,
                                         int stopbits,
                                         char parity) {
        File device = new File(path);
        if (!device.exists()) {
            Log.e(TAG, "serialPortOpen,no such device:" + path);
            return null;
        }
        try {
            mPort = new RandomAccessFile(device, "rw");
            Log.w(TAG, "serialPortOpen,not applied: baudrate " + baudrate + ", databits " + databits
                    + ", stopbits " + stopbits + ", parity " + parity);
            return mPort.getFD();
        } catch (IOException e) {
            Log.e(TAG, "serialPortOpen,can't open " + path, e);
            mPort = null;
            return null;
        }
    }

    /**
     * Closes the device opened last; does nothing when none is open.
     */
    public void serialPortClose() {
        if (mPort == null) {
            return;
        }
        try {
            mPort.close();
        } catch (IOException e) {
            Log.e(TAG, "serialPortClose", e);
        }
        mPort = null;
    }

}
