/*
 * Serves the phone rows of the contacts provider from an in-memory list. install registers the
 * provider and fills its rows from name and number pairs. query answers Phone.CONTENT_URI with the
 * requested columns, filtered by one 'column=?' equality, and index maps a column name to its
 * place in a row.
 */
package com.lorriza.docchat.c.ui.addresslist;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lorriza.docchat.c.ReadOnlyProvider;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's phone book for the tests: the phone rows of the contacts provider, answering
 * queries with a projection and a "column=?" selection as the app makes them.
 */
public class FakeContacts extends ReadOnlyProvider {

    /**
     * Every row holds these four values in this order, and index finds a column by its position
     * here.
     */
    private static final String[] COLUMNS = {Phone.CONTACT_ID, Phone.RAW_CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER};
    private final List<Object[]> rows = new ArrayList<>();

    /** Registers the phone book under the contacts authority, holding the given (name, number) pairs. */
    public static FakeContacts install(String... nameAndNumber) {
        FakeContacts contacts = Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Arguments are read in pairs; an odd last argument has no number and is skipped, so three
        // arguments make one row.
        for (int i = 0; i + 1 < nameAndNumber.length; i += 2) {
            // Ids count up from 1 as strings, and the raw contact id is 100 higher, so the first
            // row gets 1 and 101.
            long id = contacts.rows.size() + 1;
            contacts.rows.add(new Object[]{String.valueOf(id), String.valueOf(id + 100), nameAndNumber[i], nameAndNumber[i + 1]});
        }
        return contacts;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection returns all four columns.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        // Any other URI gets an empty cursor with the requested columns.
        if (!Phone.CONTENT_URI.equals(uri)) {
            return cursor;
        }
        for (Object[] row : rows) {
            if (selection != null) {
                // Only a single 'column=?' selection is handled: removing '=?' leaves the column
                // name, and only selectionArgs[0] is compared, as a string.
                String column = selection.replace("=?", "").trim();
                if (!String.valueOf(row[index(column)]).equals(selectionArgs[0])) {
                    continue;
                }
            }
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[index(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static int index(String column) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(column)) {
                return i;
            }
        }
        // An unknown column, whether in the projection or the selection, fails the query with this
        // exception.
        throw new IllegalArgumentException("no column " + column);
    }
}
