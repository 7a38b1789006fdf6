package com.garritia.smartwyuser.shop.utils;

import android.util.Base64;

import java.io.InputStream;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the balance-payment string that ShengChengErWeiMaActivity draws as a QR code: AES/ECB/PKCS5Padding,
 * Base64 without line breaks. The key is the setting AES_KEY (16 characters) in assets/sys.properties, which the
 * scanning side shares.
 */
public class AES {

    private final SecretKeySpec key;

    public AES() {
        Properties pro = new Properties();
        try {
            InputStream in = AES.class.getResourceAsStream("/assets/sys.properties");
            pro.load(in);
            in.close();
        } catch (Exception e) {
            DLog.v("AES", "sys.properties: " + e);
        }
        key = new SecretKeySpec(pro.getProperty("AES_KEY", "").getBytes(), "AES");
    }

    public String encrypt(byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
        } catch (Exception e) {
            DLog.v("AES", "encrypt: " + e);
            return null;
        }
    }
}
