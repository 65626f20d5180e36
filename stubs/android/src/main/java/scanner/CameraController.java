// Stand-in for the barcode scanner's camera internals that this app's click dispatcher reaches:
// a small working replacement written from the app's calls.
package scanner;

import android.content.Context;
import android.hardware.Camera;
import camera.AutoFocusManager;

/** The open camera of the scanner, with its focus loop and torch state. */
public class CameraController {
    public Context context;
    public OpenCamera openCamera;
    public AutoFocusManager focusManager;
    public boolean isTorchOn;
    public final ParamsHelper paramsHelper = new ParamsHelper();
    public Object torchListener;

    public static class OpenCamera {
        public Camera camera;
    }

    public static class ParamsHelper {
        /** Writes the torch into [parameters]; the caller assigns them back to the camera. */
        public void setTorch(Camera.Parameters parameters, boolean on, boolean safeMode) {
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        }
    }
}
