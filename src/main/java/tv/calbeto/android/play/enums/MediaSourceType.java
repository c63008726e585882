/*
 * Enum of three media source kinds: normal, remote and global.
 */
package tv.calbeto.android.play.enums;

public enum MediaSourceType {
    NORMAL,
    REMOTE,
    GLOBAL
}
