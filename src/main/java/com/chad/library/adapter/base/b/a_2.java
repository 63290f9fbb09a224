package com.chad.library.adapter.base.b;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Holds the load-more footer state and shows exactly one of its views per state.
 */
public abstract class a_2 {

    /***
     * 加载状态
     */
    private int a = 1;
    /**
     * Read only through f() when an end view exists.
     */
    private boolean b_3 = false;


    /**
     * 设置loadmore 的状态
     */
    public void a(int loadMoreStatus) {
        a = loadMoreStatus;
    }

    public int d() {
        return a;
    }

    /**
     * 根据加载状态设置各视图的显隐
     *
     * @param holder {@link BaseViewHolder}
     */
    public void a(BaseViewHolder holder) {
        // States: 1 hides all, 2 loading, 3 failed, 4 ended. Any other value leaves visibility as
        // it was.
        switch (a) {
            case 2: // 加载更多
                c(holder, true);
                b(holder, false);
                a(holder, false);
                break;
            case 3: // 加载失败
                c(holder, false);
                b(holder, true);
                a(holder, false);
                break;
            case 4: // 加载结束
                c(holder, false);
                b(holder, false);
                a(holder, true);
                break;
            case 1: // 隐藏加载更多控件
                c(holder, false);
                b(holder, false);
                a(holder, false);
                break;
            default:break;
        }
    }

    /**
     * 返回布局id
     */
    @LayoutRes
    public abstract int a();
    @IdRes
    protected abstract int e();
    @IdRes
    protected abstract int c();
    @IdRes
    protected abstract int b();

    /**
     * 加载结束视图是否隐藏
      */
    public final boolean f(){
        // An id of 0 means the layout has no end view, so it counts as hidden.
        if(b()==0){
            return true;
        }else{
            return b_3;
        }
    }

    private void c(BaseViewHolder holder, boolean visible) {
        holder.a(e(), visible);
    }

    private void b(BaseViewHolder holder, boolean visible) {
        holder.a(c(), visible);
    }
    private void a(BaseViewHolder holder, boolean visible) {
        final int id = b();
        // The end view is optional; id 0 skips the toggle.
        if(id!=0) {
            holder.a(id, visible);
        }
    }
}
