/*
 * Tracks the footer state of a paged list and maps it onto three child views of the footer row. A
 * subclass supplies the layout and the ids of the loading, failed and end views. setLoadMoreStatus
 * stores a state, and convert, called with the row's holder, shows at most one of the three views
 * and hides the rest with GONE. An end-view id of 0 means the layout has no end view, and both
 * convert and isLoadEndGone allow for that.
 */
package com.chad.library.adapter.base.b;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    /***
     * 加载状态
     */
    private int loadMoreStatus = 1;
    /**
     * Read only through isLoadEndGone() when an end view exists.
     */
    private boolean loadMoreEndGone = false;


    /**
     * 设置loadmore 的状态
     */
    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * 根据加载状态设置各视图的显隐
     *
     * @param holder {@link BaseViewHolder}
     */
    public void convert(BaseViewHolder holder) {
        // States outside 1 to 4 match no case and leave the three views as they were last set.
        switch (loadMoreStatus) {
            case 2: // 加载更多
                visibleLoading(holder, true);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            case 3: // 加载失败
                visibleLoading(holder, false);
                visibleLoadFail(holder, true);
                visibleLoadEnd(holder, false);
                break;
            case 4: // 加载结束
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, true);
                break;
            case 1: // 隐藏加载更多控件
                visibleLoading(holder, false);
                visibleLoadFail(holder, false);
                visibleLoadEnd(holder, false);
                break;
            default:break;
        }
    }

    /**
     * 返回布局id
     */
    @LayoutRes
    public abstract int getLayoutId();
    @IdRes
    protected abstract int getLoadingViewId();
    @IdRes
    protected abstract int getLoadFailViewId();
    @IdRes
    protected abstract int getLoadEndViewId();

    /**
     * 加载结束视图是否隐藏
      */
    public final boolean isLoadEndGone(){
        // With no end view there is nothing to show, so the answer is true whatever the flag
        // holds.
        if(getLoadEndViewId()==0){
            return true;
        }else{
            return loadMoreEndGone;
        }
    }

    private void visibleLoading(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadingViewId(), visible);
    }

    private void visibleLoadFail(BaseViewHolder holder, boolean visible) {
        holder.setVisible(getLoadFailViewId(), visible);
    }
    private void visibleLoadEnd(BaseViewHolder holder, boolean visible) {
        // An id of 0 means the layout has no end view, so the holder is not asked for it.
        final int id = getLoadEndViewId();
        if(id!=0) {
            holder.setVisible(id, visible);
        }
    }
}
