// Replacement for the pdfviewpager library's PDFViewPager: a ViewPager over the pages of a local PDF file.
package es.voghdev.pdfviewpager.library;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.IOException;

public class PDFViewPager extends ViewPager {

    /** Throws when the file can't be opened as a PDF. */
    public PDFViewPager(Context context, String pdfPath) throws IOException {
        super(context);
        setAdapter(new PDFPagerAdapter(context, pdfPath));
    }
}
