/*
 * Callback through which a caller is told whether the session should end.
 */
package com.service.bharatsmartpay.utils;

public interface ILogout {
    void isLogout(boolean logout);
}
