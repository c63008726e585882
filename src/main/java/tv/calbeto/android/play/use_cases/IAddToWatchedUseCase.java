/*
 * Contract for reporting a media item as watched, with every value passed by position.
 */
package tv.calbeto.android.play.use_cases;

public interface IAddToWatchedUseCase {

   void execute(int sid, String streamType, String pid, String oid, String hash, int stopTime, int accessFrom,
                int ageOk, int total);

}
