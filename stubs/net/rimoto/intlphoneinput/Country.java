package net.rimoto.intlphoneinput;

/**
 * Replacement for the IntlPhoneInput library, which no registry serves: the country picked in
 * IntlPhoneInput.
 */
public class Country {

    private final int dialCode;

    Country(int dialCode) {
        this.dialCode = dialCode;
    }

    public int getDialCode() {
        return dialCode;
    }
}
