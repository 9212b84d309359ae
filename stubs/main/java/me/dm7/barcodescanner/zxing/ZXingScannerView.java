/*
 * Stand-in for the barcode scanner view of the "SimpleScanner" activities, which no package
 * registry serves: only the members the app calls. It opens the camera, decodes each preview frame
 * with ZXing and hands the first code it finds to the ResultHandler.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZXingScannerView extends FrameLayout implements Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private Camera camera;

    /**
     * Adds no preview surface, unlike the library's view, which shows the camera image behind a
     * viewfinder.
     */
    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            camera.setPreviewCallback(null);
            resultHandler.handleResult(result);
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        }
    }
}
