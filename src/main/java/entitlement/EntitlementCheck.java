/*
 * Single-callback contract that resumes a flow once an entitlement check finishes.
 */
package entitlement;

/** An entitlement check whose flow goes on with proceed() (also after a failed check). */
public interface EntitlementCheck {
    void proceed();
}
