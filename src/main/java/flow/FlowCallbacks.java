package flow;

import androidx.fragment.app.Fragment;

/** What an access check does once it has decided: open the article, or show another fragment instead. */
public interface FlowCallbacks {

    void openArticle();

    void showFragment(Fragment fragment);
}
