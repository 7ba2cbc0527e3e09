/*
 * Holds the notice strings that the type 3 row pairs into pages.
 */
package com.belvalin.android.healthcity_wonders.entity;

import java.util.List;

public class Type3Bean {
    public List<String> list;
}
