// Stand-in for the channel SDK.
package com.wancms.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo info);

    void paymentError(PaymentErrorMsg errorMsg);
}
