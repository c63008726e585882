/*
 * A single list of paid flags, kept as given, where flag i belongs to pager page i + 1.
 */
package app.articledata;

import java.util.List;

/** For a freemium paywall: one paid flag per article of the pager, in pager order without the placeholder page. */
public final class FreemiumData {
    public final List<Boolean> paid;

    public FreemiumData(List<Boolean> paid) {
        this.paid = paid;
    }
}
