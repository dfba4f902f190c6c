/*
 * Tests whether content is the NoContent kind, which declares no body.
 */
package http.content

fun OutgoingContent.isNoContent(): Boolean = this is OutgoingContent.NoContent
