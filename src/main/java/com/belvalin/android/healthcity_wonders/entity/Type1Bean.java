/*
 * Holds the image list that the type 1 banner row shows.
 */
package com.belvalin.android.healthcity_wonders.entity;

public class Type1Bean {
    public Integer[] images;
}
