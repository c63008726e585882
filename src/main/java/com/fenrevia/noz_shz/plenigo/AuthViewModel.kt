/*
 * Exposes login and entitlement state as LiveData and passes token and status queries to
 * AuthUseCase. fetchId answers at once from the stored status, or else starts a config load
 * through subscribeComponent, and onCleared disposes those subscriptions.
 */
package com.fenrevia.noz_shz.plenigo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.auth.usecase.AuthUseCase
import app.auth.usecase.EntitlementsState
import app.auth.usecase.LoginState

import app.dispatch.MultiCallback

import com.fenrevia.noz_shz.data.app.repository.SubscribeComponent
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase

import io.reactivex.functions.Consumer

import javax.inject.Inject

class AuthViewModel @Inject constructor(@JvmField val authUseCase: AuthUseCase, @JvmField val configResortUseCase: ConfigResortUseCase) : ViewModel() {
    @JvmField val subscribeComponent = SubscribeComponent()
    @JvmField val mutableState = MutableLiveData<LoginState>(LoginState())
    /**
     * state is the same object as mutableState, so observers of either see every write made
     * through the other.
     */
    @JvmField val state: MutableLiveData<LoginState> = mutableState
    @JvmField val secondaryState = MutableLiveData<EntitlementsState>(EntitlementsState())

    fun getAuthToken() = authUseCase.getAuthToken()

    fun getAuthStatus() = authUseCase.getAuthStatus()

    fun fetchId(resultConsumer: Consumer<Int>) {
        // 0 means no value is known yet, so the config is loaded first
        if (authUseCase.getAuthStatus() != 0) {
            resultConsumer.accept(authUseCase.getAuthStatus())
        } else {
            @Suppress("UNCHECKED_CAST")
            subscribeComponent.subscribeT(configResortUseCase.getConfig(), MultiCallback(this, resultConsumer, 22) as io.reactivex.functions.Consumer<com.fenrevia.noz_shz.data.app.model.config.Config>)
        }
    }

    override fun onCleared() {
        subscribeComponent.dispose()
    }
}
