/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, using a key built from a password
 * string. The string methods wrap the byte methods: text is taken as UTF-8, encrypted, and written
 * as uppercase hex, and decrypt reverses this through hex2byte, the cipher and UTF-8. Cipher
 * failures are printed and returned as null rather than thrown.
 */
package com.velrevex.zxp.utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密的类
 */

public class SaveDataHelper {

    private static final String CipherMode = "AES/ECB/PKCS5Padding";

    /**
     * Pads the password with '0' characters up to 32, cuts longer ones to 32 characters, and
     * copies the first 32 UTF-8 bytes into a 256-bit AES key. Non-ASCII characters encode to
     * several bytes, so bytes past the 32nd are ignored.
     */
    private static SecretKeySpec createKey(String password) {
        byte[] data = new byte[32];
        if (password == null) {
            password = "";
        }
        StringBuffer sb = new StringBuffer(32);
        sb.append(password);

        while (sb.length() < 32) {
            sb.append("0");
        }

        if (sb.length() > 32) {
            sb.setLength(32);
        }

        try {
            byte[] bytes = sb.toString().getBytes("UTF-8");
            // 只取前32字节作为密钥
            for (int i = 0; i < 32; i++) {
                data[i] = bytes[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new SecretKeySpec(data, "AES");
    }

    public static byte[] encrypt(byte[] clear, String password) {
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // PKCS5 padding rounds the output up to whole 16-byte blocks, adding a full block when
            // the input already fits. So 5 bytes give 16, which is 32 hex characters.
            encrypted = cipher.doFinal(clear);
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String text, String password) {
        byte[] stringBytes = null;
        try {
            stringBytes = text.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byte2hex(encrypt(stringBytes, password));
    }

    public static byte[] decrypt(byte[] encrypted, String password) {
        try {
            SecretKeySpec skeySpec = createKey(password);
            Cipher cipher = Cipher.getInstance(CipherMode);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String cryText, String password) {
        byte[] raw = hex2byte(cryText);
        byte[] clear = decrypt(raw, password);
        // A wrong password or damaged text makes the cipher throw, decrypt(byte[]) turns that into
        // null, and this method passes it straight back.
        if (clear == null)
            return null;
        String skey = null;
        try {
            skey = new String(clear, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return skey;
    }

    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);
        String tmp = "";

        for (int n = 0; n < b.length; n++) {
            // get byte as unsigned
            int bt = b[n] & 0xff;
            tmp = Integer.toHexString(bt);
            // Each byte becomes exactly two digits: 10 gives a, which is padded to 0a and then
            // upper-cased to 0A.
            if (tmp.length() == 1) {// pad zero
                sb.append("0");
            }
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();// upper case
    }

    private static byte[] hex2byte(String hex) {
        byte[] ret;
        if (hex == null || hex.length() < 2) {
            ret = new byte[0];
            return ret;
        }

        // Reads two characters per byte, so a trailing odd character is ignored. A non-hex pair
        // makes parseInt throw NumberFormatException, which nothing here catches.
        String tmp = hex.toLowerCase();
        int len = tmp.length() / 2;
        ret = new byte[len];
        int a, b;
        for (int i = 0; i < len; i++) {
            a = i * 2;
            b = a + 2;
            ret[i] = (byte) (Integer.parseInt(tmp.substring(a, b), 16) & 0xff);
        }
        return ret;
    }


    /**
     * Decrypts hex text produced by encrypt with this same literal key.
     */
    public static String GetLrcText(String enMsg){
        return decrypt(enMsg, "LRC_SECRET_KEY_PLACEHOLDER");//固定验证key
    }
}
