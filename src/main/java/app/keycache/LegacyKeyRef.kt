package app.keycache

/**
 * Bound reference to [LegacyKeyCodec.legacyEncryptedRawKey] on [codec].
 */
internal class LegacyKeyRef(
    private val codec: LegacyKeyCodec,
) : (String) -> String {
    /**
     * Passes the key to the codec unchanged and returns its result.
     */
    override fun invoke(key: String): String = codec.legacyEncryptedRawKey(key)
}
