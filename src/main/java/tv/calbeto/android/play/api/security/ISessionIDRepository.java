/*
 * Declares how a session ID is loaded and saved; load may throw NotFoundException.
 */
package tv.calbeto.android.play.api.security;

import tv.calbeto.android.play.exception.NotFoundException;

public interface ISessionIDRepository {
	String load() throws NotFoundException;

	String save(String sessionID);
}
