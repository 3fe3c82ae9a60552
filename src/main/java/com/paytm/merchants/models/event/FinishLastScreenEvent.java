/*
 * An empty marker object with no fields, so only its type carries meaning.
 */
package com.paytm.merchants.models.event;

public class FinishLastScreenEvent {
}
