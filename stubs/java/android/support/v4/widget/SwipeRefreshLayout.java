// Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout (not on the class path).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout around one scrolling child. A downward pull while the child is scrolled to its top
 * starts a refresh and tells the listener; the refreshing state stays until the caller clears it.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows or clears the refreshing state. As in the library, this does not tell the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (!isEnabled() || refreshing || (child != null && child.canScrollVertically(-1))) {
            downY = -1;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A pull of 64dp or more from the top starts a refresh.
                if (downY >= 0 && event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
                    downY = -1;
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                    return true;
                }
                break;
            default:
                downY = -1;
        }
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
