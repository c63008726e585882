/*
 * Creates an AudioUseCase when constructed, which immediately registers lifecycle callbacks on
 * App.instance, so App.instance must already be set.
 */
package com.fenrevia.noz_shz.component.module

import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.audio.AudioUseCase
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule

class AudioComponent(
    sharedPreferencesModule: SharedPreferencesModule
) {

    val audioUseCase = App.instance.let { AudioUseCase(sharedPreferencesModule, it) }

}
