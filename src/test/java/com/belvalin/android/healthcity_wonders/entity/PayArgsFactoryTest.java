/*
 * Builds the registration, prescription and hospital argument sets from MakeArgsFactory, parses
 * each getJsonArgs string back into a JSONObject, and checks the field count and a few values
 * against TestArgs.
 */
package com.belvalin.android.healthcity_wonders.entity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Each builder's JSON holds the fields its request sets, under their own names. */
@RunWith(RobolectricTestRunner.class)
public class PayArgsFactoryTest {
    @Test
    public void buildersGiveTheirFields() throws Exception {
        JSONObject reg = new JSONObject(MakeArgsFactory.getRegistrationArgs().getJsonArgs());
        // A field added to or dropped from the builder changes this count of top-level keys.
        assertEquals(19, reg.length());
        assertEquals(TestArgs.hospitalName, reg.getString("hospitalName"));
        assertEquals(TestArgs.notify_url, reg.getString("notify_url"));
        // The nested list is checked through its first entry only.
        JSONObject info = reg.getJSONArray("medicalInformationList").getJSONObject(0);
        assertEquals(16, info.length());
        assertEquals(TestArgs.docName, info.getString("docName"));
        assertEquals(TestArgs.zffee, info.getString("zffee"));

        JSONObject pres = new JSONObject(MakeArgsFactory.getPresArgs().getJsonArgs());
        assertEquals(14, pres.length());
        assertEquals(TestArgs.lyInfo, pres.getString("lyInfo"));
        assertEquals(TestArgs.mrn, pres.getString("mrn"));

        JSONObject hosp = new JSONObject(MakeArgsFactory.getHospitalArgs().getJsonArgs());
        assertEquals(9, hosp.length());
        assertEquals(TestArgs.certNum, hosp.getString("certNum"));
        // comTime is checked by length only, 14 characters, not by value.
        assertEquals(14, hosp.getString("comTime").length());
    }
}
