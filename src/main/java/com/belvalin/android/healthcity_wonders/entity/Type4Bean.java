/*
 * Holds two image resources and two texts for a type 4 row.
 */
package com.belvalin.android.healthcity_wonders.entity;

public class Type4Bean {
    public int backgroundId;
    public int iconId;
    public String bigText;
    public String smallText;
    public String url;

}
