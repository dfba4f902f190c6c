/*
 * Draws the horizontal and vertical branding logos as full-width images whose height follows each
 * vector's own proportions. Both logos go through CustomImage, a thin wrapper over Image that
 * passes its modifier and description straight through.
 */
package app.ui.logo

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.BrandingIcons
import app.icons.brandingLogoHorizontalBlackText
import app.icons.brandingLogoVerticalBlackText

@Composable
fun CustomImage(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String = "",
) {
    Image(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier,
    )
}

@Composable
fun ColumnScope.TextLogo(modifier: Modifier = Modifier) {
    val logoVector = BrandingIcons.brandingLogoHorizontalBlackText
    // The ratio is default width over default height. For example, a 200dp by 50dp vector gives 4,
    // so aspectRatio makes the image a quarter as tall as the column is wide.
    val ratio = logoVector.defaultWidth / logoVector.defaultHeight
    CustomImage(
        imageVector = logoVector,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio),
        contentDescription = "Logo",
    )
}

@Composable
fun ColumnScope.VerticalTextLogo(modifier: Modifier = Modifier) {
    val logoVector = BrandingIcons.brandingLogoVerticalBlackText
    // This uses the same ratio rule as TextLogo, so the vertical logo also keeps its proportions
    // at any column width.
    val ratio = logoVector.defaultWidth / logoVector.defaultHeight
    CustomImage(
        imageVector = logoVector,
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(ratio),
        contentDescription = "Logo",
    )
}
