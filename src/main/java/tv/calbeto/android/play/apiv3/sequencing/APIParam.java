package tv.calbeto.android.play.apiv3.sequencing;

/**
 * Interface for an API request. The data of a request is persisted in a database so that it can
 * be executed again later. To parse the stored JSON string back into an object, the name of the
 * implementing class of {@link APIParam} is stored along with it.
 */
public interface APIParam
{

}
