/*
 * Reuses ModelState's id and name unchanged, showing the name through toString.
 */
package com.service.bharatsmartpay.ui;

public class ModelDistrict extends ModelState {
}
