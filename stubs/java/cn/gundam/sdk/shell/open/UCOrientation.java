/*
 * Stand-in for the UC game SDK's screen orientation (cn.gundam.sdk.shell.open).
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
