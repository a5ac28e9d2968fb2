/*
 * Plain JUnit checks of CheckValidUtil and StringUtil, run without an Android test runner.
 */
package com.ralbera.middleware.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Rules the login/register checks and the upload bodies rest on: a request body is split on '&'
 * and '=', basic auth on ':', and file parts come from StringUtil's joined path list.
 */
public class InputRulesTest {

    @Test
    public void loginFieldsRejectCharactersThatBreakTheRequest() {
        // Each string holds one of the separators, a space with a question mark, or a full-width
        // comma; on failure the assertion message is the string itself.
        for (String bad : new String[] {"a&b", "a=b", "a:b", "a b?", "密码，"}) {
            assertTrue(bad, CheckValidUtil.isHaveSpecialCharacters(bad));
        }
        // Chinese characters, Latin letters and digits together pass as free of special
        // characters.
        assertFalse(CheckValidUtil.isHaveSpecialCharacters("张三abc123"));
    }

    @Test
    public void accountMustBeAnElevenDigitMobileNumber() {
        assertTrue(CheckValidUtil.isValidPhoneNum("13800138000"));
        // Ten digits, a first digit other than 1, and a letter in the last place each fail the
        // check.
        assertFalse(CheckValidUtil.isValidPhoneNum("1380013800"));
        assertFalse(CheckValidUtil.isValidPhoneNum("23800138000"));
        assertFalse(CheckValidUtil.isValidPhoneNum("1380013800a"));
        // A mobile number also passes the telephone check.
        assertTrue(CheckValidUtil.isValidTelePhoneNum("13800138000"));
    }

    @Test
    public void pathListSurvivesTheUploadBody() {
        String joined = StringUtil.transformListToString(
                Arrays.asList("/sdcard/img/1_2.png", "", "/sdcard/img/3_4.png"));
        // The joined form must contain neither body separator, or the request body would be split
        // inside it.
        assertFalse(joined.contains("&") || joined.contains("="));
        // The empty middle entry does not come back, so a round trip drops blank paths.
        assertEquals(Arrays.asList("/sdcard/img/1_2.png", "/sdcard/img/3_4.png"),
                StringUtil.transformStringToList(joined));
        // A null list gives null, while a null string gives an empty list rather than null.
        assertNull(StringUtil.transformListToString(null));
        assertTrue(StringUtil.transformStringToList(null).isEmpty());
    }
}
