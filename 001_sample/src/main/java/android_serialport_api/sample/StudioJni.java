package android_serialport_api.sample;

import java.io.FileDescriptor;

public class StudioJni {
    private static StudioJni studioJni = null;

    /**
     * Creates the shared instance on first call and returns it afterwards.
     */
    public static StudioJni getInstance() {
        if (studioJni == null) {
            studioJni = new StudioJni();
        }

        return studioJni;
    }

    // Stub: no device is opened, so callers always get null
    public FileDescriptor serialPortOpen(String path,
                                         int baudrate,
                                         int databits,
                                         int stopbits,
                                         char parity) {
        return null;
    }

    /**
     * Has no effect, so closing returns without error.
     */
    public void serialPortClose() {
    }

}
