// Stand-in for the channel SDK.
package com.wancms.sdk.domain;

public class PaymentCallbackInfo {
}
