/*
 * Pairs a list of story teasers with an int position, keeping the list reference as given.
 */
package app.list.items;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;

import java.util.List;

public final class StoryTeasersPage {
    public final List<StoryTeaser> teasers;
    public final int position;
    
    public StoryTeasersPage(final List<StoryTeaser> teasers, final int position) {
        this.teasers = teasers;
        this.position = position;
    }
}
