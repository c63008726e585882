/*
 * On each widget update, points the list at NOZWidgetService and sets one click template that
 * opens OnboardingActivity; each row's fill-in intent is merged into that template. The template
 * must be mutable, because fill-in extras can only be merged into a mutable PendingIntent. Request
 * code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget.
 */
package com.fenrevia.noz_shz.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fenrevia.noz_shz.presentation.page.onboarding.OnboardingActivity;

import de.svz.R;

/**
 * Home-screen widget: its list shows NOZWidgetService's rows; a tapped row starts the app's entry
 * activity with the row's fill-in extra "widget_open_article_arg".
 */
public class NOZWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        views.setRemoteAdapter(R.id.widget_list, new Intent(context, NOZWidgetService.class));
        views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getActivity(context, 0,
                new Intent(context, OnboardingActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
