/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry serves: a ViewGroup
   around one content view. Pulling the content down past the header's height when it is at its top, or
   autoRefresh(), shows the header and calls the OnRefreshListener; finishRefresh() hides the header again. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The header and content jump straight to each offset through setTranslationY, with no animation,
 * unlike the library's SmartRefreshLayout, which animates the header in on a refresh and springs
 * the content back when it ends.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int HEADER_HEIGHT_DP = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int headerHeight;
    private final int touchSlop;
    private View header;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Any View can be the header in this stub, unlike the library, whose setRefreshHeader takes a
     * RefreshHeader.
     */
    public RefreshLayout setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        moveTo(offset);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    /** Starts a refresh as a pull would: the header shows and the listener is called on the main thread. */
    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    /** Ends the refresh and hides the header; may be called from any thread. */
    @Override
    public RefreshLayout finishRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                moveTo(0);
            }
        });
        return this;
    }

    /** Ends loading more. This layout starts no load-more (no OnLoadMoreListener is ever set), so there is
        nothing to end. */
    @Override
    public RefreshLayout finishLoadMore() {
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void moveTo(int offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing) {
                    moveTo((int) Math.max(0, (ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing) {
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
            } else {
                LayoutParams lp = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                width = Math.max(width, child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
                height = Math.max(height, child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.layout(0, getPaddingTop() - headerHeight, r - l, getPaddingTop());
            } else {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }
}
