/*
 * Stand-in for com.tool.JEncrypt, the outside library that decrypts the content files' bodies.
 * It hands on to the project's own scheme, com.velrevex.zxp.utils.JEncryptZip.decrypt.
 */
package com.tool;

import com.velrevex.zxp.utils.JEncryptZip;

public class JEncrypt {
    public static String keyStr = JEncryptZip.keyStr;

    /**
     * @param key the key's bytes, or null for keyStr
     * @return the plain bytes, or null when the data cannot be decrypted
     */
    public byte[] DecryptData(byte[] data, byte[] key) {
        try {
            return JEncryptZip.decrypt(data, key == null ? keyStr : new String(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
