/*
 * Wraps a progress view whose root must be a LinearLayout. It has no children to look up, so bind
 * only checks for null and casts, throwing NullPointerException with message "rootView" or
 * ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class ProgressBinding {
    @NonNull
    public final LinearLayout rootView;

    public ProgressBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ProgressBinding((LinearLayout) rootView);
    }
}
