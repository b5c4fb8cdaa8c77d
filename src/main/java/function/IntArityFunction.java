package function;

import android.view.View;

import java.util.function.Predicate;

/**
 * A view test chosen by kind. 22: the view has focus or holds the focused view.
 */
public final class IntArityFunction implements Predicate<View> {
    public final int kind;

    public IntArityFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(View view) {
        switch (kind) {
            case 22:
                return view.hasFocus();
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
