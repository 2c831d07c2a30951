// Replacement for the Support Library's design CoordinatorLayout, named by the served SmartRefreshLayout kernel's
// DesignUtil (see AppBarLayout.java). The app uses none: only the type is needed.
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
