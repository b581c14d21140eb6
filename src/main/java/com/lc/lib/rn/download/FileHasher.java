/*
 * Computes SHA-256 digests. getFileHash opens a file and hands its stream to getHash, which reads
 * it in 8 KB chunks and returns 64 lower-case hex characters.
 */
package com.lc.lib.rn.download;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 of a file or stream as lower-case hex.
 */
public class FileHasher {
    public static String getFileHash(String path) throws FileNotFoundException {
        try (InputStream in = new FileInputStream(path)) {
            return getHash(in);
        } catch (FileNotFoundException e) {
            // A missing file is rethrown, while any other read error yields an empty string.
            throw e;
        } catch (IOException e) {
            return "";
        }
    }

    public static String getHash(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            digest.update(buffer, 0, read);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff stops negative bytes from printing sign-extended: byte -1 becomes
            // "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
