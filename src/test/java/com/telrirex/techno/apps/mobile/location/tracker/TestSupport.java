/*
 * contacts puts a static row table behind a provider registered under the contacts authority, so
 * every query from any screen gets a fresh cursor over the same rows until the next call replaces
 * them. pick and open let a test reach a screen and fire its listeners without the framework's own
 * dispatch, and grant adds permissions on the application so permission checks pass.
 */
package com.telrirex.techno.apps.mobile.location.tracker;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a contacts provider, a pick from a suggestion list, and opening the screen
 * an intent names.
 */
class TestSupport {

    /**
     * The phone's contacts: rows of display name, number and photo address.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates reads the rows set by contacts.
         */
        static Object[][] rows = {};
        /**
         * The cursor from the latest query, kept so a test can check that the code under test
         * closed it.
         */
        static Cursor last;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores its uri, projection, selection and order, and returns all rows
            // in these three columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            last = cursor;
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void contacts(Object[]... rows) {
        Contacts.rows = rows;
        // Registers the provider under the platform contacts authority, so content resolver
        // queries for contacts reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Picks item from the field's suggestions, as a tap on it in the drop-down does.
     */
    static void pick(AutoCompleteTextView field, String item) {
        ListAdapter adapter = field.getAdapter();
        // Only an exact, case-sensitive match with an adapter item counts; anything else fails the
        // test.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                // Passing false skips filtering, so setting the text does not open or refilter the
                // drop-down.
                field.setText(item, false);
                // The listener gets a ListView holding the same adapter, so getItemAtPosition(i)
                // on the parent returns the picked item, as after a real tap.
                ListView list = new ListView(field.getContext());
                list.setAdapter(adapter);
                field.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        fail(item + " is not offered");
    }

    /**
     * Opens the screen that the intent names, as Android does.
     */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded and checked to be an Activity; an intent without a
        // component throws here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The intent is passed on, so the new screen sees its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
