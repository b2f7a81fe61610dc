/*
 * Public-field record for each entry of AndroidPromoResult.adsList: strings plus integer id, lang
 * and priority.
 */
package com.garbevan.findwordsoup;

public class AndroidPromo {
    public int id;
    public String name;
    public String package_name;
    public String link;
    public int lang;
    public String image;
    public String icon_image;
    public String for_package;
    public int priority;
}
