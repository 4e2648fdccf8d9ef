/*
 * Stand-in for the UC channel SDK (not served by any registry): thrown when a call gets no activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
