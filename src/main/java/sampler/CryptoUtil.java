package sampler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encryption of report payloads and checksums of mod files. */
final class CryptoUtil {
    private static final SecureRandom random = new SecureRandom();

    private CryptoUtil() {
    }

    /**
     * Writes a random IV to out and returns a stream that encrypts what is written to it into out
     * with AES/CBC/PKCS5Padding under the given key (32 bytes: AES-256). Closing it writes the last
     * block and closes out.
     */
    static OutputStream encrypt(OutputStream out, byte[] key) throws IOException, ReportException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            throw new ReportException("encryption unavailable (" + e + ")", e);
        }
        out.write(iv);
        return new CipherOutputStream(out, cipher);
    }

    /**
     * Returns the SHA-256 digest of the file's contents, read through buf, or null when the file
     * can't be read.
     */
    static byte[] checksum(File file, byte[] buf) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e); // every JRE has SHA-256
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            for (int n; (n = in.read(buf)) != -1;) {
                digest.update(buf, 0, n);
            }
            return digest.digest();
        } catch (IOException e) {
            SamplerMod.logger.warn("Can't read " + file + " for its checksum.", e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                /* ignore */
            }
        }
    }
}
