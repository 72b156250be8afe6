/*
 * Stand-in for the UC game SDK's exception (cn.gundam.sdk.shell.exception): initSdk without an
 * Activity.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
