/*
 * On first read, builds the 1520 by 725.8 vector behind this BrandingIcons property and keeps it
 * in the file's private holder. The getter checks that holder first, so later reads skip the
 * builder. The vector has seven filled paths: six black ones in the lower band, from y 419.7 to
 * 721.2, and one with a gradient fill in the upper band, from y 5.5 to 357.1. Nearly every command
 * is relative, so each point is the moveTo plus every step before it, and editing one command
 * moves everything after it in that path.
 */
package app.icons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Holds the vector after its first build, so later reads return the same instance instead of
 * rebuilding all paths.
 */
private var brandingLogoVector: ImageVector? = null

/**
 * The first read builds the vector and stores it in the holder at 15. Every later read returns
 * that stored instance.
 */
val BrandingIcons.brandingLogoVerticalBlackText: ImageVector
    get() {
        // The holder starts null, so only the first read falls through to the builder below.
        if (brandingLogoVector != null) {
            return brandingLogoVector!!
        }
        // Viewport size equals default size, so one viewport unit is one dp when drawn at default
        // size. The aspect ratio is 1520 : 725.8, about 2.09 : 1.
        return ImageVector.Builder(
            name = "BrandingLogoVerticalBlackText",
            defaultWidth = 1520f.dp,
            defaultHeight = 725.8f.dp,
            viewportWidth = 1520f,
            viewportHeight = 725.8f,
        ).apply {
            // A stroke width of 0 leaves only the fill visible. The stroke cap, join and miter
            // settings have no visible effect.
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Every later command except a close is relative to the current point, so moving
                // this start point moves the whole shape. The first line ends at (9.9 + 20.7,
                // 686.8 - 210.4) = (30.6, 476.4).
                moveTo(9.9f, 686.8f)
                lineToRelative(20.7f, -210.4f)
                // Rounds the top-left corner to (73.1, 437.7). The second control shares y 437.7
                // with the end, so the reflected control (96.1, 437.7) keeps the edge level.
                curveToRelative(2.3f, -23.4f, 19.5f, -38.7f, 42.5f, -38.7f)
                // The reflective commands mirror the previous curve's second control point.
                // Changing or reordering the curve before one changes this segment's shape too.
                reflectiveCurveToRelative(44.5f, 14.4f, 52.7f, 35.9f)
                // Runs down to (189.4, 634.0), the lowest point of the outer notch, and the next
                // line climbs back to (249.9, 473.9).
                lineToRelative(63.6f, 160.4f)
                lineToRelative(60.5f, -160.1f)
                // The second rounded top runs through (302.2, 437.6) to (344.4, 476.3), level with
                // the first.
                curveToRelative(8.2f, -21.9f, 29.3f, -36.3f, 52.3f, -36.3f)
                reflectiveCurveToRelative(40.2f, 15.2f, 42.2f, 38.7f)
                // The right outer edge ends at (364.7, 686.7).
                lineToRelative(20.3f, 210.4f)
                // The curve and its reflection round the right foot, reaching (339.7, 714.4) and
                // returning to (309.6, 686.7).
                curveToRelative(1.5f, 16.8f, -8.2f, 27.7f, -25.0f, 27.7f)
                reflectiveCurveToRelative(-28.5f, -10.9f, -30.1f, -27.7f)
                // The inner edge climbs to (294.0, 507.9), and the diagonal then falls to (212.8,
                // 698.0).
                lineToRelative(-15.6f, -178.8f)
                lineToRelative(-81.2f, 190.1f)
                // Two explicit curves round the bottom of the middle point, through (188.2, 714.0)
                // to (163.2, 697.6). A reflective second curve would put its first control at
                // (177.7, 713.6) instead of (177.3, 714.0), so writing it that way would change
                // the shape.
                curveToRelative(-4.3f, 9.8f, -14.1f, 16.4f, -24.6f, 16.0f)
                curveToRelative(-10.9f, 0.0f, -20.7f, -6.6f, -25.0f, -16.4f)
                // The inner corner lands at (80.8, 507.9), at the same height as the one on the
                // right.
                lineToRelative(-82.4f, -189.7f)
                lineToRelative(-16.0f, 178.8f)
                // The left foot dips to y 714.4 and comes back up to (9.7, 686.7), which is 0.2
                // left of and 0.1 above the start, so the final close spans that small gap.
                curveToRelative(-1.2f, 16.8f, -13.3f, 27.7f, -30.1f, 27.7f)
                reflectiveCurveToRelative(-26.6f, -10.9f, -25.0f, -27.7f)
                // This is a zero-length segment. The close after it draws the edge back to the
                // start point.
                horizontalLineToRelative(0.0f)
                close()
            }
            // The black paths repeat the same style block, so a change of fill or stroke has to be
            // made in each one.
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The inner subpath from 73 winds the opposite way to this outer one. Under the
                // non-zero default fill rule that makes it a hole, so reversing its direction
                // would fill it in.
                moveTo(486.4f, 507.2f)
                // Four quarter curves trace the outer loop from (486.4, 507.2) through (596.9,
                // 614.2), (486.4, 721.2) and (375.9, 614.2). The loop closes exactly at its start
                // and is 221 wide and 214 tall.
                curveToRelative(69.1f, 0.0f, 110.5f, 36.7f, 110.5f, 107.0f)
                reflectiveCurveToRelative(-41.8f, 107.0f, -110.5f, 107.0f)
                reflectiveCurveToRelative(-110.5f, -36.3f, -110.5f, -107.0f)
                reflectiveCurveToRelative(42.2f, -107.0f, 110.5f, -107.0f)
                close()
                // The inner loop passes (551.6, 612.2), (486.4, 547.8) and (421.2, 614.9). That
                // leaves a band 40.6 thick at the top, 42.6 at the bottom and 45.3 at each side.
                moveTo(487.2f, 678.6f)
                curveToRelative(38.2f, 0.0f, 64.4f, -28.9f, 64.4f, -66.4f)
                reflectiveCurveToRelative(-27.7f, -64.4f, -65.2f, -64.4f)
                reflectiveCurveToRelative(-65.2f, 28.5f, -65.2f, 67.1f)
                reflectiveCurveToRelative(30.8f, 63.6f, 66.0f, 63.6f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Same command list as the path at 37, shifted right by 612.2 (622.1 - 9.9). Both
                // copies must be edited to keep the two shapes identical.
                moveTo(622.1f, 686.8f)
                // This copy's right outer edge ends at x 976.9 (364.7 + 612.2), 16 left of the
                // next shape's leftmost point at x 992.9.
                lineToRelative(20.7f, -210.4f)
                curveToRelative(2.3f, -23.4f, 19.5f, -38.7f, 42.5f, -38.7f)
                reflectiveCurveToRelative(44.5f, 14.4f, 52.7f, 35.9f)
                lineToRelative(63.6f, 160.4f)
                lineToRelative(60.5f, -160.1f)
                curveToRelative(8.2f, -21.9f, 29.3f, -36.3f, 52.3f, -36.3f)
                reflectiveCurveToRelative(40.2f, 15.2f, 42.2f, 38.7f)
                lineToRelative(20.3f, 210.4f)
                curveToRelative(1.5f, 16.8f, -8.2f, 27.7f, -25.0f, 27.7f)
                reflectiveCurveToRelative(-28.5f, -10.9f, -30.1f, -27.7f)
                lineToRelative(-15.6f, -178.8f)
                lineToRelative(-81.2f, 190.1f)
                curveToRelative(-4.3f, 9.8f, -14.1f, 16.4f, -24.6f, 16.0f)
                curveToRelative(-10.9f, 0.0f, -20.7f, -6.6f, -25.0f, -16.4f)
                lineToRelative(-82.4f, -189.7f)
                lineToRelative(-16.0f, 178.8f)
                curveToRelative(-1.2f, 16.8f, -13.3f, 27.7f, -30.1f, 27.7f)
                reflectiveCurveToRelative(-26.6f, -10.9f, -25.0f, -27.7f)
                horizontalLineToRelative(0.0f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The outline starts on a short notch: up 7.8 to (1161.5, 698.5), then to (1156.4,
                // 702.8), where the bottom curve begins.
                moveTo(1161.5f, 706.3f)
                verticalLineToRelative(-7.8f)
                lineToRelative(-5.1f, 4.3f)
                curveToRelative(-18.0f, 13.7f, -40.2f, 15.6f, -63.2f, 15.6f)
                // From (1093.2, 718.4), this curve sweeps to the leftmost point (992.9, 614.2).
                // The reflections then pass the top at (1090.9, 510.3) and reach (1156.5, 527.9).
                curveToRelative(-62.1f, 0.0f, -100.3f, -41.8f, -100.3f, -104.2f)
                reflectiveCurveToRelative(37.1f, -103.9f, 98.0f, -103.9f)
                reflectiveCurveToRelative(45.7f, 2.7f, 65.6f, 17.6f)
                // A second notch goes to (1161.6, 531.4), then up 9.0, and a corner curve leads to
                // (1170.6, 513.8), the start of the stem's flat top.
                lineToRelative(5.1f, 3.5f)
                verticalLineToRelative(-9.0f)
                curveToRelative(0.0f, -5.1f, 3.5f, -8.6f, 9.0f, -8.6f)
                horizontalLineToRelative(14.4f)
                curveToRelative(14.1f, 0.0f, 23.4f, 9.4f, 23.4f, 23.4f)
                // The stem at x 1208.4 runs 153.8 down, from y 537.2 to 691.0, the same length as
                // the stems of the next two shapes.
                verticalLineToRelative(153.8f)
                curveToRelative(0.0f, 14.1f, -9.4f, 23.4f, -23.4f, 23.4f)
                horizontalLineToRelative(-15.2f)
                curveToRelative(-5.1f, 0.0f, -8.2f, -3.1f, -8.2f, -8.2f)
                horizontalLineToRelative(0.0f)
                close()
                // This inner subpath also winds opposite to the outer one above it, so it cuts a
                // hole. Its direction must stay reversed relative to that outline.
                moveTo(1102.6f, 675.8f)
                // The hole reaches right to (1161.5, 615.3), top to (1102.6, 552.8) and left to
                // (1039.4, 614.1), and it closes exactly on its start.
                curveToRelative(32.4f, 0.0f, 58.9f, -28.5f, 58.9f, -60.5f)
                reflectiveCurveToRelative(-24.2f, -62.5f, -58.9f, -62.5f)
                reflectiveCurveToRelative(-63.2f, 23.4f, -63.2f, 61.3f)
                reflectiveCurveToRelative(27.3f, 61.7f, 63.2f, 61.7f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(1230.9f, 691.1f)
                // The left stem rises 153.8 to y 537.3, then a corner curve reaches the top at
                // (1254.3, 513.9).
                verticalLineToRelative(-153.8f)
                curveToRelative(0.0f, -14.1f, 9.4f, -23.4f, 23.4f, -23.4f)
                horizontalLineToRelative(7.0f)
                curveToRelative(9.8f, 0.0f, 16.4f, 6.6f, 16.8f, 16.4f)
                // The outline drops 16.4 to (1278.1, 546.7), and the step (5.5, -5.1) starts the
                // arch, which rises to (1350.0, 511.5) and comes down to (1422.2, 591.9).
                verticalLineToRelative(16.4f)
                lineToRelative(5.5f, -5.1f)
                curveToRelative(21.1f, -21.1f, 37.1f, -30.1f, 66.4f, -30.1f)
                curveToRelative(46.5f, 0.0f, 72.2f, 35.1f, 72.2f, 80.4f)
                // The right stem falls 99.2 to y 691.1, level with the left stem's bottom, and is
                // 46.0 wide (1376.2 to 1422.2).
                verticalLineToRelative(99.2f)
                curveToRelative(0.0f, 14.1f, -9.4f, 23.4f, -23.0f, 23.4f)
                reflectiveCurveToRelative(-23.4f, -9.4f, -23.0f, -23.0f)
                verticalLineToRelative(-50.4f)
                // The arch's inner edge runs up to (1375.4, 604.8), across the hollow's top at
                // (1330.9, 566.6) and down to (1277.8, 609.1).
                curveToRelative(0.0f, -11.7f, 0.4f, -24.2f, -0.8f, -36.3f)
                curveToRelative(-2.3f, -28.1f, -16.8f, -38.2f, -44.5f, -38.2f)
                reflectiveCurveToRelative(-53.1f, 10.1f, -53.1f, 42.5f)
                // The left stem's inner side drops 82.0 to y 691.1, making that stem 46.9 wide.
                // Its foot ends at (1231.0, 691.1), 0.1 from the start.
                verticalLineToRelative(82.0f)
                curveToRelative(0.0f, 14.1f, -9.4f, 23.4f, -23.4f, 23.4f)
                reflectiveCurveToRelative(-23.4f, -9.4f, -23.4f, -23.4f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                moveTo(1482.9f, 419.7f)
                // Four quarter curves draw the dot through (1510.2, 447.4), (1482.9, 474.7) and
                // (1455.6, 447.4), closing exactly at the top. Its right edge leaves 9.8 to the
                // viewport's 1520, about as much as the 9.7 the first shape leaves on the left.
                curveToRelative(16.4f, 0.0f, 27.3f, 10.9f, 27.3f, 27.7f)
                reflectiveCurveToRelative(-10.9f, 27.3f, -27.3f, 27.3f)
                reflectiveCurveToRelative(-27.3f, -10.9f, -27.3f, -27.3f)
                reflectiveCurveToRelative(10.5f, -27.7f, 27.3f, -27.7f)
                close()
                // This bar lies below the circle closed at 185, with its top near y 514 against
                // the circle's bottom near y 475. The two never overlap, so winding does not
                // matter here.
                moveTo(1459.9f, 691.1f)
                // The bar is 46.8 wide (1459.9 to 1506.7). Each end is rounded by a curve and its
                // reflection across that width, and the bar closes exactly on its start.
                verticalLineToRelative(-153.8f)
                curveToRelative(0.0f, -14.1f, 9.4f, -23.4f, 23.4f, -23.4f)
                reflectiveCurveToRelative(23.4f, 9.4f, 23.4f, 23.4f)
                verticalLineToRelative(153.8f)
                curveToRelative(0.0f, 14.1f, -9.4f, 23.4f, -23.4f, 23.4f)
                reflectiveCurveToRelative(-23.4f, -9.4f, -23.4f, -23.4f)
                close()
            }
            // Start and end share y 181.4, so the gradient runs only along x in viewport units. At
            // x 760, halfway between 427.3 and 1092.7, it shows the midpoint color. The end x
            // equals this path's rightmost start point.
            path(
                fill = Brush.linearGradient(
                    colorStops = arrayOf(
                        0f to Color(0xFF9500FF),
                        1f to Color(0xFFFF00A1)
                    ),
                    start = Offset(427.3f, 181.4f),
                    end = Offset(1092.7f, 181.4f)
                ),
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // The outline goes left and up from (1092.7, 357.0) to (847.8, 78.8), then two
                // short curves turn it back down at (809.8, 89.5).
                moveTo(1092.7f, 357.0f)
                curveToRelative(-208.0f, 15.0f, -187.1f, -138.6f, -244.9f, -278.2f)
                curveToRelative(-3.4f, -10.3f, -15.0f, -15.3f, -24.9f, -10.7f)
                curveToRelative(-9.1f, 2.9f, -16.5f, 11.5f, -13.1f, 21.4f)
                // Both control points equal this segment's start and end, so it draws a straight
                // edge of (88.3, 267.5), not a bend.
                curveToRelative(0.0f, 0.0f, 88.3f, 267.5f, 88.3f, 267.5f)
                // The straight edge before this ends at (898.1, 357.0), back on the start's y.
                // This curve and the next two pass (665.8, 162.1) and (609.2, 281.2) to the
                // leftmost point (427.2, 357.1), a tenth from the gradient's start x.
                curveToRelative(-169.6f, 8.3f, -194.4f, -62.4f, -232.3f, -194.9f)
                curveToRelative(-8.6f, -14.3f, -30.0f, 68.6f, -56.6f, 119.1f)
                curveToRelative(-26.5f, 61.5f, -112.3f, 80.7f, -182.0f, 75.9f)
                // This curve rises to (661.2, 148.4), so the line that follows runs (-50.3,
                // -142.9) to the highest anchor.
                curveToRelative(13.5f, -138.2f, 73.8f, -224.9f, 234.0f, -208.7f)
                // This is the one absolute command in the path. It stays at (610.9, 5.5) even if
                // moveTo at 210 is moved, while the relative commands around it would shift.
                lineTo(610.9f, 5.5f)
                // From (610.9, 5.5), the curves pass (800.0, 61.4) and (995.8, 68.6). The last
                // curve's second control equals its end, and it lands exactly on (1092.7, 357.0).
                curveToRelative(66.7f, 2.3f, 159.2f, -13.0f, 189.1f, 55.9f)
                curveToRelative(23.5f, -23.5f, 127.3f, -119.1f, 195.8f, 7.2f)
                curveToRelative(17.2f, 31.7f, 96.9f, 288.4f, 96.9f, 288.4f)
                close()
            }
        }.build().also { brandingLogoVector = it }
    }
