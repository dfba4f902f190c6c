/*
 * Holds a username and password pair for authentication.
 */
package auth

data class Credentials(val username: String, val password: String)
