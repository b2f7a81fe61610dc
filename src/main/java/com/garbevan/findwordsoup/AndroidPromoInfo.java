/*
 * Request body that AppsService.LoadAndroidAdvert posts: an integer lang and a package name.
 */
package com.garbevan.findwordsoup;

public class AndroidPromoInfo {
    public int lang;
    public String package_name;
}
