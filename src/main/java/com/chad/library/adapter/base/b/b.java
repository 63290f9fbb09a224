package com.chad.library.adapter.base.b;

import com.a.a.R;

/**
 * Default footer whose three view ids all live in the layout returned by a().
 */
public final class b extends a_2 {

    @Override public int a() {
        return R.layout.brvah_quick_view_load_more;
    }

    @Override protected int e() {
        return R.id.load_more_loading_view;
    }

    @Override protected int c() {
        return R.id.load_more_load_fail_view;
    }

    @Override protected int b() {
        return R.id.load_more_load_end_view;
    }
}
