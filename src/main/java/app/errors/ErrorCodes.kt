/*
 * Lists each code the session handling checks, with its exact wire text, which matches the
 * constant's name.
 */
package app.errors

/**
 * Backend error codes the session handling reacts to; [value] is the code as the backend
 * sends it.
 */
enum class ErrorCodes(val value: String) {
    REFRESH_TOKEN_INVALID("REFRESH_TOKEN_INVALID"),
    ACCESS_TOKEN_UNAVAILABLE("ACCESS_TOKEN_UNAVAILABLE"),
    ACCESS_FORBIDDEN("ACCESS_FORBIDDEN"),
}
