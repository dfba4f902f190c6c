/*
 * Declares drawable handles as lazily built extension properties, each naming one packaged image
 * file; the file-level opt-in permits APIs marked InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The -1 offset and size make the item span the whole JPEG file, not a byte slice.
 */
internal val StringKeys.DrawableIds.noImage: DrawableResource by lazy {
    DrawableResource(id = "drawable:no_image", items = setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.resources.common/drawable/no_image.jpg", -1L, -1L))
        )

}

/**
 * Points at an XML vector rather than a bitmap, again with no qualifiers.
 */
internal val StringKeys.DrawableIds.noWifi: DrawableResource by lazy {
      DrawableResource(id = "drawable:no_wifi", items = setOf(ResourceItem(setOf(), "composeResources/group.sunfinance.resources.common/drawable/no_wifi.xml", -1L, -1L)))
}

// Initialized but never exposed through an accessor.
private val StringKeys.DrawableIds.sliderIcon: DrawableResource by lazy {
      DrawableResource(id = "drawable:slider_icon", items = setOf(ResourceItem(setOf(), "composeResources/group.sunfinance.resources.common/drawable/slider_icon.xml", -1L, -1L)))
}
