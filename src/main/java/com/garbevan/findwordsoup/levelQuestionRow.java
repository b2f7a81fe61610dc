/*
 * Holds a row's words and answers strings and its text views, all starting empty.
 */
package com.garbevan.findwordsoup;

import java.util.ArrayList;

public class levelQuestionRow {
    public String words;
    public String answers;
    public ArrayList<AutoResizeTextView> textViews;

    public levelQuestionRow(){
        words ="";
        answers ="";
        textViews = new ArrayList<>();
    }

}
