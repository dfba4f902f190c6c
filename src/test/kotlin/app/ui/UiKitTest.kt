/*
 * Renders the app's UI-kit composables under Robolectric and drives them through their semantics
 * nodes. Most tests compose inside AppTheme, record what callbacks receive in local counters or
 * state, and assert on those after clicks or text input. The permission tests first set grant and
 * rationale status on Robolectric's shadows and then compose the gates. One test starts Koin with
 * the app's modules around its content and always stops it. The last test pairs a NavHost with the
 * bottom bar through two serializable tab routes and a minimal NavItem.
 */
package app.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.camera.ui.Feedback
import app.permission.Permission
import app.pinsetup.PinInput
import app.ui.action.ActionHandler
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.identity.Named
import app.navigation.BottomNavigationUI
import app.navigation.NavItem
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.button.DefaultButton
import app.ui.field.SearchableDropdown
import app.ui.field.ValidatedOutlinedNumberField
import app.ui.field.formatPhoneNumber
import applock.resources.PinEnterStringKeys
import applock.resources.pinEnterInvalidPin
import di.appModules
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import loader.Countdown
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import permission.WithPermission
import permission.gatePermissions
import theme.AppTheme
import validation.Validator

/**
 * A code form put together from the kit as the agreement-signing screen does: a back bar with a
 * title, a digits-only field with its length rule and the submit button, inside the app's theme;
 * then the kit's other pieces as the app's screens use them, and the bottom bar of the main shell over
 * two tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiKitTest {

    /**
     * Provides setContent, the node finders and the main clock that the countdown test drives by
     * hand.
     */
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun codeFormTakesDigitsUpToItsLengthAndSubmitsOnceComplete() {
        // Counters and values set by the callbacks, read after the clicks.
        var backs = 0
        var submitted: String? = null
        rule.setContent {
            AppTheme {
                // Held in composition state, so each accepted edit recomposes both the field and
                // the button's enabled flag.
                var code by remember { mutableStateOf("") }
                Column {
                    BackTopBar(onBack = { backs++ }, title = "Sign the agreement", contentDescription = "Close")
                    // The test shows that this field drops any input that would break its digit or
                    // length rule and shows the validator's message.
                    ValidatedOutlinedNumberField(
                        value = code,
                        onValueChange = { code = it },
                        modifier = Modifier.testTag("code"),
                        validators = setOf(Validator.MinLengthValidator(6, "Enter all 6 digits")),
                        maxLength = 6,
                        label = { Text("Code") },
                    )
                    spacerDefault()
                    // Enabled only when the code is exactly 6 characters long.
                    DefaultButton(text = "Submit", onClick = { submitted = code }, enabled = code.length == 6)
                }
            }
        }

        rule.onNodeWithText("Sign the agreement").assertIsDisplayed()
        // The button shows its label in capitals and waits for a full code.
        rule.onNodeWithText("SUBMIT").assertIsNotEnabled()

        val field = rule.onNodeWithTag("code")
        // Letters are refused, and the length rule's message shows once something was typed.
        field.performTextInput("12a")
        // The preceding 12a was dropped entirely, so after this input the field holds just 123: 3
        // of 6 digits.
        field.performTextInput("123")
        rule.onNodeWithText("Enter all 6 digits").assertIsDisplayed()
        // More digits than the code holds are refused as a whole.
        field.performTextInput("4567")
        // The preceding 4567 would have made 7 digits and was dropped; 456 makes exactly 6.
        field.performTextInput("456")
        // assertTextEquals lists both the label and the value, since both are text of the field's
        // node.
        field.assertTextEquals("Code", "123456")
        rule.onNodeWithText("Enter all 6 digits").assertDoesNotExist()

        rule.onNodeWithText("SUBMIT").assertIsEnabled().performClick()
        // The back icon is found by the content description given to the bar.
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals("123456", submitted)
        assertEquals(1, backs)
    }

    @Test
    fun queuedDialogRunsTheActionOfTheButtonPressed() {
        var confirmed = 0
        var dismissed = 0
        // Each button is meant to run only its own action, which the counts check.
        val dialog = Feedback.Dialog(
            title = "Leave the form?",
            message = "The details typed so far are lost.",
            dismissAction = { dismissed++ },
            confirmAction = { confirmed++ },
            confirmLabel = "Leave",
            dismissLabel = "Stay",
        )
        // flowOf emits the dialog once, and DefaultScreenUI shows it over the content.
        rule.setContent { AppTheme { DefaultScreenUI(uiComponents = flowOf(dialog)) { Text("Form") } } }

        rule.onNodeWithText("Leave").performClick()
        assertEquals(1, confirmed)
        assertEquals(0, dismissed)
    }

    @Test
    fun phoneNumberGroupsAPartlyTypedNumber() {
        // Five digits are grouped as three, then the remaining two.
        assertEquals("123-45", formatPhoneNumber("12345"))
    }

    @Test
    fun dropdownReopenedAfterAPickListsEveryOption() {
        // Snapshot state created outside setContent, so a pick feeds back into the dropdown and
        // recomposes it.
        var picked by mutableStateOf<String?>(null)
        rule.setContent {
            AppTheme {
                SearchableDropdown("Brand", listOf("Apple", "Samsung", "Nokia"), picked, { picked = it }, { it })
            }
        }

        rule.onNodeWithText("Brand").performClick()
        // The host window reports no visible frame, so the menu gets no height: its item is
        // pressed through its click action rather than a touch.
        rule.onNodeWithText("Samsung").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("Samsung", picked)
        // Reopened after a pick, the menu must list the other options again, such as Apple.
        rule.onNodeWithText("Brand").performClick()
        rule.onNodeWithText("Apple").assertExists()
        // Only opening the menu leaves the pick unchanged.
        assertEquals("Samsung", picked)
    }

    @Test
    fun countdownStopsAtZero() {
        val ticks = mutableListOf<Int>()
        var finishes = 0
        // With autoAdvance off, time moves only through advanceTimeBy.
        rule.mainClock.autoAdvance = false
        rule.setContent { Countdown(seconds = 2, onFinish = { finishes++ }, onTick = { ticks += it }) { Text("$it s") } }

        // 5 s is well past the 2 s countdown: ticks come at 1 and 0, there is one finish, and
        // nothing follows zero.
        rule.mainClock.advanceTimeBy(5_000)
        assertEquals(listOf(1, 0), ticks)
        assertEquals(1, finishes)
    }

    @Test
    fun codeInputKeepsItsErrorAndButtonsInABoundedColumn() {
        rule.setContent {
            AppTheme {
                Column(Modifier.fillMaxSize()) {
                    // Placed in a bounded Column; the error text and the Paste button must both
                    // still show.
                    PinInput(pinLength = 4, onPinChange = {}, error = PinEnterStringKeys.pinEnterInvalidPin)
                }
            }
        }

        rule.onNodeWithText("PIN is incorrect").assertIsDisplayed()
        rule.onNodeWithText("Paste").assertIsDisplayed()
    }

    @Test
    fun actionHandlerCallsTheLatestCallback() {
        // One slot of extra buffer lets tryEmit succeed while no collector is suspended.
        val actions = MutableSharedFlow<Any>(extraBufferCapacity = 1)
        var screen by mutableStateOf("first")
        val handled = mutableListOf<String>()
        rule.setContent {
            // Each composition captures the current name in a new lambda.
            val name = screen
            ActionHandler(actions) { handled += "$name: $it" }
        }

        // Changed before any action is sent, and waitForIdle lets the recomposition run.
        screen = "second"
        rule.waitForIdle()
        actions.tryEmit("go")
        rule.waitForIdle()
        // Only the latest lambda handled the action, so the entry reads second and not first.
        assertEquals(listOf("second: go"), handled)
    }

    @Test
    fun permissionGateFollowsGrantedAndRationaleStatus() {
        val app = RuntimeEnvironment.getApplication()
        // Background location is granted; the camera is not granted but has a rationale to show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        rule.setContent {
            Column {
                gatePermissions(listOf(Permission.LOCATION_BACKGROUND)) { Text("Tracking") }
                gatePermissions(listOf(Permission.CAMERA)) { Text("Camera") }
            }
        }

        // Granted background location opens the content; the denied camera asks with its reason.
        rule.onNodeWithText("Tracking").assertIsDisplayed()
        // Only the camera gate shows the rationale text.
        rule.onNodeWithText("These permissions are needed", substring = true).assertIsDisplayed()
    }

    @Test
    fun deniedBackgroundLocationKeepsAskingWithItsReason() {
        val app = RuntimeEnvironment.getApplication()
        // Not granted, with the rationale flag set.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true)
        rule.setContent { gatePermissions(listOf(Permission.LOCATION_BACKGROUND)) { Text("Tracking") } }

        rule.onNodeWithText("Tracking").assertDoesNotExist()
        rule.onNodeWithText("Background location permission is needed", substring = true).assertIsDisplayed()
    }

    @Test
    fun permissionScreenShowsTheRationaleAfterADenial() {
        // Koin runs with the app's modules and the sandbox application as context while
        // WithPermission is composed; the finally block stops it even when an assertion fails.
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(appModules())
        }
        try {
            lateinit var activity: ComponentActivity
            rule.setContent {
                // The rule's host activity is captured to reach its shadow and to deliver the
                // permission result.
                activity = LocalContext.current as ComponentActivity
                WithPermission(Permission.CAMERA) { Text("Camera") }
            }
            // Before any answer, the screen asks for the permissions.
            rule.onNodeWithText("Please grant the required permissions", substring = true).assertIsDisplayed()

            // The user denies the system dialog the screen opened, and the system now asks for a reason.
            shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
            // The request the screen made; its code and permissions are sent back below with a
            // denial.
            val request = shadowOf(activity).lastRequestedPermission
            // Delivered on the UI thread, where permission results arrive.
            rule.runOnUiThread {
                activity.onRequestPermissionsResult(
                    request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
                )
            }
            rule.onNodeWithText("These permissions are needed", substring = true).assertIsDisplayed()
        } finally {
            stopKoin()
        }
    }

    @Test
    fun bottomBarSelectsOnlyTheCurrentTabAndATapOpensAnother() {
        rule.setContent {
            AppTheme {
                val navController = rememberNavController()
                Column {
                    // The string route start matches no tab.
                    NavHost(navController, startDestination = "start", modifier = Modifier.weight(1f)) {
                        composable("start") { Text("Start") }
                        composable<FirstTab> { Text("First screen") }
                        composable<SecondTab> { Text("Second screen") }
                    }
                    // Each Tab pairs a serializable route object with its label.
                    BottomNavigationUI(navController, listOf(Tab(FirstTab, "First"), Tab(SecondTab, "Second")))
                }
            }
        }
        val first = rule.onNode(isSelectable() and hasText("First"))
        val second = rule.onNode(isSelectable() and hasText("Second"))
        // A route of no tab, without dots, selects none.
        first.assertIsNotSelected()
        second.assertIsNotSelected()

        // A click navigates to SecondTab, and the selected state follows the current route.
        second.performClick()
        rule.onNodeWithText("Second screen").assertIsDisplayed()
        second.assertIsSelected()
        first.assertIsNotSelected()
    }
}

/**
 * Serializable so that composable<FirstTab> can build its route from the object.
 */
@Serializable
internal object FirstTab : Named

@Serializable
internal object SecondTab : Named

/**
 * A minimal NavItem: the same Home icon outlined and filled, no custom icon and a fixed title.
 */
private class Tab(override val route: Any, private val name: String) : NavItem {
    override val icon = Icons.Outlined.Home
    override val selectedIcon = Icons.Filled.Home
    override val customIcon: (@Composable () -> Unit)? = null
    override val title: String
        /**
         * The composable getter returns the fixed name.
         */
        @Composable get() = name
}
