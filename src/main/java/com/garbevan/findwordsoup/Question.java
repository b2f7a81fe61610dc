package com.garbevan.findwordsoup;

/**
 * One level row from DbAdapter.getQuestion. game_id 0 with null strings means no later level was
 * found.
 */
public class Question {

    public long game_id;
    public String letters;
    public String words;
    public String special;

}
