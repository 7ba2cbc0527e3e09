/*
 * Holds the icon resource and label for a type 2 home row.
 */
package com.belvalin.android.healthcity_wonders.entity;

public class Type2Bean {
    public int id;
    public String name;
    public String url;
}
