package talnolor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import de.talnolor.utils.DatabaseUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is responsible for reading information from Contacts.
 */
public final class ContactsReader {

	public final Context context;

	/**
	 * Creates a new ContactsReader instance.
	 *
	 * @param context A context
	 */
	public ContactsReader(final Context context) {
		this.context = context;

		// A helper is constructed here, but no reference to it is kept.
		new ContactsHelper(context);
	}

	/**
	 * Finds the postal address of the given contact.
	 *
	 * @param contactId The contact id
	 *
	 * @return The address or null if none could be found
	 */
	public final String findPostalAddress(final long contactId) {
		// The cursor is closed in finally on every path, including the early return.
		Cursor contactsCursor = null;
		try {
			final ContentResolver contentResolver = context.getContentResolver();
			contactsCursor = contentResolver.query(CommonDataKinds.StructuredPostal.CONTENT_URI,
					new String[] { CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS },
					CommonDataKinds.Phone.CONTACT_ID + '=' + contactId, null,
					CommonDataKinds.StructuredPostal.DISPLAY_NAME);
			if (contactsCursor != null && contactsCursor.moveToFirst()) {
				return DatabaseUtils.getStringOrFallback(contactsCursor, CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, null);
			}
		} catch (Exception ignored) {
		} finally {
			if (contactsCursor != null) {
				contactsCursor.close();
			}
		}

		return null;
	}

	/**
	 * Reads contact information from a {@link android.database.Cursor}.
	 *
	 * @param contactsCursor   The contacts cursor
	 * @param contactSelected  Whether to load the contact photo
	 * @param addressSelected  Whether to load the postal address
	 *
	 * @return The loaded Contact, or null if the id or the name is missing
	 */
	public final ContactInfo readContact(final Cursor contactsCursor, final boolean contactSelected,
	                                final boolean addressSelected) {
		// Rows that have no contact id or no display name yield null rather than a partial
		// contact.
		final Long id = DatabaseUtils.getLongOrFallback(contactsCursor, ContactsContract.Data.CONTACT_ID, null);
		if (id == null) {
			return null;
		}

		final String name = DatabaseUtils.getStringOrFallback(contactsCursor, ContactsContract.Data.DISPLAY_NAME, null);
		if (name == null) {
			return null;
		}

		String address = null;
		if (addressSelected) {
			address = findPostalAddress(id);
		}

		Bitmap contactPhoto = null;
		if (contactSelected) {
			final InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
			if (photoStream != null) {
				// The photo stream is decoded and then closed.
				try {
					contactPhoto = BitmapFactory.decodeStream(photoStream);
				} finally {
					try {
						photoStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}

		return new ContactInfo(id, name, address, contactPhoto);
	}

	/**
	 * Executes a cursor query on contacts with the given selection and arguments.
	 *
	 * @param selection     The selection
	 * @param selectionArgs The selection arguments
	 *
	 * @return The query results
	 */
	public final Cursor queryContacts(final String selection, final String... selectionArgs) {
		Cursor results = null;
		try {
			final ContentResolver contentResolver = context.getContentResolver();
			final String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME};
			results = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs,
					ContactsContract.Data.DISPLAY_NAME);
		} catch (Exception ignored) {
		}

		return results;
	}
}
