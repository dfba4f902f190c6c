package app.theme;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapesKt {
    /**
     * Material3 Shapes order is extraSmall, small, medium, large, extraLarge, giving rounded
     * corners of 4, 8, 16, 24 and 32 dp.
     */
    private static final Shapes shapes = new Shapes(RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 4)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 8)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 24)), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 32)));

    public static final Shapes getShapes() {
        return shapes;
    }
}
