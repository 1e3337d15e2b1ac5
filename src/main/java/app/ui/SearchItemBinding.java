/*
 * Binds the search_item layout, a LinearLayout root with two text views and a frame container, to
 * typed fields. bind finds the three children in order and throws with the first missing ID. The
 * inflate overloads inflate the layout without attaching and then call bind.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltator.ukrainiankeyboard.R;

public final class SearchItemBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final FrameLayout container;

    private SearchItemBinding(LinearLayout rootView, TextView firstText, TextView secondText, FrameLayout container) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.container = container;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * id always holds the ID looked up last, so when first_text is found but second_text is not,
     * the exception names second_text. The root is cast to LinearLayout.
     */
    @NonNull
    public static SearchItemBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.first_text;
        TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, R.id.first_text);
        if (firstText != null) {
            id = R.id.second_text;
            TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, R.id.second_text);
            if (secondText != null) {
                id = R.id.container;
                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.container);
                if (container != null) {
                    return new SearchItemBinding((LinearLayout) rootView, firstText, secondText, container);
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the root is added to parent by hand after inflation, so parent
     * must not be null in that case.
     */
    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }
}
