package com.mobile.shannon.pax.user.my;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * A single listener class serves three MyAdapter item lists. Mode picks the handler, and each
 * handler gets the shared list, the adapter and the clicked position.
 */
public final class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public final ArrayList list;
    public final int mode;
    public final MyAdapter this$0;

    public MyItemClickListener(ArrayList arrayList, MyAdapter myAdapter, int i) {
        this.mode = i;
        this.list = arrayList;
        this.this$0 = myAdapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (this.mode) {
            case 0:
                MyAdapter.onCreateViewHolder$lambda$4$lambda$3(this.list, this.this$0, i);
                return;
            case 1:
                MyAdapter.onCreateViewHolder$lambda$6$lambda$5$lambda$4(this.list, this.this$0, i);
                return;
            // Any mode other than 0 or 1 goes to this handler.
            default:
                MyAdapter.onCreateViewHolder$lambda$9$lambda$8(this.list, this.this$0, i);
                return;
        }
    }
}
