/*
 * Builds a left-pointing arrow as a Compose ImageVector the first time it is read, then returns
 * that same instance on every later read. The getter checks this file's private cache first and
 * only runs the builder when the cache is empty. It then stores the result, so the path is built
 * once per process. The viewport matches the default size, so one viewport unit is one dp at
 * 23.348 by 15.01.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * File-private, so each icon file keeps its own cache; it stays null until the getter first builds
 * the icon.
 */
private var cachedIcon: ImageVector? = null

val IconSet.ArrowLeftOutlined: ImageVector
    get() {
        val cached = cachedIcon
        if (cached != null) return cached

        val icon = ImageVector.Builder(
            name = "ArrowLeftOutlined",
            defaultWidth = 23.348.dp,
            defaultHeight = 15.01.dp,
            viewportWidth = 23.348f,
            viewportHeight = 15.01f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.EvenOdd
            ) {
                // One closed outline. It runs from the right end leftward along the shaft's top
                // edge at y 6.674, up the upper barb to (8.096, 1.428) with a rounded cap, and
                // down to the tip at (0.241, 6.915). The tip has a short 1.181 rounded end, then
                // comes the mirrored lower barb and the shaft's bottom edge at y 8.339.
                moveTo(23.348f, 7.508f)
                arcToRelative(0.834f, 0.834f, 0.0f, false, false, -0.834f, -0.834f)
                lineTo(2.848f, 6.674f)
                lineToRelative(5.248f, -5.246f)
                arcTo(0.835f, 0.835f, 0.0f, true, false, 6.911f, 0.245f)
                lineToRelative(-6.67f, 6.67f)
                arcToRelative(0.834f, 0.834f, 0.0f, false, false, 0.0f, 1.181f)
                lineToRelative(6.67f, 6.67f)
                arcToRelative(0.835f, 0.835f, 0.0f, true, false, 1.181f, -1.181f)
                lineToRelative(-5.248f, -5.246f)
                lineTo(22.511f, 8.339f)
                arcTo(0.834f, 0.834f, 0.0f, false, false, 23.348f, 7.508f)
                close()
            }
        }.build()

        cachedIcon = icon
        return icon
    }
