package com.adapter.resource;

// Generated resource ids of the adapter's views.
public final class ViewIds {
    /**
     * Must equal the id the resource build assigns to this view.
     */
    public static final int brvah_quick_view_load_more = 2131361845;
}
