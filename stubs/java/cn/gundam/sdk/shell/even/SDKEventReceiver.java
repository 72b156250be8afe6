/*
 * Stand-in for the UC game SDK's event receiver base (cn.gundam.sdk.shell.even): subclasses mark
 * their handlers with @Subscribe(event = N) and UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
