/*
 * Holds the fixed backend endpoint addresses as compile-time constants, so screens and calls can
 * refer to one shared name instead of repeating each address.
 */
package com.service.bharatsmartpay.utils;

public class Constrain {
    public static final String CMS_URL = "https://api.backend.example/dashboard/api/user-app-v4/cms-url";
    public static final String MICROATM_TO_AEPS = "https://payments.example/dashboard/api/user-app-v4/microatm-to-aeps";
    public static final String VIEW_NEWS = "https://portal.example/dashboard/api/user-app-v4/view-news";
    public static final String REGISTER_STATE_LIST_URL = "https://api-service.example/dashboard/api/user-app-v4/state-list";
    public static final String REGISTER_DISTRICT_LIST_URL = "https://api-service.example/dashboard/api/user-app-v4/district-list";
}
