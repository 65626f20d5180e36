// Replacement for jieba-android's segmenter: hands the segmenting to com.huaban:jieba-analysis, its dictionary loaded once in the background.
package jackmego.com.jieba_android;

import android.content.Context;

import com.huaban.analysis.jieba.SegToken;

import java.util.List;

public class JiebaSegmenter {

    public enum SegMode {
        INDEX(com.huaban.analysis.jieba.JiebaSegmenter.SegMode.INDEX),
        SEARCH(com.huaban.analysis.jieba.JiebaSegmenter.SegMode.SEARCH);

        final com.huaban.analysis.jieba.JiebaSegmenter.SegMode mode;

        SegMode(com.huaban.analysis.jieba.JiebaSegmenter.SegMode mode) {
            this.mode = mode;
        }
    }

    private static final JiebaSegmenter SINGLETON = new JiebaSegmenter();

    private com.huaban.analysis.jieba.JiebaSegmenter segmenter;

    private JiebaSegmenter() {
    }

    /** Starts loading the dictionary, which takes a while, off the calling thread. */
    public static void init(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SINGLETON.segmenter();
            }
        }, "JiebaSegmenter").start();
    }

    public static JiebaSegmenter getJiebaSegmenterSingleton() {
        return SINGLETON;
    }

    // Waits for a load under way, or loads here when init was not called.
    private synchronized com.huaban.analysis.jieba.JiebaSegmenter segmenter() {
        if (segmenter == null) {
            segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();
        }
        return segmenter;
    }

    /** Tokens in text order; their offsets index into text. */
    public List<SegToken> process(String text, SegMode mode) {
        return segmenter().process(text, mode.mode);
    }
}
