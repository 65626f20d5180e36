// Stand-in for the barcode scanner's camera internals that this app's click dispatcher reaches:
// a small working replacement written from the app's calls.
package camera;

import android.content.Context;
import android.hardware.Camera;

/** Keeps the camera focusing until stopped. */
public class AutoFocusManager implements Camera.AutoFocusCallback {
    private final Camera camera;
    private boolean running;

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
    }

    public void start() {
        running = true;
        camera.autoFocus(this);
    }

    public void stop() {
        running = false;
        camera.cancelAutoFocus();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (running) camera.autoFocus(this);
    }
}
