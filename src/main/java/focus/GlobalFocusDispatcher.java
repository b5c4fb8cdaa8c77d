package focus;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformViewWrapper;

import viewutil.ViewFocusUtil;

import function.IntArityFunction;

/**
 * Forwards global focus changes to a listener, reporting the focus state of the wrapped container.
 */
public final class GlobalFocusDispatcher implements ViewTreeObserver.OnGlobalFocusChangeListener {
    // 0 when the container is a FocusTarget, 1 when it is a PlatformViewWrapper
    public final int mode;
    public final View.OnFocusChangeListener listener;
    /**
     * Declared as FrameLayout, so FocusTarget and PlatformViewWrapper must both extend it.
     * onGlobalFocusChanged casts it back according to mode.
     */
    public final FrameLayout container;

    public GlobalFocusDispatcher(View.OnFocusChangeListener listener, FocusTarget container) {
        this.mode = 0;
        this.listener = listener;
        this.container = container;
    }

    public GlobalFocusDispatcher(PlatformViewWrapper container, View.OnFocusChangeListener listener) {
        this.mode = 1;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public final void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
        // Only the constructors set mode, so any value other than 0 takes the PlatformViewWrapper
        // branch. oldFocus and newFocus are ignored: the listener always receives the container
        // itself, with its state from ViewFocusUtil.checkFocus.
        switch (this.mode) {
            case 0: {
                final FocusTarget target = (FocusTarget) this.container;
                final boolean focused = ViewFocusUtil.checkFocus(target, new IntArityFunction(22));
                this.listener.onFocusChange(target, focused);
                return;
            }
            default: {
                final PlatformViewWrapper target = (PlatformViewWrapper) this.container;
                final boolean focused = ViewFocusUtil.checkFocus(target, new IntArityFunction(22));
                this.listener.onFocusChange(target, focused);
                return;
            }
        }
    }
}
