package app.icons

/**
 * Receiver of the app's own outlined icons; each icon is an extension property in its own file
 * (ArrowLeftOutlined, ErrorOutlined, ...), built once on first read.
 */
object IconSet
