/*
 * Composes App in place, with no state or parameters of its own.
 */
package group.sunfinance.momani.sales

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.AppKt

/**
 * The activity's screens: the app's root composable App, which stands in compiled form (Java) in
 * app/ui/AppKt.java and so is called with the composer, as compiled composables are.
 */
@Composable
fun MainNavHost() {
    // currentComposer and a change mask of 0 fill App's composer and change-flag parameters.
    AppKt.App(currentComposer, 0)
}
