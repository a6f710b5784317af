/*
 * Receives wallet details from ServiceCall; the argument is null after HTTP errors or failures.
 */
package com.service.bharatsmartpay.ui.eWallet;

import com.service.bharatsmartpay.ui.eWallet.model.WalletResponse;

public interface IWalletResult {
    void showWalletResult(WalletResponse mWalletResponse);
}
