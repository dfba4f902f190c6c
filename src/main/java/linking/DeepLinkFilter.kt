/*
 * Accepts a link by scheme, host and port alone, checked against the configured base; the path and
 * query are ignored.
 */
package linking

import android.net.Uri
import app.deeplink.config.DeepLinkConfig

/** Lets through only the links of the app's own host, as the manifest's intent filter names it. */
class DeepLinkFilter {
    fun accepts(url: String): Boolean {
        val link = Uri.parse(url)
        val base = Uri.parse(DeepLinkConfig.baseUri)
        // Uri gives -1 for a missing port, so an explicit ":443" fails against a base that has
        // none.
        return link.scheme.equals(base.scheme, ignoreCase = true) &&
            link.host.equals(base.host, ignoreCase = true) &&
            link.port == base.port
    }
}
