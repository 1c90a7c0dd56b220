/*
 * Declares a checked exception type that adds nothing to Exception.
 */
package TalbeLio;

public class CustomExeption extends Exception{
    
}
