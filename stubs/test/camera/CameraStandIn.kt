// Stands in for the phone's camera device (and CameraX's camera2 back end that drives it) under
// Robolectric: Robolectric's camera2 shadows never complete a capture, and camera-testing is not
// served. The app keeps calling CameraX (ProcessCameraProvider, Preview, ImageCapture) unchanged;
// this host-side CameraXConfig gives CameraX one back camera whose still capture delivers the
// picture in the image file named by the system property `camera.standin.image`.
package camera

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.UseCase
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import javax.imageio.ImageIO

/**
 * Install with [install] before the camera screen asks for ProcessCameraProvider. The camera's
 * only output size is the image file's size, so CameraX neither crops nor scales the capture.
 */
object CameraStandIn {
    /** The system property that names the image file the camera "sees". */
    const val IMAGE_PROPERTY = "camera.standin.image"

    private const val CAMERA_ID = "0"
    private const val JPEG = 256

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // The capture pipeline of the bound ImageCapture reads from the newest reader it asked for.
    @Volatile
    private var reader: StandInImageReader? = null

    /**
     * Configures CameraX for this process. CameraX takes one configuration per process, so a
     * later call (another test in the same JVM) finds the stand-in already in place.
     */
    fun install() {
        val camera2 = Camera2Config.defaultConfig()
        val config =
            CameraXConfig.Builder
                .fromConfig(camera2)
                .setCameraFactoryProvider { _, _, _, _, _, _ -> cameraFactory() }
                .setDeviceSurfaceManagerProvider { _, _, _ -> surfaceManager() }
                .setUseCaseConfigFactoryProvider { context -> useCaseConfigFactory(camera2, context) }
                .build()
        try {
            ProcessCameraProvider.configureInstance(config)
        } catch (_: IllegalStateException) {
            // Already configured by an earlier install in this JVM.
        }
    }

    private fun imageFile(): File = File(System.getProperty(IMAGE_PROPERTY) ?: error("$IMAGE_PROPERTY is not set"))

    private fun imageSize(): Size {
        val image = ImageIO.read(imageFile())
        return Size(image.width, image.height)
    }

    /** The file's bytes as a JPEG, re-encoded only when the file holds another format. */
    private fun jpegBytes(): ByteArray {
        val bytes = imageFile().readBytes()
        if (bytes.size > 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte()) return bytes
        val out = ByteArrayOutputStream()
        ImageIO.write(ImageIO.read(bytes.inputStream()), "jpg", out)
        return out.toByteArray()
    }

    private fun cameraFactory(): CameraFactory {
        val coordinator = stub<CameraCoordinator>()
        val camera = camera()
        val ids = listOf(CameraIdentifier.create(CAMERA_ID))
        return stub(
            "getCamera" to { _ -> camera },
            "getAvailableCameraIds" to { _ -> setOf(CAMERA_ID) },
            "getCameraCoordinator" to { _ -> coordinator },
            "getCameraPresenceSource" to { _ -> ConstantObservable.withValue(ids) },
        )
    }

    private fun camera(): CameraInternal {
        val info = cameraInfo()
        val control = cameraControl()
        return stub(
            "getCameraInfoInternal" to { _ -> info },
            "getCameraInfo" to { _ -> info },
            "getCameraControlInternal" to { _ -> control },
            "getCameraControl" to { _ -> control },
            "getCameraState" to { _ -> ConstantObservable.withValue(CameraInternal.State.OPEN) },
            // As camera2's camera does, attaching starts each use case's session on a ready control.
            "attachUseCases" to { args ->
                (args[0] as Collection<*>).forEach { (it as UseCase).run { onSessionStart(); onCameraControlReady() } }
            },
            "detachUseCases" to { args -> (args[0] as Collection<*>).forEach { (it as UseCase).onSessionStop() } },
        )
    }

