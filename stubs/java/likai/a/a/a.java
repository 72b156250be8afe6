package likai.a.a;

/**
 * Stand-in for the game engine's billing callbacks (class likai.a.a.a of the native engine, not in the
 * repo). ZBillingManager hands each billing result here; like the engine stand-in libmegjb, every call
 * writes one line "megjb: name(args)" to stderr and does nothing else.
 */
public class a {

    private static void report(String call) {
        System.err.println("megjb: " + call);
    }

    /** A product's data arrived. */
    public static void a(String productId, String price, int amount, String description) {
        report("productDataReceived(" + productId + "," + price + "," + amount + "," + description + ")");
    }

    /** The product list is complete. */
    public static void b() {
        report("productDataRequestCompleted()");
    }

    public static void d(String description) {
        report("productDataRequestError(" + description + ")");
    }

    public static void a(String productId) {
        report("purchased(" + productId + ")");
    }

    public static void e(String receipt) {
        report("transactionReceiptArrived(" + receipt + ")");
    }

    public static void b(String description) {
        report("purchaseCanceled(" + description + ")");
    }

    public static void a(String description, String message) {
        report("purchaseRequestError(" + description + "," + message + ")");
    }

    public static void a() {
        report("restoreRequestCompleted()");
    }

    public static void c(String description) {
        report("restoreRequestError(" + description + ")");
    }
}
