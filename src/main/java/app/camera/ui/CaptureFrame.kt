/*
 * Fixed frame values for each capture mode; top copies start and bottom copies end unless passed
 * explicitly.
 */
package app.camera.ui

sealed class CaptureFrame(
    val start: Float,
    val top: Float = start,
    val end: Float,
    val bottom: Float = end
) {

    data object Id : CaptureFrame(0.32f, end = 0.06f)

    data object Selfie : CaptureFrame(0.18f, end = 0.06f)

}
