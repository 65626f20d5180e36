package com.mobile.shannon.pax.widget

// The list footers that load the next page, under the names their adapters give them; all are
// PaxLoadMoreView.

typealias CustomLoadMoreView = PaxLoadMoreView

typealias LoadMoreView = PaxLoadMoreView

typealias CommonLoadMoreView = PaxLoadMoreView

typealias ListLoadMoreView = PaxLoadMoreView

typealias SimpleLoadMoreView = PaxLoadMoreView
