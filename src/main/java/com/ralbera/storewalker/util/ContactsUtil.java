/*
 * Copies an EmployeeModel into the device address book unless its mobile number is already found
 * among the phone's contact data or on the SIM. addLocalContact runs both checks, then builds one
 * batch of ContentProviderOperation inserts: a raw contact row first, then data rows for the name,
 * the last login company from UserPreferences, the phone numbers and email, and a photo decoded
 * from the logo path. Every data row back-references result index 0 for its raw contact id, so the
 * raw contact insert must stay first in the list. The whole batch goes through a single applyBatch
 * call.
 */
package com.ralbera.storewalker.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ralbera.middleware.sqlite.BaseDbHelper;
import com.ralbera.middleware.util.ImageUtil;
import com.ralbera.storewalker.db.model.EmployeeModel;

import java.util.ArrayList;

public class ContactsUtil {

    private static final String JHH_SIM_CONTACTS_URI = "content://icc/adn";
    private static final String JHH_SIM_CONTACTS_PHONE_NUMBER = "number";
    private static final String JHH_SIM_CONTACTS_TAG = "tag";
    private static final String JHH_SIM_CONTACTS_NAME = "name";
    private static String mSortKey = null;

    /**
     * Looks up the trimmed mobile number as an exact string in the Data table; formatting counts,
     * so "12 34" and "1234" do not match. Returns false on null input, a blank number, a missing
     * resolver or a null cursor, and closes the cursor before returning either result.
     */
    public static boolean isContactAlreadyExistInLocal(Context context,
            EmployeeModel card) {
        String phoneNumber = null;
        ContentResolver resolver = null;
        String sortOrder = null;
        Cursor cursor = null;
        String selection = null;
        String selectionArgs[] = null;

        if (context == null || card == null) {
            return false;
        }

        phoneNumber = ContactsUtil.getFirstPhoneNumber(card);
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            return false;
        }

        resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }

        // Phone.NUMBER maps to the generic DATA1 column and no MIME type is part of the selection,
        // so any data row whose DATA1 holds the same text counts as a match.
        selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
        selectionArgs = new String[] { phoneNumber };

        cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null,
                selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Only the mobile field is used for the duplicate checks; it is trimmed, so "  1234 " becomes
     * "1234", and a value that is empty after trimming yields null.
     */
    private static String getFirstPhoneNumber(EmployeeModel card) {
        String phoneNumber = null;

        if (card == null) {
            return null;
        }

        if (card.getMobile() == null) {
            return null;
        }

        phoneNumber = card.getMobile();
        if (phoneNumber == null) {
            return null;
        }

        phoneNumber = phoneNumber.trim();
        if (phoneNumber.length() <= 0) {
            return null;
        }

        return phoneNumber;
    }

    /**
     * Scans every row of the SIM's ADN provider and compares its number column with the trimmed
     * mobile by exact equality, returning true at the first hit. An empty SIM list, a null cursor
     * or no match gives false, and the cursor is closed on every return.
     */
    public static boolean isContactAlreadyExistInSIM(Context context,
            EmployeeModel card) {
        ContentResolver resolver = null;
        Uri uri = null;
        Cursor cursor = null;

        if (context == null || card == null) {
            return false;
        }

        String phoneNumber = ContactsUtil.getFirstPhoneNumber(card);
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            return false;
        }

        resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }

        uri = Uri.parse(JHH_SIM_CONTACTS_URI);
        if (uri == null) {
            return false;
        }

        cursor = resolver.query(uri, null, null, null, null);
        if (cursor == null) {
            return false;
        }

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // The match test runs before advancing, so the first row is checked too; the loop
                // ends when moveToNext reports no further row.
                while (true) {
                    String curNumber = BaseDbHelper.getStringValue(cursor,
                            JHH_SIM_CONTACTS_PHONE_NUMBER);
                    if (curNumber != null && curNumber.length() > 0) {
                        if (curNumber.equals(phoneNumber)) {
                            cursor.close();
                            return true;
                        }
                    }

                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
                cursor.close();
                return false;
            } else {
                cursor.close();
                return false;
            }
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * Builds the raw contact insert that opens the batch. A null account type and name tie the
     * contact to no sync account, and disabled aggregation keeps the provider from merging it with
     * an existing contact that looks alike.
     */
    private static ContentProviderOperation getContactAccountCPO() {
        ContentProviderOperation.Builder builder = null;
        ContentProviderOperation cpo = null;
        String accountType = null;
        String accountName = null;

        accountType = null;
        accountName = null;

        builder = ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE,
                accountType);
        builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME,
                accountName);
        builder.withValue(ContactsContract.RawContacts.AGGREGATION_MODE,
                ContactsContract.RawContacts.AGGREGATION_MODE_DISABLED);

        cpo = builder.build();

        return cpo;
    }

    private static ContentProviderOperation getNameCPO(String name) {
        if (name == null || name.length() <= 0) {
            return null;
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        // Back reference 0 fills RAW_CONTACT_ID with the id returned by the batch's first
        // operation, the raw contact insert; the phone, email, photo and organization rows link
        // the same way.
        builder.withValueBackReference(
                ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                0);
        builder.withValue(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        builder.withValue(
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                name);

        ContentProviderOperation cpo = builder.build();
        return cpo;
    }

    /**
     * Returns true without writing anything when the number already exists locally or on the SIM,
     * so a repeated call does not create a duplicate. Returns false for null input, a missing
     * resolver or any exception from applyBatch, such as a SecurityException when the contacts
     * write permission is absent.
     */
    public static boolean addLocalContact(Context context, EmployeeModel card) {
        if (context == null || card == null) {
            return false;
        }

        if (ContactsUtil.isContactAlreadyExistInLocal(context, card)) {
            return true;
        }

        if (ContactsUtil.isContactAlreadyExistInSIM(context, card)) {
            return true;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return false;
        }

        ArrayList<ContentProviderOperation> contentProviderOperationList = null;
        ContentProviderOperation cpo = null;
        ArrayList<ContentProviderOperation> cpoList = null;
        int listLength = 0;

        contentProviderOperationList = new ArrayList<ContentProviderOperation>();
        if (contentProviderOperationList == null) {
            return false;
        }

        // Added first on purpose: each data row below resolves its raw contact id through back
        // reference 0.
        cpo = ContactsUtil.getContactAccountCPO();
        if (cpo != null) {
            contentProviderOperationList.add(cpo);
        }

        if (card.getEmployee_name() != null) {
            String name = card.getEmployee_name();
            if (name != null && name.length() > 0) {
                cpo = ContactsUtil.getNameCPO(name);
                if (cpo != null) {
                    contentProviderOperationList.add(cpo);
                }
            }
        }

        // The company comes from the last login stored in UserPreferences, not from the card, so
        // every contact added under that login gets the same company.
        if (UserPreferences.getInstance(context).GetLastLoginCompany() != null) {
            cpoList = ContactsUtil.getCompanyCPO(UserPreferences
                    .getInstance(context).GetLastLoginCompany());
            if (cpoList != null) {
                listLength = cpoList.size();
                if (listLength > 0) {
                    for (int i = 0; i < listLength; ++i) {
                        cpo = cpoList.get(i);
                        if (cpo != null) {
                            contentProviderOperationList.add(cpo);
                        }
                    }
                }
            }
        }

        // Phone and email rows follow a fixed order: mobile, work telephone, work fax, then work
        // email; fields that are null or empty are left out.
        cpoList = ContactsUtil.getCommunicateCPO(card);
        if (cpoList != null) {
            listLength = cpoList.size();
            if (listLength > 0) {
                for (int i = 0; i < listLength; ++i) {
                    cpo = cpoList.get(i);
                    if (cpo != null) {
                        contentProviderOperationList.add(cpo);
                    }
                }
            }
        }

        // A logo that cannot be decoded produces no photo row, and the contact is still written
        // without a picture.
        if (card.getLogo() != null) {
            String logoPath = card.getLogo();
            if (logoPath != null && logoPath.length() > 0) {
                cpo = ContactsUtil.getLogoCPO(logoPath);
                if (cpo != null) {
                    contentProviderOperationList.add(cpo);
                }
            }
        }

        // applyBatch runs the operations in list order; any exception it throws is caught here and
        // turned into false.
        try {
            context.getContentResolver().applyBatch(
                    ContactsContract.AUTHORITY, contentProviderOperationList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Unlike getFirstPhoneNumber, these values are not trimmed, so a mobile of " 1234 " is checked
     * as "1234" but stored with its spaces. Returns an empty list when the card has none of the
     * four fields.
     */
    private static ArrayList<ContentProviderOperation> getCommunicateCPO(
            EmployeeModel card) {
        ArrayList<ContentProviderOperation> cpoList;
        ContentProviderOperation cpo = null;

        if (card == null) {
            return null;
        }

        cpoList = new ArrayList<ContentProviderOperation>();
        if (cpoList == null) {
            return null;
        }

        if (card.getMobile() != null) {
            String number = card.getMobile();
            if (number != null && number.length() > 0) {
                cpo = ContactsUtil
                        .getPhoneCPO(
                                number,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                if (cpo != null) {
                    cpoList.add(cpo);
                }
            }
        }

        if (card.getTelephone() != null) {
            String number = card.getTelephone();
            if (number != null && number.length() > 0) {
                cpo = ContactsUtil
                        .getPhoneCPO(
                                number,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                if (cpo != null) {
                    cpoList.add(cpo);
                }
            }
        }

        if (card.getFax() != null) {
            String number = card.getFax();
            if (number != null && number.length() > 0) {
                cpo = ContactsUtil
                        .getPhoneCPO(
                                number,
                                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
                if (cpo != null) {
                    cpoList.add(cpo);
                }
            }
        }

        if (card.getEmail() != null) {
            String email = card.getEmail();
            if (email != null && email.length() > 0) {
                cpo = ContactsUtil
                        .getEmailCPO(
                                email,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                if (cpo != null) {
                    cpoList.add(cpo);
                }
            }
        }

        return cpoList;
    }

    /**
     * type is one of the Phone.TYPE_* constants, such as TYPE_MOBILE or TYPE_FAX_WORK, chosen by
     * getCommunicateCPO.
     */
    private static ContentProviderOperation getPhoneCPO(String number, int type) {
        if (number == null || number.length() <= 0) {
            return null;
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        builder.withValueBackReference(
                ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0);
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type);

        ContentProviderOperation cpo = builder.build();
        return cpo;
    }

    private static ContentProviderOperation getEmailCPO(String email, int type) {
        if (email == null || email.length() <= 0) {
            return null;
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        builder.withValueBackReference(
                ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0);
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
        builder.withValue(ContactsContract.CommonDataKinds.Email.TYPE, type);

        ContentProviderOperation cpo = builder.build();
        return cpo;
    }

    /**
     * Decodes the image at logoPath through ImageUtil and stores its bytes as the contact photo;
     * returns null if the path is blank, decoding fails or the byte array is empty.
     */
    private static ContentProviderOperation getLogoCPO(String logoPath) {
        Bitmap bitmap = null;
        byte[] logo = null;

        if (logoPath == null || logoPath.length() <= 0) {
            return null;
        }

        bitmap = ImageUtil.decodeBitmap(logoPath, 0, 0);
        if (bitmap == null) {
            return null;
        }

        logo = ImageUtil.BitmapToByte(bitmap);
        if (logo == null || logo.length <= 0) {
            return null;
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        builder.withValueBackReference(
                ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0);
        builder.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        builder.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, logo);

        ContentProviderOperation cpo = builder.build();
        return cpo;
    }

    /**
     * Returns a list with at most one Organization operation; an empty company string gives an
     * empty list, and null gives null, which addLocalContact skips.
     */
    private static ArrayList<ContentProviderOperation> getCompanyCPO(
            String company) {
        ArrayList<ContentProviderOperation> cpoList;
        ContentProviderOperation cpo = null;

        if (company == null) {
            return null;
        }

        cpoList = new ArrayList<ContentProviderOperation>();
        if (cpoList == null) {
            return null;
        }

        if (company != null) {
            String companyName = company;
            if (companyName != null && companyName.length() > 0) {
                cpo = ContactsUtil.getCompanyNameCPO(companyName);
                if (cpo != null) {
                    cpoList.add(cpo);
                }
            }
        }

        return cpoList;
    }

    /**
     * Marks the organization as TYPE_WORK and, like the other data rows, links it to the raw
     * contact at batch index 0.
     */
    private static ContentProviderOperation getCompanyNameCPO(String companyName) {
        if (companyName == null || companyName.length() <= 0) {
            return null;
        }

        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI);
        if (builder == null) {
            return null;
        }

        builder.withValueBackReference(
                ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
                0);
        builder.withValue(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        builder.withValue(
                ContactsContract.CommonDataKinds.Organization.COMPANY,
                companyName);
        builder.withValue(
                ContactsContract.CommonDataKinds.Organization.TYPE,
                ContactsContract.CommonDataKinds.Organization.TYPE_WORK);

        ContentProviderOperation cpo = builder.build();
        return cpo;
    }
}
