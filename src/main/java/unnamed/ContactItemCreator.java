package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.cloud.util.contacts.entities.ContactItem;

public final class ContactItemCreator
  implements Parcelable.Creator
{
  /**
   * Reads seven strings in a fixed order; the writer must emit them in the same order.
   */
  public ContactItem createContactItem(Parcel  aParcel)
  {
    ContactItem localContactItem = new ContactItem();
    ContactItem.a(localContactItem, aParcel.readString());
    ContactItem.b(localContactItem, aParcel.readString());
    ContactItem.c(localContactItem, aParcel.readString());
    ContactItem.d(localContactItem, aParcel.readString());
    ContactItem.e(localContactItem, aParcel.readString());
    ContactItem.f(localContactItem, aParcel.readString());
    ContactItem.g(localContactItem, aParcel.readString());
    return localContactItem;
  }

  /**
   * Returns an array of nulls of the given size.
   */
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
