/*
 * Resolves one media URI into a React Native map on a background thread and passes it to the
 * shared ResultCollector through notifySuccess, tagging it with the caller's "order" index when
 * one was supplied in the bundle.
 */
package khoa.luu;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

public class GetMediaInfoAsyncTask extends AsyncTask<TaskParams, Void, Void> {
      @Override
      protected Void doInBackground(TaskParams... params) {
        TaskParams taskParams = params[0];
        Uri uri = taskParams.getUri();
        Bundle options = taskParams.getBundle();
        // -1 means no order; a missing bundle or key leaves the result without an "order" entry,
        // since only an index of 0 or more is written.
        int index = -1;
        if (options != null) {
            index = options.getInt("order", -1);
        }
        ResultCollector resultCollector = taskParams.getResultCollector();
        ReactApplicationContext reactContext = taskParams.getReactContext();
        try {
            WritableMap info = RNTImagePickerUtils.resolveMedia(reactContext, uri);
            if (info != null && index >= 0) {
                info.putInt("order", index);
            }
          if (info != null) {
            resultCollector.notifySuccess(info);
          }
        } catch (Throwable err) {
            Log.e("ImagePicker", "Exception: ", err);
        }
        return null;
    }
}
