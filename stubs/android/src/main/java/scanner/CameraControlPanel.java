// Stand-in for the barcode scanner's camera internals that this app's click dispatcher reaches:
// a small working replacement written from the app's calls.
package scanner;

import android.view.View;

/** The scanner's control strip: its camera and the flash button that shows the torch state. */
public class CameraControlPanel {
    public CameraController cameraController;
    public View flashView;
}
