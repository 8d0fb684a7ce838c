/*
 * Rebuilds ContactItem objects from a Parcel and allocates typed arrays for them; the raw
 * Parcelable.Creator methods delegate to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.cloud.util.contacts.entities.ContactItem;

public final class ContactItemCreator
  implements Parcelable.Creator
{
  public ContactItem createContactItem(Parcel  aParcel)
  {
    ContactItem item = new ContactItem();
    // Parcel strings are read in sequence, so these seven reads must stay in the same order in
    // which the strings were written.
    ContactItem.a(item, aParcel.readString());
    ContactItem.b(item, aParcel.readString());
    ContactItem.c(item, aParcel.readString());
    ContactItem.d(item, aParcel.readString());
    ContactItem.e(item, aParcel.readString());
    ContactItem.f(item, aParcel.readString());
    ContactItem.g(item, aParcel.readString());
    return item;
  }

  public ContactItem[] createContactItemArray(int aSize)
  {
    return new ContactItem[aSize];
  }

  @Override
  public Object createFromParcel(Parcel  aParcel)
  {
    return createContactItem(aParcel);
  }

  public Object[] newArray(int aSize)
  {
    return createContactItemArray(aSize);
  }
}
