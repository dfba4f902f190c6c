/*
 * Rebuilds a link under the configured base, keeping its encoded path and query and dropping its
 * own scheme and host.
 */
package linking

import android.net.Uri
import app.deeplink.config.DeepLinkConfig

/**
 * Maps an accepted link onto the navigation's form of it: the same path and query under
 * [DeepLinkConfig.baseUri], whatever number of slashes the link has after its host.
 */
class DeepLinkMapper {
    fun toNavigationEvent(url: String): String {
        val link = Uri.parse(url)
        val query = link.encodedQuery?.let { "?$it" } ?: ""
        return "${DeepLinkConfig.baseUri}/${link.encodedPath.orEmpty().trimStart('/')}$query"
    }
}
