// Replacement for the pdfviewpager library's RemotePDFViewPager: downloads a PDF into the cache folder; the listener then sets the adapter.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;

public class RemotePDFViewPager extends ViewPager {

    /**
     * The file is stored under the url's last path segment, the name that the listener hands to
     * PDFPagerAdapter.
     */
    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        String fileName = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        new DownloadFile(listener).download(url, new File(context.getCacheDir(), fileName));
    }
}
