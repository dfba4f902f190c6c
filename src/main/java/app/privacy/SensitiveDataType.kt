package app.privacy

/**
 * What a scan looks for in the recognised text; each text rule names the kinds it handles.
 */
enum class SensitiveDataType {
    /** Plain text or a picture without a specific kind. */
    NONE,

    /** An identity document: names, national ID number, date of birth. */
    ID,

    /** A device's IMEI numbers. */
    IMEI,
}
