package com.zenlerix.money.mimi.view;

/** What a box-per-digit code input offers: a listener for changes and for a complete code. */
public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /**
         * The arguments are those of TextWatcher.onTextChanged.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
