/*
 * Splits view model creation by class name between two factories. Fully qualified names found in
 * hiltViewModelNames go to a SavedStateViewModelFactory built from the owner, default arguments
 * and component builder, and every other class goes to the delegate. The CreationExtras overload
 * drops its extras and takes the same path. HiltViewModelEntryPoint is the contract the
 * saved-state factory reads its provider map through.
 */
package app.viewmodel2;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import components.ScopedComponentBuilder;

public final class HiltViewModelFactory implements ViewModelProvider.Factory {

    public final ViewModelProvider.Factory delegateFactory;
    public final SavedStateViewModelFactory hiltFactory;
    public final Set<String> hiltViewModelNames;

    public HiltViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle defaultArgs, Set<String> hiltViewModelNames,
            ViewModelProvider.Factory delegateFactory, ScopedComponentBuilder viewModelComponentBuilder) {
        this.hiltViewModelNames = hiltViewModelNames;
        this.delegateFactory = delegateFactory;
        hiltFactory = new SavedStateViewModelFactory(owner, defaultArgs, viewModelComponentBuilder);
    }
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Matching uses getName, so a nested class must be listed in its binary form such as
        // Outer$Inner.
        if (hiltViewModelNames.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass);
        }
        // View models that are not registered here are created by the delegate factory.
        return delegateFactory.create(modelClass);
    }

    @Override
    public ViewModel create(Class modelClass, CreationExtras extras) {
        // The extras are dropped, so the delegate factory never receives them.
        return create(modelClass);
    }

    public interface HiltViewModelEntryPoint {
        Map<String, Provider<ViewModel>> getViewModelProviders();
    }

}
