package stub.server;

import com.google.gson.JsonObject;

/**
 * Test side of the payment platform: no request to the app or to stubs/ marks a receipt paid (only
 * the seeded past orders are paid), so a test stands for the platform's paid notice with this.
 */
public final class Paid {

    private Paid() {
    }

    /** The receipt paid now; its pending orders (10) wait for shipping (20). */
    public static void mark(ShopServer server, String receiptId) {
        synchronized (server) {
            ShopServer.put(server.find("receipts", "id", receiptId), "is_paid", 1, "pay_time", ShopServer.now());
            for (JsonObject o : server.where("orders", "fin_receipt_id", receiptId)) {
                if (ShopServer.i(o, "status") == 10) ShopServer.put(o, "status", 20);
            }
        }
    }
}
