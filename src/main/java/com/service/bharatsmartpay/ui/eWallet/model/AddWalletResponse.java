/*
 * Declares no fields, so Gson decoding into it keeps none of the reply.
 */
package com.service.bharatsmartpay.ui.eWallet.model;

public class AddWalletResponse {
}
