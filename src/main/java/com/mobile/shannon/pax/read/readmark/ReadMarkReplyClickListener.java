package com.mobile.shannon.pax.read.readmark;

import android.view.View;

import com.mobile.shannon.pax.entity.read.ReadMarkReply;

/**
 * Shares ReadMarkDetailAdapter with ReadMarkDetailClickListener2 but passes a reply instead of a
 * detail.
 */
public final class ReadMarkReplyClickListener implements View.OnClickListener {
    public final ReadMarkReply reply;
    public final ReadMarkDetailAdapter adapter;
    public final int type;

    public ReadMarkReplyClickListener(ReadMarkDetailAdapter readMarkDetailAdapter, ReadMarkReply readMarkReply, int type) {
        this.type = type;
        this.adapter = readMarkDetailAdapter;
        this.reply = readMarkReply;
    }

    /**
     * The two-argument form fixes type 2, which selects g.
     */
    public ReadMarkReplyClickListener(ReadMarkReply readMarkReply, ReadMarkDetailAdapter readMarkDetailAdapter) {
        this.type = 2;
        this.reply = readMarkReply;
        this.adapter = readMarkDetailAdapter;
    }

    @Override
    public void onClick(final View v) {
        // Types 0 to 3 have their own branches. Any other value, including negatives, falls to e.
        switch (this.type) {
            case 0: {
                ReadMarkDetailAdapter.j(this.reply, this.adapter);
                return;
            }
            case 1: {
                ReadMarkDetailAdapter.d(this.reply, this.adapter);
                return;
            }
            case 2: {
                ReadMarkDetailAdapter.g(this.reply, this.adapter);
                return;
            }
            case 3: {
                ReadMarkDetailAdapter.c(this.reply, this.adapter);
                return;
            }
            default: {
                ReadMarkDetailAdapter.e(this.reply, this.adapter);
                return;
            }
        }
    }
}
