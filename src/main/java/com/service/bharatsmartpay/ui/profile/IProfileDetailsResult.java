/*
 * Receives profile details from ServiceCall, which calls it only when status is "success".
 */
package com.service.bharatsmartpay.ui.profile;

import com.service.bharatsmartpay.ui.profile.model.ProfileDetailsResponse;

public interface IProfileDetailsResult {
    void Result(ProfileDetailsResponse mProfileDetailsResponse);
}
