// Replacement for the Support Library's design AppBarLayout, which the served SmartRefreshLayout kernel 2.1.0
// names in DesignUtil (jetify.py maps only the v4/v7 names). The app uses no AppBarLayout: only the type is needed,
// so that the kernel's "is the content in a CoordinatorLayout" check links and answers no.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Ignores the listener, unlike the real class.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
