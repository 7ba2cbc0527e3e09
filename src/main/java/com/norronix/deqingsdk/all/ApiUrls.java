/*
 * Holds the SDK's fixed endpoints: one gateway for signed requests on the API host, and a set of
 * H5 page addresses under a separate base. All of them are built by string concatenation when the
 * class loads.
 */
package com.norronix.deqingsdk.all;

class ApiUrls {

    // ---------- 主机 & 前缀 ----------
    // 系统属性 deqingsdk.server (读于类加载时) 把网关和 H5 页面都指向同一台服务器
    private static final String HOST_URL     = System.getProperty("deqingsdk.server", "https://203.0.113.10:8755");
    /**
     * The H5 base uses a different port from the API host, so moving servers means editing both
     * base constants.
     */
    private static final String H5_BASE_URL = System.getProperty("deqingsdk.server", "https://203.0.113.10:15900") + "/h5";

    // ---------- 业务接口 ----------
    public static final String GATEWAY_URL = HOST_URL + "/api/h5/gateway/";

    // ---------- H5 页面 ----------
    public static final String CARD_INFO_URL            = H5_BASE_URL + "/cardInfo.html";
    /**
     * Each page constant hangs off H5_BASE_URL; H5UrlBuilder appends query strings such as tag=dq
     * to them.
     */
    public static final String CLOSE_URL                = H5_BASE_URL + "/close.html";
    public static final String PASSWORD_LIST_URL        = H5_BASE_URL + "/passwordList.html";
    public static final String PAYMENT_DETAIL_URL       = H5_BASE_URL + "/paymentDetail.html";
    public static final String PAY_COST_URL             = H5_BASE_URL + "/payCost.html";
    public static final String HOSP_PREPAY_URL          = H5_BASE_URL + "/hospPrepay.html";
    public static final String CREDIT_BILL_URL          = H5_BASE_URL + "/creditBill.html";
    public static final String REGISTRATION_DETAILS_URL = H5_BASE_URL + "/registrationDetails.html";
    public static final String DETAIL_BILL_URL          = H5_BASE_URL + "/detail_bill.html";
    public static final String PREPAY_DETAIL_URL        = H5_BASE_URL + "/prepayDetail.html";
    public static final String CREDIT_REPAY_RESULT_URL  = H5_BASE_URL + "/creditRepayResult.html";
    public static final String CREDIT_DREDGE_URL        = H5_BASE_URL + "/creditDredge.html";
}
