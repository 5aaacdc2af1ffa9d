package com;

import com.rensanex.clean.app.perfect.ads.internal.config.DesCrypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    public static final String decrypt(String message) {
        String real = null;
        try {
            byte[] bytesrc = DesCrypto.Base64Decoder.decode(message);
            DESKeySpec desKeySpec = new DESKeySpec("DES_KEY_".getBytes("utf-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("DES_KEY_".getBytes("utf-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] retByte = cipher.doFinal(bytesrc);
            real = new String(retByte);
        } catch (Exception e) {
        }
        return real;
    }
}
