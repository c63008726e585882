/*
 * Builds the navigation action from the consent screen to the local area choice, with no arguments
 * attached.
 */
package com.fenrevia.noz_shz;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import de.svz.R;

/**
 * Where onboarding goes on after the consent screen: the local area choice.
 */
public final class MainActivityFragment {
    public static NavDirections newInstance() {
        return new ActionOnlyNavDirections(R.id.action_consent_to_local);
    }
}
