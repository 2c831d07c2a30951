/*
 * Builds a dialog from an inflated layout in two steps. The Builder collects the style, layout,
 * window size, gravity, y offset, outside-touch cancelling, and per-view texts and click
 * listeners. build() then applies the texts and listeners to the inflated view and passes the
 * Builder to the private constructor, which sets the content and writes the window attributes.
 * view() must be called before build(), because both use the inflated view.
 */
package com.zenlerix.money.mimi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Dialog built from a layout: size (dp or px), gravity, y offset, texts and click listeners are
 * set on the Builder and applied in build().
 */
public class CustomDialog extends Dialog {

    private final View view;

    private CustomDialog(Builder builder) {
        super(builder.context, builder.resStyle);
        view = builder.view;
        setContentView(view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = builder.gravity;
        lp.width = builder.width;
        lp.height = builder.height;
        lp.y = builder.y;
        // Width and height stay WRAP_CONTENT and gravity stays CENTER unless the Builder changed
        // them; y is in pixels.
        window.setAttributes(lp);
    }

    public <T extends View> T getView(int viewRes) {
        return view.findViewById(viewRes);
    }

    public static final class Builder {
        private final Context context;
        private int resStyle;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int y;
        private int gravity = Gravity.CENTER;
        private boolean cancelTouchout;
        /**
         * LinkedHashMap keeps the order the ids were added in; adding the same id twice keeps only
         * the last value.
         */
        private final Map<Integer, String> texts = new LinkedHashMap<>();
        private final Map<Integer, View.OnClickListener> clicks = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int resStyle) {
            this.resStyle = resStyle;
            return this;
        }

        public Builder view(int resView) {
            // Inflated without a parent, so the root's own layout size is dropped and the window
            // size from the Builder decides the size.
            view = LayoutInflater.from(context).inflate(resView, null);
            return this;
        }

        public Builder widthdp(int dp) {
            width = dp2px(dp);
            return this;
        }

        public Builder widthpx(int px) {
            width = px;
            return this;
        }

        public Builder heightdp(int dp) {
            height = dp2px(dp);
            return this;
        }

        public Builder heightpx(int px) {
            height = px;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder cancelTouchout(boolean cancel) {
            cancelTouchout = cancel;
            return this;
        }

        public Builder setText(int viewRes, String text) {
            texts.put(viewRes, text);
            return this;
        }

        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            clicks.put(viewRes, listener);
            return this;
        }

        public CustomDialog build() {
            // Each id must name a view in the inflated layout, and for texts a TextView, or
            // findViewById returns null or the cast fails.
            for (Map.Entry<Integer, String> e : texts.entrySet()) {
                ((TextView) view.findViewById(e.getKey())).setText(e.getValue());
            }
            for (Map.Entry<Integer, View.OnClickListener> e : clicks.entrySet()) {
                view.findViewById(e.getKey()).setOnClickListener(e.getValue());
            }
            return new CustomDialog(this);
        }

        private int dp2px(int dp) {
            // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28
            // px.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
