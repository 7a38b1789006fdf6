package android_serialport_api.sample;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialPortUtilTest {
    private File dir;
    private File fifo;
    private final SerialPortUtil port = SerialPortUtil.getInstance();

    @Before
    public void makeFifo() throws Exception {
        dir = Files.createTempDirectory("serial").toFile();
        fifo = new File(dir, "ttyS1");
        Process p = new ProcessBuilder("mkfifo", fifo.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @After
    public void cleanUp() {
        port.closeSerialPort();
        fifo.delete();
        dir.delete();
    }

    @Test
    public void writtenBytesAreReadBack() throws Exception {
        assertTrue(port.openSerialPort(fifo.getPath(), 9600, 8, 1, 'N'));
        byte[] sent = {0x55, (byte) 0xAA, 1, 2, 3};
        port.getOutputStream().write(sent);
        port.getOutputStream().flush();
        byte[] got = new byte[sent.length];
        InputStream in = port.getInputStream();
        int n = 0;
        while (n < got.length) {
            n += in.read(got, n, got.length - n);
        }
        assertArrayEquals(sent, got);
    }

    @Test
    public void secondOpenIsRefusedUntilClosed() {
        assertTrue(port.openSerialPort(fifo.getPath(), 115200, 8, 1, 'N'));
        assertFalse(port.openSerialPort(fifo.getPath(), 115200, 8, 1, 'N'));
        port.closeSerialPort();
        assertTrue(port.openSerialPort(fifo.getPath(), 115200, 8, 1, 'N'));
    }

    @Test
    public void missingDeviceIsNotCreated() {
        File missing = new File(dir, "ttyS9");
        assertFalse(port.openSerialPort(missing.getPath(), 9600, 8, 1, 'N'));
        assertFalse(missing.exists());
    }
}