    private fun cameraInfo(): CameraInfoInternal =
        stub(
            "getCameraId" to { _ -> CAMERA_ID },
            "getLensFacing" to { _ -> CameraSelector.LENS_FACING_BACK },
            "getImplementationType" to { _ -> CameraInfo.IMPLEMENTATION_TYPE_FAKE },
            "getSupportedResolutions" to { _ -> listOf(imageSize()) },
            "getSupportedOutputFormats" to { _ -> setOf(JPEG, 34, 35) },
            "getSupportedDynamicRanges" to { _ -> setOf(DynamicRange.SDR) },
            "getSensorRect" to { _ -> imageSize().let { Rect(0, 0, it.width, it.height) } },
            "getTimebase" to { _ -> Timebase.UPTIME },
            "getCameraQuirks" to { _ -> Quirks(emptyList()) },
            "getEncoderProfilesProvider" to { _ -> EncoderProfilesProvider.EMPTY },
            "getTorchState" to { _ -> MutableLiveData(0) },
            "getZoomState" to { _ -> MutableLiveData<Any>() },
            "getCameraState" to { _ -> MutableLiveData<Any>() },
        )

    private fun cameraControl(): CameraControlInternal =
        stub(
            "getSessionConfig" to { _ -> SessionConfig.defaultEmptySessionConfig() },
            "getInteropConfig" to { _ -> OptionsBundle.emptyBundle() },
            "submitStillCaptureRequests" to { args ->
                @Suppress("UNCHECKED_CAST")
                val configs = args[0] as List<CaptureConfig>
                mainHandler.post { configs.forEach(::capture) }
                // The returned future is already complete before the capture runs on the main
                // looper, whereas camera2's future completes only after the capture does.
                Futures.immediateFuture(configs.map { null })
            },
        )

    /** One still capture: the request starts, its image reaches the reader, the request completes. */
    private fun capture(config: CaptureConfig) {
        config.cameraCaptureCallbacks.forEach { it.onCaptureStarted(config.id) }
        val size = imageSize()
        val image = StandInImageProxy(jpegBytes(), size, StandInImageInfo(config.tagBundle))
        reader?.deliver(image) ?: error("no image reader was created for the capture")
        config.cameraCaptureCallbacks.forEach {
            // The result carries no metadata, unlike camera2, which passes the device's real
            // capture result.
            it.onCaptureCompleted(config.id, CameraCaptureResult.EmptyCameraCaptureResult())
        }
    }

    private fun surfaceManager(): CameraDeviceSurfaceManager =
        stub(
            "transformSurfaceConfig" to { _ ->
                SurfaceConfig.create(SurfaceConfig.ConfigType.JPEG, SurfaceConfig.ConfigSize.MAXIMUM)
            },
            // Each use case gets the first size CameraX found acceptable among the camera's sizes.
            "getSuggestedStreamSpecs" to { args ->
                @Suppress("UNCHECKED_CAST")
                val sizes = args[3] as Map<androidx.camera.core.impl.UseCaseConfig<*>, List<Size>>
                SurfaceStreamSpecQueryResult(
                    sizes.mapValues { (_, list) -> StreamSpec.builder(list.firstOrNull() ?: imageSize()).build() },
                    emptyMap(),
                    30,
                )
            },
        )

