package Enums;

/**
 * The two x264 settings of Stap5Encode.
 */
public enum EncodeProfile {
    SLOW,
    FAST
}
