/*
 * Builds the same list of "n", "a" and "p" maps as the ContactsContract version, but reads the
 * older Contacts.ContactMethods table through raw column names. It sorts by display name and
 * swallows every exception the same way.
 */
package de.talnolor.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorOldApi extends ContactLoader 
{
  @Override
  @SuppressWarnings("unchecked")
  public ArrayList getContacts(Context context)
  {
    ArrayList contacts = new ArrayList();
    try
    {
      // The selection compares KIND with the KIND_POSTAL constant, so only postal contact methods
      // are returned and other kinds of contact method are left out.
      Cursor phones = context.getContentResolver().query(
        Contacts.ContactMethods.CONTENT_URI, 
        new String[] {
          "person", 
          "display_name",
          Contacts.ContactMethods.DATA },
        Contacts.ContactMethods.KIND + "=" + Contacts.KIND_POSTAL, 
        null, "display_name");
      if (phones != null)
      {
        if (phones.moveToFirst())
        {
          do
          {
            @SuppressWarnings("unused")
            long contactId = phones.getLong(phones.getColumnIndex("person"));
            String name = phones.getString(phones.getColumnIndex("display_name"));
            String address = phones.getString(phones.getColumnIndex(Contacts.ContactMethods.DATA));
            if (name != null && address != null)
            {
              HashMap d = new HashMap();
              d.put("n", name);
              d.put("a", address.trim());
              // "p" is always present with a null value, so containsKey("p") is true while
              // get("p") returns null.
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
