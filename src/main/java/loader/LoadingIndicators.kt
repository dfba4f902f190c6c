/*
 * Holds the app's loading visuals: a spinner composable sized by a whole number of dp, and a
 * full-screen column that centres the brand logo above that spinner.
 */
package loader

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.BrandingIcons
import app.icons.brandingLogo
import theme.Dimens

/**
 * The app's spinner, [size] dp across. It takes the content colour of where it sits, so inside a
 * button it matches the button's label.
 */
@Composable
fun CustomCircularProgressIndicator(
    modifier: Modifier = Modifier,
    size: Int = 48,
    strokeWidth: Dp = 4.dp,
    color: Color = LocalContentColor.current,
) {
    // The size is chained after the caller's modifier. Since the outer size constraint wins in
    // Compose, a size the caller already set takes precedence over [size].
    CircularProgressIndicator(
        modifier = modifier.size(size.dp),
        color = color,
        strokeWidth = strokeWidth,
    )
}

/** The brand logo with a spinner under it, centred in the space it is given; shown while the app starts. */
@Composable
fun LoadingWithLogoScreen(modifier: Modifier = Modifier) {
    // The logo's default sizes give the ratio used below: Dp divided by Dp is a plain Float, e.g.
    // 200.dp over 100.dp gives 2, so the height is half the width.
    val logo = BrandingIcons.brandingLogo
    // spacedBy with CenterVertically puts Dimens.spacingDoubled between the logo and the spinner
    // and centres the pair as one group.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(Dimens.spacingDoubled, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The logo keeps its own proportions at 40% of the width.
        Image(
            imageVector = logo,
            contentDescription = "Logo",
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .aspectRatio(logo.defaultWidth / logo.defaultHeight),
        )
        CustomCircularProgressIndicator()
    }
}
