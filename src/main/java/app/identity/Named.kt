package app.identity

import config.AppEnvironment
import org.koin.ext.getFullName

interface Named {

    fun string(): String {
        // Holds the fully qualified class name.
        val simpleName = this::class.getFullName()
        return simpleName
    }

    companion object ApiUrls {
        /**
         * Read once, when the companion is first initialized.
         */
        val baseUrl = AppEnvironment.current.baseUrl
        val applicationUrl = "${AppEnvironment.current.baseUrl}/application"

        /** Root of the app's links that open a screen, such as a push's link; read on each call. */
        fun deepLinkBaseUrl(): String = AppEnvironment.current.baseUrl.trimEnd('/')

    }
}
