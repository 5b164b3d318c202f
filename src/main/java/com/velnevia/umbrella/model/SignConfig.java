/*
 * Holds a single static, non-final apiKey string that any code in the process can read or
 * reassign.
 */
package com.velnevia.umbrella.model;

public class SignConfig {
    public static String apiKey = "YOUR_API_KEY";
}
