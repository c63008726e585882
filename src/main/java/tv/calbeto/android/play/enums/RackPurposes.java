package tv.calbeto.android.play.enums;

/**
 * The rack purposes:
 * Used to separate from which source the data was spawned from.
 * Racks can contain multi language streams or alternative media cluster.
 * */
public enum RackPurposes {
    /** Multilanguage collection */
    LANGUAGE,
    /** Without multi language content */
    ALTERNATIVE
}
