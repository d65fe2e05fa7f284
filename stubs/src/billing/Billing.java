// Stand-in for the app store's billing service: every purchase answers unpaid unless a test sets it paid.
package billing;

public final class Billing {
    private static boolean paid = false;

    private Billing() {
    }

    /** Only for a test's own call: makes the following purchases answer paid (true) or unpaid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks to buy the product; true only when it was paid for. */
    public static boolean purchase(String productId) {
        return paid;
    }
}
