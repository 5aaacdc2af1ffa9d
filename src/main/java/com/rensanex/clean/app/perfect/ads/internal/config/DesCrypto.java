package com.rensanex.clean.app.perfect.ads.internal.config;

import com.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {
    private static final String ivString = DesCipher.decrypt("");

    private static final String charset = DesCipher.decrypt("");

    // Decrypts Base64 text with a triple-DES key built from the given key string.
    public static String decrypt(String key, String encrypted) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

        DESedeKeySpec dks = new DESedeKeySpec(key.getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance(DesCipher.decrypt("")).generateSecret(dks);
        Cipher cipher = Cipher.getInstance(DesCipher.decrypt(""));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivString.getBytes()));
        byte[] encryBytes = Base64Decoder.decode(encrypted);
        byte[] decryBytes = cipher.doFinal(encryBytes);
        return new String(decryBytes, charset);
    }

    public static class Base64Decoder {

        private static final char[] alphabet = DesCipher.decrypt("")
                .toCharArray();

        private static int decodeChar(char c) {
            int result;
            if (c >= 'A' && c <= 'Z') {
                result = c - 65;
            } else if (c >= 'a' && c <= 'z') {
                result = 26 + (c - 97);
            } else if (c >= '0' && c <= '9') {
                result = 26 + 26 + (c - 48);
            } else {
                switch (c) {
                    case '+':
                        result = 62;
                        break;
                    case '/':
                        result = 63;
                        break;
                    case '=':
                        result = 0;
                        break;
                    default:
                        throw new RuntimeException(DesCipher.decrypt("") + c);
                }
            }

            return result;
        }

        // Skips whitespace and decodes four characters at a time until the end or padding.
        private static void decodeTo(String s, OutputStream out)
                throws IOException {
            int i = 0;
            int len = s.length();

            while (true) {
                int o3;
                do {
                    do {
                        if (i >= len || s.charAt(i) > 32) {
                            if (i == len) {
                                return;
                            }

                            int i0 = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2)) << 6) + decodeChar(s.charAt(i + 3));
                            o3 = i0 & 255;
                            out.write(i0 >> 16 & 255);
                            if (s.charAt(i + 2) == 61) {
                                return;
                            }

                            out.write(i0 >> 8 & 255);
                            if (s.charAt(i + 3) == 61) {
                                return;
                            }

                            out.write(o3);
                            i += 4;
                            break;
                        }

                        ++i;
                    } while (true);
                } while (true);
            }
        }

        public static byte[] decode(String s) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            try {
                decodeTo(s, bos);
            } catch (IOException e) {
                throw new RuntimeException();
            }

            byte[] decodedBytes = bos.toByteArray();

            try {
                bos.close();
            } catch (IOException e) {
                System.err.println(DesCipher.decrypt("") + e.toString());
            }

            return decodedBytes;
        }
    }
}
