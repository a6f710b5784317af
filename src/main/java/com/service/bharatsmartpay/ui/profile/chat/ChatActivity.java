/*
 * Declares no members, so it acts exactly as an AppCompatActivity.
 */
package com.service.bharatsmartpay.ui.profile.chat;

import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {
}
