/*
 * Stand-in for the UC channel SDK (not served by any registry): the base of the game's event
 * receiver, whose @Subscribe methods UCGameSdk calls.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
