/*
 * Dispatches clicks on the "my" page views to static handlers on MyAdapter. Each handler receives
 * only the adapter. An integer mode set at construction selects the handler, so one listener class
 * serves many buttons.
 */
package com.mobile.shannon.pax.user.my;

import android.view.View;

public final class MyAdapterClickListener implements View.OnClickListener {

    public final MyAdapter this$0;

    public MyAdapterClickListener(MyAdapter myAdapter, int i) {
        this.mode = i;
        this.this$0 = myAdapter;
    }

    /**
     * The field is declared after the constructor but, being final, is still assigned exactly once
     * there before any click can read it.
     */
    public final int mode;

    @Override
    public final void onClick(View view) {
        // Values 0 to 12 each map to a distinct handler, and cases 0 to 5 target handlers created
        // during view-holder creation. For example, mode 9 calls onUpdateViews$lambda$8.
        switch (this.mode) {
            case 0:
                MyAdapter.onCreateViewHolder$lambda$17$lambda$12(this.this$0);
                return;
            case 1:
                MyAdapter.onCreateViewHolder$lambda$17$lambda$13(this.this$0);
                return;
            case 2:
                MyAdapter.onCreateViewHolder$lambda$17$lambda$14(this.this$0);
                return;
            case 3:
                MyAdapter.onCreateViewHolder$lambda$15(this.this$0);
                return;
            case 4:
                MyAdapter.onCreateViewHolder$lambda$16(this.this$0);
                return;
            case 5:
                MyAdapter.onCreateViewHolder$lambda$17(this.this$0);
                return;
            case 6:
                MyAdapter.onUpdateViews$lambda$24(this.this$0);
                return;
            case 7:
                MyAdapter.onUpdateViews$lambda$25(this.this$0);
                return;
            case 8:
                MyAdapter.onWordItemClick$lambda$1$lambda$0(this.this$0);
                return;
            case 9:
                MyAdapter.onUpdateViews$lambda$8(this.this$0);
                return;
            case 10:
                MyAdapter.onUpdateViews$lambda$22(this.this$0);
                return;
            case 11:
                MyAdapter.onUpdateViews$lambda$23(this.this$0);
                return;
            case 12:
                MyAdapter.onUpdateViews$lambda$10(this.this$0);
                return;
            // Any value outside 0 to 12 lands here, including 13 and negative numbers, and calls
            // onUpdateViews$lambda$9.
            default:
                MyAdapter.onUpdateViews$lambda$9(this.this$0);
                return;
        }
    }
}
