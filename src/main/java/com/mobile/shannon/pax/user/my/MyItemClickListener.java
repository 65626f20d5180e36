/*
 * Routes item clicks from a list adapter to one of three MyAdapter section handlers, passing the
 * captured backing list and the clicked position.
 */
package com.mobile.shannon.pax.user.my;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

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
        // Mode 0 handles tool items, mode 1 handles expert-service items, and any other value
        // handles setting items. Each handler gets the same list and position i.
        switch (this.mode) {
            case 0:
                this.this$0.onMyToolItemClick(this.list, i);
                return;
            case 1:
                this.this$0.onExpertServiceClick(this.list, i);
                return;
            default:
                this.this$0.onSettingItemClick(this.list, i);
                return;
        }
    }
}
