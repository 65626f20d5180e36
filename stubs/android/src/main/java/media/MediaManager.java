// Stand-in for the media SDK that the dubbing test screen starts: the toolkit that would merge the
// source video's audio with the companion and the recorded dub and mux them into a video. No such
// SDK can be had here, so init() sets nothing up.
package media;

public final class MediaManager {

    public static void init() {
    }
}
