package app.identity;

import java.util.UUID;

import ke.IdentityRequest;

/**
 * Supplies the UUID for the given identity request.
 */
public interface UuidProvider {
    UUID getUuid(IdentityRequest identityRequest);
}
