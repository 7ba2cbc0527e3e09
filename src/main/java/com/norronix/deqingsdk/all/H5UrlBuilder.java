/*
 * Turns a business-type code into the address of the matching H5 page, reading order details from
 * SdkGlobals where a page needs them. Every address carries tag=dq. Unknown codes give an empty
 * string, which callers can test for.
 */
package com.norronix.deqingsdk.all;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

class H5UrlBuilder {
    private static Gson gson = new Gson();

    public static String buildH5Url(int bizType) {
        String url;
        switch (bizType) {
            case 1:
                url = ApiUrls.PAYMENT_DETAIL_URL + "?tag=dq";
                break;
            case 2:
                url = ApiUrls.PAY_COST_URL + "?tag=dq";
                break;
            case 3:
                url = ApiUrls.HOSP_PREPAY_URL + "?tag=dq";
                break;
            case 4:
                url = ApiUrls.CREDIT_BILL_URL + "?tag=dq";
                break;
            case 55:
                url = ApiUrls.PASSWORD_LIST_URL + "?tag=dq";
                break;
            case 99:
                // Code 99 picks a result page from SdkGlobals.bizType rather than from the
                // argument, so that field must be set first. Its unknown values also give "".
                switch (SdkGlobals.bizType) {
                    case 1:
                        url = ApiUrls.REGISTRATION_DETAILS_URL + "?tag=dq&orderId=" + SdkGlobals.orderId + "&flag=1";
                        break;
                    case 2:
                        url = ApiUrls.DETAIL_BILL_URL + "?tag=dq&orderId=" + SdkGlobals.orderId + "&flag=1";
                        break;
                    case 3:
                        url = ApiUrls.PREPAY_DETAIL_URL + "?tag=dq&orderId=" + SdkGlobals.orderId + "&flag=1" + "&institutionId=" + SdkGlobals.institutionId;
                        break;
                    case 10:
                        // hospitalName is URL-encoded twice, so a space becomes "+" and then
                        // "%2B", and the page must decode it twice. The one-argument encode uses
                        // the platform default charset.
                        url = ApiUrls.CREDIT_REPAY_RESULT_URL + "?tag=dq&flag=1" + "&total=" + SdkGlobals.totalAmount + "&hospitalName="
                                + URLEncoder.encode(URLEncoder.encode(SdkGlobals.hospitalName));
                        break;
                    default:
                        url = "";
                        break;
                }
                break;
            default:
                url = "";
                break;
        }
        return url;
    }

    // 带参数的H5 URL
    public static String buildH5UrlWithParams(int bizType, String paramsJson) {
        String url = "";
        String data = "";

        // Only code 4 is handled; any other code returns "".
        if (bizType == 4) {
            url = ApiUrls.CREDIT_BILL_URL + "?tag=dq&";
        }

        if (!TextUtils.isEmpty(url)) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            HashMap<String, String> params = gson.fromJson(paramsJson, type);
            if (params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    // Keys and values are appended unencoded, in HashMap order, and the result
                    // ends with '&'. For example, {"a":"1"} gives ...creditBill.html?tag=dq&a=1&.
                    data += key + "=" + params.get(key) + "&";
                }
            }
        }
        return url + data;
    }
}
