/*
 * Declares no constants, so values() returns an empty array.
 */
package Enums;

public enum Languages {
    ;
}
