// Stand-in for the barcode scanner's camera internals that this app's click dispatcher reaches:
// a small working replacement written from the app's calls.
package scanner;

/** Told when the torch changes, so that the panel's flash button follows it. */
public class CameraControlListener {
    public CameraControlPanel panel;
}
