/*
 * Callback contract through which a screen receives the parsed CommonResponse from a mobile
 * recharge request.
 */
package com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge;

import com.service.bharatsmartpay.ui.rechargebbpsServices.mobileRecharge.models.CommonResponse;

public interface ICommonResult {
    void showResult(CommonResponse mCommonResponse);
}
