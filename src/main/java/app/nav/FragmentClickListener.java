package app.nav;

import android.view.View;

/**
 * Click handler for views of a fragment; kind 0 is a language button of InfoFragment, whose tag
 * holds the language.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final InfoFragment fragment;

    public FragmentClickListener(int kind, InfoFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (kind == 0) {
            fragment.selectLanguage((String) v.getTag());
        }
    }
}
