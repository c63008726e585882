/*
 * Declares how a token string is loaded and saved; load declares no checked exception.
 */
package tv.calbeto.android.play.api.security;

public interface IXDomainTokenRepository {

	String load();

	String save(String sessionID);
}
