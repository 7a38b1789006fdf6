package com.garritia.smartwylib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeUtilTest {

    /** The password hash the server compares: SHA-256, lowercase hex (FIPS 180-2 test vector). */
    @Test
    public void shaEncryptIsLowercaseHexSha256() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", DecodeUtil.shaEncrypt("abc"));
    }
}
