package app.icons

/**
 * Receiver of the brand artwork vectors (logo alone, logo with the name beside it or below it);
 * each is an extension property in its own file, built once on first read.
 */
object BrandingIcons
