/*
 * Caches findViewById results in a SparseArray kept as the parent view's tag, so repeated lookups
 * of one id under that parent reuse the first result.
 */
package com.c.a.util;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder实现， 页面迭代的过程中采用缓存（tag）的方式来提升效率，让findViewById少调用
 */

public class ViewFinder {

    /**
     * 寻找缓存View
     *
     * @param parentView 父亲view
     * @param resId      view的id
     * @return 泛型view
     */

    public static <T extends View> T findViewCached(View parentView, int resId) {

        // The parent's tag must be unset or this cache; any other tag object fails this cast.
        SparseArray<View> viewCache = (SparseArray<View>) parentView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<>();
            parentView.setTag(viewCache);
        }

        View childView = viewCache.get(resId);
        if (childView == null) {
            childView = parentView.findViewById(resId);
            viewCache.put(resId, childView);
        }
        return (T) childView;
    }
}
