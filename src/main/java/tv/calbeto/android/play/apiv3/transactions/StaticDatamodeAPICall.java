/*
 * Stateless class that has only an empty no-argument constructor.
 */
package tv.calbeto.android.play.apiv3.transactions;

public class StaticDatamodeAPICall {

    public StaticDatamodeAPICall() {
    }

}
