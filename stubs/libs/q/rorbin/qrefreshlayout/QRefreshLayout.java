package q.rorbin.qrefreshlayout;

// Stands in for q.rorbin:QRefreshLayout: a FrameLayout around one scrolling view. Dragging down while
// that view is at its top refreshes; dragging up at its end loads more, when load-more is enabled.

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class QRefreshLayout extends FrameLayout {
    private RefreshHandler refreshHandler;
    private boolean loadMoreEnable;
    private boolean refreshing;
    private boolean loading;
    private View target;
    private TextView tipView;
    private float downY;
    private boolean handled;

    public QRefreshLayout(Context context) {
        this(context, null);
    }

    public QRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        target = getChildAt(0);
        // The tip is added after the list so it is drawn above it.
        tipView = new TextView(getContext());
        tipView.setBackgroundColor(0xCC333333);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, 16, 0, 16);
        tipView.setVisibility(GONE);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }

    public void refreshComplete() {
        refreshing = false;
        updateTip();
    }

    public void loadMoreComplete() {
        loading = false;
        updateTip();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                handled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float distance = 64 * getResources().getDisplayMetrics().density;
                if (handled || refreshing || loading || refreshHandler == null || target == null) {
                    break;
                }
                if (dy > distance && !target.canScrollVertically(-1)) {
                    handled = true;
                    refreshing = true;
                    updateTip();
                    refreshHandler.onRefresh(this);
                } else if (dy < -distance && loadMoreEnable && !target.canScrollVertically(1)) {
                    handled = true;
                    loading = true;
                    updateTip();
                    refreshHandler.onLoadMore(this);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The library shows a header or footer that the drag pulls into view; this stub only lays a
     * text strip over the list, at the top for a refresh and at the bottom for a load-more.
     */
    private void updateTip() {
        if (tipView == null) {
            return;
        }
        ((LayoutParams) tipView.getLayoutParams()).gravity = loading ? Gravity.BOTTOM : Gravity.TOP;
        tipView.setText(refreshing ? "正在刷新..." : "正在加载...");
        tipView.setVisibility(refreshing || loading ? VISIBLE : GONE);
        tipView.requestLayout();
    }
}
