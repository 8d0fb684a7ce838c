/*
 * Mutable notification data that keeps up to two distinct titles and summed byte counts, while
 * count records how many entries were added.
 */
package unnamed;

import android.content.Intent;

class NotificationItem {
    int count;
    Intent contentIntent;
    Intent deleteIntent;
    long downloadedBytes;
    long id;
    int icon;
    long totalBytes;
    boolean running;
    String description;
    String[] titles;
    String summary;

    NotificationItem() {
        this.titles = new String[2];
        this.summary = null;
        this.count = 0;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
    }

    /**
     * Bytes count only when the total is above zero; a title equal to the first, ignoring case, is
     * dropped without raising count, e.g. "a" then "A" leaves count 1, while a third distinct
     * title raises count to 3 but is not stored.
     */
    void addEntry(String description, long currentBytes,
                  long totalBytes) {
        if (totalBytes > 0L) {
            this.totalBytes += totalBytes;
            this.downloadedBytes += currentBytes;
        }
        if (this.count < 2) {
            if(this.count > 0 && this.titles[0].equalsIgnoreCase(description)) {
                return;
            }
            this.titles[this.count] = description;
        }
        this.count += 1;
    }

}
