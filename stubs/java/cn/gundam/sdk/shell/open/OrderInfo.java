/*
 * Stand-in for the UC channel SDK (not served by any registry): the order handed to the pay events.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String cpOrderId;
    private final String amount;

    public OrderInfo(String cpOrderId, String amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }
}
