/*
 * Graphics Path that carries a string guid, empty by default.
 */
package com.garbevan.findwordsoup;

import android.graphics.Path;

public class myPath extends Path {

    public String guid;


    public myPath(){
        guid="";
    }

}
