/*
 * Response fields returned by VKService's photo upload.
 */
package com.garbevan.findwordsoup;

public class VKPhotoResult {
    public String photo;
    public String hash;
    public int server;
}
