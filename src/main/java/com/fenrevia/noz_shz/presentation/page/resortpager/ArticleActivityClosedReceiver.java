/*
 * Turns the article_activity_closed broadcast into a property change named
 * pcsArticleActivityClosedAction on MainViewModel, ignoring other actions.
 */
package com.fenrevia.noz_shz.presentation.page.resortpager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.viewmodel.MainViewModel;

public class ArticleActivityClosedReceiver extends BroadcastReceiver {

    public final MainViewModel viewModel;

    public ArticleActivityClosedReceiver(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("article_activity_closed")) {
            // The old value null and the new value "" differ, so PropertyChangeSupport notifies
            // listeners on every such broadcast.
            viewModel.propertyChangeSupport.firePropertyChange("pcsArticleActivityClosedAction", null, "");
        }
    }
}
