package com.rennotor.happybirthdayphotoframe.services;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener that the main screen asks access for and starts once access is on.
 */
public class bdayframeNotificationService extends NotificationListenerService {
}
