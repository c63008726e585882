/*
 * Unchecked exception NexxPLAYEnvironment throws when no domain value is given.
 */
package tv.calbeto.android.play;

public class NexxPLAYEnvironmentException extends RuntimeException{

    public NexxPLAYEnvironmentException(String exceptionMessage) {
        super(exceptionMessage);
    }

}
