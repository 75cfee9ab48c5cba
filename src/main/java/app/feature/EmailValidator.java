/*
 * Static check that an address is not empty and, once trimmed, matches Android's email pattern.
 */
package app.feature;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the form of an email address.
 */
public class EmailValidator {

    private EmailValidator() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
