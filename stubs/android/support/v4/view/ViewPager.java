// Stand-in for the support library's ViewPager: shows one page of its adapter at a time.
package android.support.v4.view;

import android.content.Context;
import android.support.v13.app.h;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private h adapter;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(h adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored here, while the library clamps them into range.
        if (adapter != null && item >= 0 && item < adapter.b()) {
            adapter.c(this, item);
            current = item;
        }
    }

    public int getCurrentItem() {
        return current;
    }
}
