package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;

import com.championtennisxiaomi.Payment;

import java.util.List;

import org.junit.Test;

public class PurchaseTest extends StartedGame {
    /**
     * The order carries orderId "cp-42"; a paid purchase turns it into the receipt "SDK-cp-42".
     */
    private static final String ORDER = "{\"price\":600,\"productId\":3,\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
            + "\"orderId\":\"cp-42\",\"extension\":\"\",\"teamName\":\"Aces\",\"teamId\":\"7\"}";

    @Test
    public void paidPurchaseFinishesAndGivesTheSdkOrderId() {
        Payment.paid = true;
        // Startup has already recorded onInitIAPfinish(), so the list is cleared first to leave
        // only this purchase's callbacks.
        calls().clear();
        MainNativeActivity.jniPurchaseItem(ORDER);
        assertEquals(List.of("onPurchaseFinished(0)"), calls());
        assertEquals("SDK-cp-42", MainNativeActivity.jniGetReceiptData(""));
    }

    @Test
    public void unpaidPurchaseFailsAndLeavesNoReceipt() {
        calls().clear();
        MainNativeActivity.jniPurchaseItem(ORDER);
        // An unpaid order finishes with code 100 and stores no receipt.
        assertEquals(List.of("onPurchaseFinished(100)"), calls());
        assertEquals("", MainNativeActivity.jniGetReceiptData(""));
    }

    @Test
    public void badOrderJsonFailsConsume() {
        calls().clear();
        MainNativeActivity.jniPurchaseItem("{\"price\":600}");
        // An order missing most fields is reported through onConsumeFinished(-1), not through
        // onPurchaseFinished.
        assertEquals(List.of("onConsumeFinished(-1)"), calls());
    }

    @Test
    public void consumeSucceedsAndPurchasesAreEmpty() {
        calls().clear();
        MainNativeActivity.jniConsumeItem("3");
        assertEquals(List.of("onConsumeFinished(0)"), calls());
        assertEquals("{\"purchases\":[],\"signatures\":[]}", MainNativeActivity.jniGetPurchases(""));
    }
}
