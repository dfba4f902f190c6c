/*
 * Lets a camera capture result stand in where image metadata is expected; the result is held as
 * given and exposed through getDelegate.
 */
package app.zoom;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

/**
 * Adapts a CameraCaptureResult to ImageInfo by forwarding each call to the wrapped delegate, except
 * getRotationDegrees().
 */
public final class ZoomStateAdapter implements ImageInfo {
    private final CameraCaptureResult delegate;

    public ZoomStateAdapter(CameraCaptureResult delegate) {
        this.delegate = delegate;
    }

    @Override // ImageInfo
    public void populateExifData(ExifData.Builder observer) {
        this.delegate.populateExifData(observer);
    }

    @Override // ImageInfo
    public int getFlashState() {
        // Converts the delegate's flash state value to ImageInfo's int form via toFlashState.
        return this.delegate.getFlashState().toFlashState();
    }

    @Override // ImageInfo
    public TagBundle getTagBundle() {
        return this.delegate.getTagBundle();
    }

    @Override // ImageInfo
    public int getRotationDegrees() {
        // Reports zero for every capture; the delegate is not consulted for orientation.
        return 0;
    }

    public CameraCaptureResult getDelegate() {
        return this.delegate;
    }

    @Override // ImageInfo
    public long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}
