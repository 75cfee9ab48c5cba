/*
 * Contract between a result-page card and the list that shows it: the view is created first, then
 * filled by bindView.
 */
package app.feature;

import android.view.View;
import android.view.ViewParent;

/**
 * A result-page card as the card list adapter holds it: it builds its view once, then binds it.
 */
public interface CardHolder {

    /**
     * Builds the card's view for the given list (a ViewGroup) without attaching it, and returns it.
     */
    View createView(ViewParent parent);

    void bindView();
}
