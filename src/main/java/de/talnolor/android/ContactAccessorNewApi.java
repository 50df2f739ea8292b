/*
 * Reads postal addresses from the device contacts through the ContactsContract structured-postal
 * table, sorted by display name, and returns them as a list of maps. Each map holds the name under
 * "n", the trimmed formatted address under "a" and null under "p". Any exception during the query
 * or the cursor walk is swallowed, so callers get the rows collected so far, possibly an empty
 * list.
 */
package de.talnolor.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorNewApi extends ContactLoader 
{
  @Override
  @SuppressWarnings("unchecked")
  public ArrayList getContacts(Context context)
  {  
    ArrayList contacts = new ArrayList();
    try
    {
      Cursor phones = context.getContentResolver().query(
        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
        new String[] { 
          ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID,
          ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME,
          ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS },
        null, null, ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME);
      // The resolver can return null, and then no rows are read and the empty list is returned.
      if (phones != null)
      {
        // moveToFirst is false on an empty cursor, which keeps the do-while from reading a row
        // that does not exist.
        if (phones.moveToFirst())
        {
          do
          {
            @SuppressWarnings("unused")
            long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID));
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DISPLAY_NAME));
            String address = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
            // A row without a name or without an address is skipped rather than stored with a
            // null.
            if (name != null && address != null)
            {
              HashMap d = new HashMap();
              d.put("n", name);
              d.put("a", address.trim());
              d.put("p", null);
              contacts.add(d);
            }
          }
          while (phones.moveToNext());
        }
        phones.close();
      }
    }
    catch(Exception ex)
    {}
    return contacts;
  }
}
