package com.cydevio.security.moblie.fingerprint

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Builds the crypto object a fingerprint authentication is bound to: an AES key kept in the
 * AndroidKeyStore and a cipher set to encrypt with it. The key works only for an operation that a
 * fingerprint has authorised. It is not invalidated when fingers are enrolled or removed; that change
 * is told by the stored fingerprint_id instead. Failures (no key store on the device) are thrown to
 * the caller.
 */
class CryptoObjectHelper {

    fun createCryptoObject(): FingerprintManagerCompat.CryptoObject {
        val cipher = Cipher.getInstance(
            KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7
        )
        cipher.init(Cipher.ENCRYPT_MODE, getKey())
        return FingerprintManagerCompat.CryptoObject(cipher)
    }

    private fun getKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEY_STORE)
        keyStore.load(null)
        (keyStore.getKey(KEY_NAME, null) as? SecretKey)?.let { return it }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .apply { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) setInvalidatedByBiometricEnrollment(false) }
                .build()
        )
        return keyGenerator.generateKey()
    }

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_NAME = "fingerprint_key"
    }
}
