/*
 * Holds one media entry; QueryMediaAsyncTask resolves it through uri.
 */
package khoa.luu;

import android.net.Uri;

public class MediaItem {
  public Uri uri;
  public String mediaId;
  public double creationDate;
}
