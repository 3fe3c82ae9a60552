/*
 * Declares an empty class with no fields or methods.
 */
package com.paytm.merchants.models.Notification;

public class NotificationUpdate {
}
