/*
 * Builds an AES cipher from a text secret and stores it in the classes field of the given context,
 * so the context must be a ClassRegistry or the cast throws ClassCastException.
 */
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ContextFactory {
    static final RootContext create(final String secret, final boolean decrypt, final RootContext context) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the first 16 bytes of the SHA-256 digest of the UTF-8 secret, which makes
            // it AES-128; equal secrets give equal keys, so encrypting and decrypting contexts
            // match.
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            ((ClassRegistry)context).classes = cipher;
        }
        catch (GeneralSecurityException ex) {
            throw new RuntimeException(ex);
        }
        return context;
    }
}
