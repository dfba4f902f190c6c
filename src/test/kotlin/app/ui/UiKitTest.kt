package app.ui

import android.app.Application
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.identity.Named
import app.navigation3.BottomNavigationUI
import app.navigation3.NavItem
import app.ui.action.BackTopBar
import app.ui.action.spacerDefault
import app.ui.button.DefaultButton
import app.ui.field.ValidatedOutlinedNumberField
import kotlinx.serialization.Serializable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import theme.AppTheme
import validation.Validator

/**
 * A code form put together from the kit as the agreement-signing screen does: a back bar with a
 * title, a digits-only field with its length rule and the submit button, inside the app's theme;
 * and the bottom bar of the main shell over two tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UiKitTest {

    @get:Rule
    val rule = createComposeRule()

    @Test
    fun codeFormTakesDigitsUpToItsLengthAndSubmitsOnceComplete() {
        var backs = 0
        var submitted: String? = null
        rule.setContent {
            AppTheme {
                var code by remember { mutableStateOf("") }
                Column {
                    BackTopBar(onBack = { backs++ }, title = "Sign the agreement", contentDescription = "Close")
                    ValidatedOutlinedNumberField(
                        value = code,
                        onValueChange = { code = it },
                        modifier = Modifier.testTag("code"),
                        validators = setOf(Validator.MinLengthValidator(6, "Enter all 6 digits")),
                        maxLength = 6,
                        label = { Text("Code") },
                    )
                    spacerDefault()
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
        field.performTextInput("123")
        rule.onNodeWithText("Enter all 6 digits").assertIsDisplayed()
        // More digits than the code holds are refused as a whole.
        field.performTextInput("4567")
        field.performTextInput("456")
        field.assertTextEquals("Code", "123456")
        rule.onNodeWithText("Enter all 6 digits").assertDoesNotExist()

        rule.onNodeWithText("SUBMIT").assertIsEnabled().performClick()
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals("123456", submitted)
        assertEquals(1, backs)
    }

    @Test
    fun bottomBarSelectsOnlyTheCurrentTabAndATapOpensAnother() {
        rule.setContent {
            AppTheme {
                val navController = rememberNavController()
                Column {
                    NavHost(navController, startDestination = "start", modifier = Modifier.weight(1f)) {
                        composable("start") { Text("Start") }
                        composable<FirstTab> { Text("First screen") }
                        composable<SecondTab> { Text("Second screen") }
                    }
                    BottomNavigationUI(navController, listOf(Tab(FirstTab, "First"), Tab(SecondTab, "Second")))
                }
            }
        }
        val first = rule.onNode(isSelectable() and hasText("First"))
        val second = rule.onNode(isSelectable() and hasText("Second"))
        // A route of no tab, without dots, selects none.
        first.assertIsNotSelected()
        second.assertIsNotSelected()

        second.performClick()
        rule.onNodeWithText("Second screen").assertIsDisplayed()
        second.assertIsSelected()
        first.assertIsNotSelected()
    }
}

@Serializable
internal object FirstTab : Named

@Serializable
internal object SecondTab : Named

private class Tab(override val route: Any, private val name: String) : NavItem {
    override val icon = Icons.Outlined.Home
    override val selectedIcon = Icons.Filled.Home
    override val customIcon: (@Composable () -> Unit)? = null
    override val title: String
        @Composable get() = name
}
