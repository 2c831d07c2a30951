package view;

import android.content.Context;
import android.util.AttributeSet;

/** A FlowLayout whose children come from a TagAdapter; setting an adapter replaces all tags. */
public class TagFlowLayout extends FlowLayout {
    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Clearing first makes each call replace the tags instead of adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A view without params gets wrap-content; params of another type are converted by
            // FlowLayout.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
