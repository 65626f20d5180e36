// Replacement for the pdfviewpager library's bitmap pool: the page bitmaps in use, one slot a page the pager keeps.
package es.voghdev.pdfviewpager.library.adapter;

import android.graphics.Bitmap;

public class SimpleBitmapPool {
    private final Bitmap[] bitmaps;

    SimpleBitmapPool(int poolSize) {
        bitmaps = new Bitmap[poolSize];
    }

    void put(int position, Bitmap bitmap) {
        bitmaps[position % bitmaps.length] = bitmap;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public int getPoolSize() {
        return bitmaps.length;
    }
}
