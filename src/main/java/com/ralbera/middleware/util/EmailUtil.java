/*
 * Builds an ACTION_SENDTO intent with a mailto: URI for the given address, returning null when the
 * address is null or empty.
 */
package com.ralbera.middleware.util;

import android.content.Intent;
import android.net.Uri;

public class EmailUtil {

	public static Intent getEmailIntent(final String eMail) {
		Intent email = null;
		do {
			if (eMail == null || eMail.length() <= 0) {
				break;
			}

			email = new Intent(android.content.Intent.ACTION_SENDTO,
					Uri.parse("mailto:" + eMail));
		} while (false);

		return email;
	}
}
