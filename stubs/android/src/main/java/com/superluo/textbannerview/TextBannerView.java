// Replacement for the TextBannerView library's view, written from this app's calls: one line of
// text at a time, moving on to the next every few seconds; a tap reports the line shown.
package com.superluo.textbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends TextView {

    private static final long INTERVAL_MS = 3000;

    /** Told which line was tapped and where it stands in the list. */
    public interface ITextBannerItemClickListener {
        void onItemClick(String data, int position);
    }

    private final List<String> datas = new ArrayList<>();
    private int position = 0;
    private boolean running = false;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running || datas.isEmpty()) return;
            position = (position + 1) % datas.size();
            setText(datas.get(position));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<String> list) {
        datas.clear();
        datas.addAll(list);
        position = 0;
        setText(datas.isEmpty() ? "" : datas.get(0));
    }

    /** Starts moving through the lines. */
    public void a() {
        if (running) return;
        running = true;
        postDelayed(next, INTERVAL_MS);
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        setOnClickListener(v -> {
            if (listener != null && !datas.isEmpty()) listener.onItemClick(datas.get(position), position);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
