/*
 * Bundles the inputs for one background task into a single object, since both tasks take one
 * TaskParams argument. The constructor fixes the context, FFmpeg handle and promise; the bundle,
 * result collector, URI and media list are set afterwards as needed and stay null otherwise.
 * GetMediaInfoAsyncTask reads the URI, bundle, collector and context, while QueryMediaAsyncTask
 * reads the context, promise and media list.
 */
package khoa.luu;

import android.net.Uri;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.util.List;

public class TaskParams {
  protected Promise promise;
  /**
   * May hold an int "order" key, which GetMediaInfoAsyncTask copies into its result.
   */
  protected Bundle bundle;
  protected ResultCollector resultCollector;
  protected Uri uri;
  protected List<MediaItem> mediaList;
  protected FFmpeg fFmpeg;
  /**
   * Private with no setter, so only the constructor sets it.
   */
  private ReactApplicationContext reactContext;

  public TaskParams(ReactApplicationContext context, FFmpeg fFmpeg, Promise promise) {
    this.reactContext = context;
    this.fFmpeg = fFmpeg;
    this.promise = promise;
  }

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }
  public Bundle getBundle() {
    return bundle;
  }

  public void setBundle(Bundle bundle) {
      this.bundle = bundle;
  }

  public Promise getPromise() {
    return promise;
  }

  public void setPromise(Promise promise) {
    this.promise = promise;
  }

  public FFmpeg getfFmpeg() {
    return fFmpeg;
  }

  public void setfFmpeg(FFmpeg fFmpeg) {
    this.fFmpeg = fFmpeg;
  }

  public void setResultCollector(ResultCollector resultCollector) {
    this.resultCollector = resultCollector;
  }

  public ResultCollector getResultCollector() {
    return resultCollector;
  }

  public void setMediaList(List<MediaItem> mediaList) {
    this.mediaList = mediaList;
  }

  public List<MediaItem> getMediaList() {
    return this.mediaList;
  }


  public Uri getUri() {
    return uri;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
  }
}
