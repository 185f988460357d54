/*
 * Encrypts and decrypts whole files with AES-GCM, writing a random 12-byte nonce in front of the
 * ciphertext so decrypt can read it back from the same file. Both methods read the full input into
 * memory first. The key string's UTF-8 bytes are used directly as the AES key.
 */
package com.valsalia.utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final int IV = 12;

    public static void encrypt(String key, File in, File out, Context context) throws Exception {
        byte[] iv = new byte[IV];
        new SecureRandom().nextBytes(iv);
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(read(in));
        FileOutputStream os = new FileOutputStream(out);
        try {
            os.write(iv);
            os.write(data);
        } finally {
            os.close();
        }
    }

    public static void decrypt(String key, File in, File out, Context context) throws Exception {
        byte[] b = read(in);
        // Anything shorter than the nonce plus GCM's 16-byte tag cannot have been written by
        // encrypt.
        if (b.length < IV + 16) throw new Exception("not a backup file");
        byte[] iv = new byte[IV];
        System.arraycopy(b, 0, iv, 0, IV);
        // GCM checks the tag over everything after the nonce, so a wrong key or altered bytes make
        // doFinal throw before out is opened or written.
        byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(b, IV, b.length - IV);
        FileOutputStream os = new FileOutputStream(out);
        try {
            os.write(data);
        } finally {
            os.close();
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // The key must come to 16, 24 or 32 UTF-8 bytes or init throws; the tag length is 128
        // bits.
        c.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new GCMParameterSpec(128, iv));
        return c;
    }

    private static byte[] read(File f) throws Exception {
        // Sizes the buffer from the file length, so the whole file must fit in one int-indexed
        // array.
        byte[] b = new byte[(int) f.length()];
        DataInputStream is = new DataInputStream(new FileInputStream(f));
        try {
            is.readFully(b);
        } finally {
            is.close();
        }
        return b;
    }
}
