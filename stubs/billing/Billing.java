package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid to
 * every question and every purchase; only a test's own call to setPaid may change that.
 */
public final class Billing {
    private static boolean paid;

    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private Billing() {
    }

    public static boolean isPurchased(String sku) {
        return paid;
    }

    /**
     * The purchase flow: answers at once with what the service holds for the item.
     */
    public static void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseResult(paid);
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
