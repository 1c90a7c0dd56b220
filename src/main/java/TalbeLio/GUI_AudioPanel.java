/*
 * Declares an empty public class with no fields or methods.
 */
package TalbeLio;

public class GUI_AudioPanel {
}
