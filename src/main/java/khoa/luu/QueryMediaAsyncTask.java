/*
 * Resolves each URI in a media list into a React Native map on a background thread and settles a
 * promise with the results. doInBackground collects the maps in list order, skipping null URIs and
 * items that resolve to null. onPostExecute then resolves the promise with the array on the UI
 * thread, unless an exception already rejected it and cleared the field.
 */
package khoa.luu;

import android.net.Uri;
import android.os.AsyncTask;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;

import java.util.List;

public class QueryMediaAsyncTask extends AsyncTask<TaskParams, Void, WritableNativeArray> {
  /**
   * Set in doInBackground and read in onPostExecute, so the task settles the promise at most once.
   */
  Promise promise;

  @Override
  protected WritableNativeArray doInBackground(TaskParams... params) {
    WritableNativeArray assets = new WritableNativeArray();
    try {
      TaskParams taskParams = params[0];
      ReactApplicationContext reactContext = taskParams.getReactContext();
      promise = taskParams.getPromise();

      List<MediaItem> mediaList = taskParams.getMediaList();
      if (mediaList != null) {
        for (MediaItem item: mediaList) {
          Uri uri = item.uri;
          // A null URI is skipped without rejecting, so the array can be shorter than the list.
          if (uri != null) {
            WritableMap asset = RNTImagePickerUtils.resolveMedia(reactContext, uri);
            if (asset != null) {
              assets.pushMap(asset);
            }
          }
        }
      }
    } catch (Throwable err) {
      // A failed item rejects; onPostExecute then has no promise left to resolve.
      if (promise != null) {
        promise.reject("E_IMAGE_PICKER", err.getMessage());
        promise = null;
      }
    }
    return assets;
  }

  @Override
  protected void onPostExecute(WritableNativeArray assets) {
    if (promise != null) {
      promise.resolve(assets);
    }
  }
}
