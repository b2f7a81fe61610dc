/*
 * Holds a word and its looked-up definition text.
 */
package com.garbevan.findwordsoup;

public class Definition {

    public String word;
    public String definition;
}
