/*
 * Consumer bound to a widget views factory. Kind 0 stores the received object as the factory's
 * teaser list, and every other kind passes it to onError2 as a Throwable. The object must match
 * the kind, or the cast throws a ClassCastException.
 */
package app.ui;

import com.fenrevia.noz_shz.widget.NOZWidgetService;

import functions.ResultConsumer;

import java.util.List;

public final class WidgetServiceConsumer implements ResultConsumer {
    public final int kind;
    public final NOZWidgetService.WidgetViewsFactory owner;

    @Override
    public final void accept(Object object) {
        switch (kind) {
            case 0:
                owner.teasers = (List) object;
                return;

            default:
                NOZWidgetService.WidgetViewsFactory.onError2(owner, (Throwable) object);
                return;
        }
    }

    public WidgetServiceConsumer(NOZWidgetService.WidgetViewsFactory owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
