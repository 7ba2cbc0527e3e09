/*
 * Formats the current moment shifted by n days as "yyyy-MM-dd HH:mm:ss".
 */
package com.belvalin.android.healthcity_wonders.util.maidian;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatDate {

    /**
     * 距今n天的此刻，"yyyy-MM-dd HH:mm:ss"
     */
    public static String nDaysSecondtoday(int n) {
        Calendar calendar = Calendar.getInstance();
        // Month and year roll over, so n=1 on 31 January gives 1 February at the same time. A
        // negative n goes back in time.
        calendar.add(Calendar.DATE, n);
        // A fixed locale keeps the digits and format the same on every device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }
}
