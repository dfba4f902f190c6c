package app.theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import theme.Dimens

/**
 * AppColors keeps each colour as Compose's packed Color value in a long (it is Java, which has no
 * value classes); this turns one back into a Color.
 */
fun themeColor(packed: Long): Color = Color(packed.toULong())

/** Tint of a field whose value has reached its full length. */
val completeColor: Color = themeColor(AppColors.getDarkGreen())

/** Test tag of the mobile phone field, so tests and tools can find it. */
fun phoneFieldTag(): String = "mobilePhoneField"

/** Text and spacing shared by the app's text buttons. */
object AppButtonStyle {

    /** Button labels are set bold in the theme's label style. */
    @Composable
    fun textStyle(): TextStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)

    /** Space kept around each button, so stacked buttons don't touch. */
    fun padding(): PaddingValues = PaddingValues(vertical = Dimens.spacingQuarter)
}
