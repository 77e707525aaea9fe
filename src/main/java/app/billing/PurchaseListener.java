/*
 * Empty implementation of a2.b_2, passed along with acknowledgement requests.
 */
package app.billing;

public final class PurchaseListener implements a2.b_2 {}
