/*
 * Provides three shared key extractors, one per type. SEND_DATE reads an inbox message's send
 * date, LINK a story teaser's link and POSITION an iframe's pos. Each apply casts its input to the
 * class for its type, so any other kind of object throws ClassCastException.
 */
package app.main;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;
import com.fenrevia.noz_shz.data.app.model.config.Iframe;
import com.pushwoosh.inbox.data.InboxMessage;

import java.util.function.Function;


public final class MessageSelector implements Function {
    public final int type;
    public static final MessageSelector SEND_DATE;
    public static final MessageSelector LINK;
    public static final MessageSelector POSITION;

    /**
     * Types 0 and 1 are matched explicitly; any other type, including 2, reads the iframe
     * position.
     */
    @Override
    public Object apply(Object m) {
        switch (type) {
            case 0: return ((InboxMessage) m).getSendDate();
            case 1: {
                StoryTeaser teaser = (StoryTeaser) m;
                return teaser.link;
            }
            default: return ((Iframe) m).pos;
        }
    }

    public MessageSelector(int type) {
        this.type = type;
    }

    static {
        SEND_DATE = new MessageSelector(0);
        LINK = new MessageSelector(1);
        POSITION = new MessageSelector(2);
    }

    @Override
    public Function andThen(Function after) {
        switch (type) {
            case 0: return Function.super.andThen(after);
            case 1: return Function.super.andThen(after);
            default: return Function.super.andThen(after);
        }
    }

    @Override
    public Function compose(Function before) {
        switch (type) {
            case 0: return Function.super.compose(before);
            case 1: return Function.super.compose(before);
            default: return Function.super.compose(before);
        }
    }
}
