// Stand-in for the support library's FragmentPagerAdapter for platform fragments (shrunk name h):
// pages are android.app.Fragments put into the pager through the given FragmentManager.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.ViewGroup;

public abstract class h {

    private final FragmentManager manager;

    public h(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    public final void c(ViewGroup container, int position) {
        manager.beginTransaction().replace(container.getId(), a(position)).commitNowAllowingStateLoss();
    }
}
