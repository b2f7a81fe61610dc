/*
 * Response of AppsService.LoadAndroidAdvert: a boxed status flag, a message and the AndroidPromo
 * list.
 */
package com.garbevan.findwordsoup;

import java.util.ArrayList;

public class AndroidPromoResult {
  public Boolean status;
  public String message;
  public ArrayList<AndroidPromo> adsList;
}