    /** camera2's defaults, with ImageCapture reading its images from the stand-in's reader. */
    private fun useCaseConfigFactory(
        camera2: CameraXConfig,
        context: Context,
    ): UseCaseConfigFactory {
        val defaults = camera2.getUseCaseConfigFactoryProvider(null)!!.newInstance(context)
        val readers =
            ImageReaderProxyProvider { width, height, format, maxImages, _ ->
                StandInImageReader(width, height, format, maxImages).also { reader = it }
            }
        return UseCaseConfigFactory { type, mode ->
            val config = MutableOptionsBundle.from(defaults.getConfig(type, mode) ?: OptionsBundle.emptyBundle())
            if (type == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
                config.insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, readers)
            }
            OptionsBundle.from(config)
        }
    }

    private class StandInImageReader(
        private val width: Int,
        private val height: Int,
        private val format: Int,
        private val maxImages: Int,
    ) : ImageReaderProxy {
        private val images = ArrayDeque<ImageProxy>()
        private var listener: ImageReaderProxy.OnImageAvailableListener? = null
        private var executor: Executor? = null
        private val target by lazy { Surface(SurfaceTexture(0)) }

        fun deliver(image: ImageProxy) {
            synchronized(images) { images.addLast(image) }
            val current = listener ?: return
            executor?.execute { current.onImageAvailable(this) }
        }

        override fun acquireLatestImage(): ImageProxy? =
            synchronized(images) { images.removeLastOrNull().also { images.clear() } }

        /**
         * maxImages is stored but never enforced here, whereas Android's ImageReader throws
         * IllegalStateException once maxImages images are acquired and not yet closed.
         */
        override fun acquireNextImage(): ImageProxy? = synchronized(images) { images.removeFirstOrNull() }

        /**
         * Only the listener is dropped here, while a real ImageReader's close also releases its
         * surface and every image it handed out.
         */
        override fun close() = clearOnImageAvailableListener()

        override fun getHeight() = height

        override fun getWidth() = width

        override fun getImageFormat() = format

        override fun getMaxImages() = maxImages

        override fun getSurface(): Surface = target

        override fun setOnImageAvailableListener(
            listener: ImageReaderProxy.OnImageAvailableListener,
            executor: Executor,
        ) {
            this.listener = listener
            this.executor = executor
        }

        override fun clearOnImageAvailableListener() {
            listener = null
            executor = null
        }
    }

    /** A JPEG frame: plane 0 holds the whole encoded file, as with camera2's JPEG output. */
    private class StandInImageProxy(
        bytes: ByteArray,
        private val size: Size,
        private val info: ImageInfo,
    ) : ImageProxy {
        private val plane =
            object : ImageProxy.PlaneProxy {
                private val buffer = ByteBuffer.wrap(bytes)

                override fun getRowStride() = 0

                override fun getPixelStride() = 0

                override fun getBuffer(): ByteBuffer = buffer
            }
        private var crop = Rect(0, 0, size.width, size.height)

        /**
         * Closing does nothing here, unlike camera2's ImageProxy, whose close releases the wrapped
         * image back to its ImageReader, so images here are never returned to or counted against
         * the reader.
         */
        override fun close() {}

        override fun getCropRect() = Rect(crop)

        override fun setCropRect(rect: Rect?) {
            crop = rect?.let(::Rect) ?: Rect(0, 0, size.width, size.height)
        }

        override fun getFormat() = JPEG

        override fun getHeight() = size.height

        override fun getWidth() = size.width

        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)

        override fun getImageInfo() = info

        /**
         * Always null here, whereas camera2's ImageProxy returns the android.media.Image it wraps.
         */
        override fun getImage(): Image? = null
    }

    private class StandInImageInfo(
        private val tags: TagBundle,
    ) : ImageInfo {
        /**
         * The timestamp is the JVM clock when this info object is built, not the sensor timestamp
         * that camera2 reads from the capture result.
         */
        private val timestamp = System.nanoTime()

        override fun getTagBundle() = tags

        override fun getTimestamp() = timestamp

        /**
         * Rotation is fixed at 0 here, as is the EXIF orientation below, whereas camera2 derives
         * both from the sensor orientation and the target rotation.
         */
        override fun getRotationDegrees() = 0

        override fun getSensorToBufferTransformMatrix() = Matrix()

        override fun populateExifData(exifBuilder: ExifData.Builder) {
            exifBuilder.setOrientationDegrees(0)
        }
    }

    /**
     * An implementation of interface [T] that answers the named members with the given functions,
     * runs the interface's own default members, and gives empty answers for the rest, which the
     * bound use cases do not rely on.
     */
    private inline fun <reified T> stub(vararg answers: Pair<String, (Array<Any?>) -> Any?>): T {
        val byName = answers.toMap()
        val handler =
            InvocationHandler { proxy, method, args ->
                val arguments = args ?: emptyArray()
                byName[method.name]?.let { return@InvocationHandler it(arguments) }
                when {
                    method.declaringClass == Any::class.java -> objectMember(proxy, method, arguments)
                    method.isDefault -> InvocationHandler.invokeDefault(proxy, method, *arguments)
                    else -> emptyAnswer(method.returnType)
                }
            }
        return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java), handler) as T
    }

    private fun objectMember(
        proxy: Any,
        method: Method,
        args: Array<Any?>,
    ): Any? =
        when (method.name) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            else -> "CameraStandIn@" + Integer.toHexString(System.identityHashCode(proxy))
        }

    private fun emptyAnswer(type: Class<*>): Any? =
        when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Float.TYPE -> 0f
            List::class.java -> emptyList<Any>()
            Set::class.java -> emptySet<Any>()
            Map::class.java -> emptyMap<Any, Any>()
            ListenableFuture::class.java -> Futures.immediateFuture(null)
            else -> null
        }
}
