/*
 * Login callback for the price screen that only keeps the PriceFragment that opened the login.
 */
package app.login;

public final class PriceLoginListener implements LoginFragment.LoginListener {
    public final PriceFragment priceFragment;

    public PriceLoginListener(PriceFragment priceFragment) {
        this.priceFragment = priceFragment;
    }
}
