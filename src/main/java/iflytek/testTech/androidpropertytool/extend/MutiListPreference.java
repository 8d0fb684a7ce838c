/*
 * A ListPreference variant that lets several entries be checked at once and stores them as one
 * space-separated string of entry values. Before the dialog opens, onPrepareDialogBuilder checks
 * the arrays and selectEntriesFromValue turns the stored string into the shared checkedItems
 * flags, which the dialog gets with a MultiChoiceClickListener built on this preference. On a
 * positive close, onDialogClosed reads the same flags back into a string and saves it;
 * getCheckedItems hands out that same array.
 */
package iflytek.testTech.androidpropertytool.extend;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;

import unnamed.MultiChoiceClickListener;

public class MutiListPreference extends ListPreference {
  /**
   * Field initializers run after the ListPreference constructor returns, so entries read from XML
   * attributes size the flags; with no entries the array is empty until setEntries replaces it.
   */
  private boolean[] checkedItems = new boolean[getEntries() == null ? 0 : getEntries().length];

    public MutiListPreference(Context context) {
        this(context, null);
    }

    public MutiListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void selectEntriesFromValue() {
        CharSequence[] entryValues = getEntryValues();
        // Clears earlier picks so entries no longer in the stored value come up unchecked.
        Arrays.fill(checkedItems, false);

        // Gather keys that we should select in the UI.
        String[] keys = splitValues(getValue());
        if (keys != null) {
          for (int i = 0; i < keys.length; i++) {
            String key = keys[i].trim();

            // Select the entries that match the keys.
            for (int j = 0; j < entryValues.length; j++) {
              // Only the first matching index is marked, so with duplicate entry values just the
              // first one is checked.
              if (entryValues[j].equals(key)) {
                checkedItems[j] = true;
                break;
              }
            }
          }
        }
    }

    public static String[] splitValues(CharSequence valueString) {
      // The stored value is a space-delimited list of entry values.
      if (valueString == null || "".equals(valueString)) {
    	  return null;
      }
      
      // Example: "a c" gives ["a","c"]; a null or empty value returns null earlier, which
      // selectEntriesFromValue treats as nothing selected.
      return ((String) valueString).split(Character.toString(' '));
    }

    public static boolean[] getCheckedItems(MutiListPreference mutiListPreference) {
      return mutiListPreference.checkedItems;
    }
    
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] entryValues = getEntryValues();
        if (positiveResult && entryValues != null) {
            StringBuffer value = new StringBuffer();
            int size = entryValues.length;

            // Gather the values that were chosen in the UI.
            for (int i = 0; i < size; i++) {
                if (checkedItems[i]) {
                    value.append(entryValues[i]).append(" ");
                }
            }

            // The listener sees the trimmed string, and the saved value drops the single trailing
            // space below; with values a,b,c and flags true,false,true both are "a c", and with
            // nothing checked an empty string is saved.
            if (callChangeListener(value.toString().trim())) {
                // Save the value entries as a space-delimited string.
                String val = value.toString();
                if (val.length()>0) {
                	val = val.substring(0, val.length()-" ".length());
                }
                setValue(val);
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();

        // This check keeps entryValues index-aligned with checkedItems, which is sized from
        // entries, so the loops here and in onDialogClosed stay in range.
        if (entries == null || entryValues == null
                || entries.length != entryValues.length) {
            throw new IllegalStateException("ListPreference requires an entries array "
                    + "and an entryValues array which are both the same length");
        }

        selectEntriesFromValue();
        builder.setMultiChoiceItems(entries, checkedItems, new MultiChoiceClickListener(this));
    }
    
    @Override
    public void setEntries(CharSequence[] entries) {
      super.setEntries(entries);
      
      // A new array drops all earlier selections; they are rebuilt from the stored value the next
      // time the dialog is prepared.
      checkedItems = new boolean[entries.length];
    }
}
