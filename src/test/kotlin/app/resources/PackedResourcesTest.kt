/*
 * Checks that the string, font, image and animation resources packed with the app read back
 * correctly inside the Robolectric sandbox. String keys from each module's holders go through
 * getString, some with format arguments, and are compared with English text. Files are read as raw
 * bytes through the system resource environment and checked by their leading bytes, and a
 * dotLottie archive is parsed into a composition.
 */
package app.resources

import android.app.Application
import app.resources.AppFonts
import app.resources.AppStrings
import app.resources.brandString
import app.resources.currencyPrefixString
import app.resources.nunitoBoldFont
import app.resources.nunitoRegularFont
import app.resources.supportNumberString
import app.ui.strings.ResStrings
import app.ui.strings.cancel
import app.ui.strings.paste
import app.ui.support.StringScope
import app.ui.support.errorAppLockPinDoNotMatch
import app.ui.support.errorPhoneNumber
import applock.resources.PinEnterStringKeys
import applock.resources.biometricAuthenticationPromptNegative
import applock.resources.pinEnterInvalidPin
import applock.resources.pinSetupTitle
import io.github.alexzhirkevich.compottie.DotLottie
import io.github.alexzhirkevich.compottie.LottieCompositionSpec
import kotlinx.coroutines.runBlocking
import notifications.ui.NotificationStrings
import org.jetbrains.compose.resources.getDrawableResourceBytes
import org.jetbrains.compose.resources.getFontResourceBytes
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getSystemResourceEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import group.sunfinance.feature.application.resources.ApplicationStrings.acceptOffer
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerTryAgain
import group.sunfinance.feature.application.resources.ApplicationStrings.uploadPhotos
import group.sunfinance.feature.application.resources.StringResourceIds

/**
 * Reads the packed resources through the Compose resources library as the screens do: the first,
 * the last and a formatted entry of each strings file, so a text of the wrong length would show up
 * as a neighbour's text or a broken line; then the font, image and animation files. Reading
 * resources needs no app start, so the plain Application stands in for MainApplication.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackedResourcesTest {

    @Test
    fun eachStringsFileGivesTheTextOfEachKey() = runBlocking {
        // This holder exposes keys both as functions and as a property; getString accepts either.
        val common = StringKeys.AuthStringKeys
        assertEquals("Accept", getString(common.pseudoAccept()))
        assertEquals("Close app", getString(common.closeApp()))
        // The integer argument 12 fills the placeholder, giving 12 days.
        assertEquals("12 days", getString(common.daysPlaceholder(), 12))
        assertEquals("Yes", getString(common.yes))

        assertEquals("Accept offer", getString(StringResourceIds.acceptOffer))
        // The argument 30s is inserted as given.
        assertEquals("Try again in 30s", getString(StringResourceIds.phoneVerTryAgain, "30s"))
        assertEquals("Upload photos", getString(StringResourceIds.uploadPhotos))

        assertEquals("Agent Portal", getString(AppStrings.brandString))
        // The amount arrives already formatted as text and is placed after the currency prefix.
        assertEquals("UGX 1,500", getString(AppStrings.currencyPrefixString, "1,500"))
        assertEquals("+256 000 000000", getString(AppStrings.supportNumberString))

        // Keys from different holders can share the same text, as both Cancel entries show.
        assertEquals("Cancel", getString(PinEnterStringKeys.biometricAuthenticationPromptNegative))
        assertEquals("PIN is incorrect", getString(PinEnterStringKeys.pinEnterInvalidPin))
        assertEquals("Create a PIN code", getString(PinEnterStringKeys.pinSetupTitle))

        assertEquals("Cancel", getString(ResStrings.cancel))
        assertEquals("Paste", getString(ResStrings.paste))

        assertEquals("The PINs do not match.", getString(StringScope.errorAppLockPinDoNotMatch))
        assertEquals("Invalid phone number", getString(StringScope.errorPhoneNumber))

        assertEquals("Mark all as read", getString(NotificationStrings.markAllAsRead))
        assertEquals("Notifications", getString(NotificationStrings.notifications))
    }

    @Test
    fun fontImageAndAnimationFilesLoad() = runBlocking {
        // One environment, taken from the system's settings, serves every byte read below.
        val environment = getSystemResourceEnvironment()
        // Both font weights must be TrueType files.
        for (font in listOf(AppFonts.nunitoRegularFont, AppFonts.nunitoBoldFont)) {
            val bytes = getFontResourceBytes(environment, font)
            // TrueType fonts start with the sfnt version 1.0
            assertEquals(listOf<Byte>(0, 1, 0, 0), bytes.take(4))
        }
        // A JPEG starts with FF D8, its start-of-image marker.
        val jpeg = getDrawableResourceBytes(environment, StringKeys.DrawableIds.noImage)
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        // decodeToString reads the bytes as UTF-8. The vector XML must begin directly with its
        // vector element.
        val vector = getDrawableResourceBytes(environment, StringKeys.DrawableIds.noWifi).decodeToString()
        assertTrue(vector.startsWith("<vector"))

        // Read by its path under files/, since it has no generated id.
        val lottie = StringKeys.readBytes("files/animations/Hello.lottie")
        // load parses the dotLottie archive into a composition.
        val composition = LottieCompositionSpec.DotLottie(lottie).load()
        // The composition reports the animation's declared width as a float.
        assertEquals(200f, composition.width)
    }
}
