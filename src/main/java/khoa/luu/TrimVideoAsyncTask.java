/*
 * Trims and optionally downscales a video on an AsyncTask background thread and reports the
 * outcome through a React Native promise. doInBackground reads the options bundle, probes
 * duration, size and rotation with FFmpegMediaMetadataRetriever, and works out the scale target
 * and trim window. If the output file already exists it resolves at once; otherwise it builds
 * arguments with getFFmpegCommand and passes them to FFmpeg.execute. The anonymous handler turns
 * FFmpeg output into onExportVideoProgress events, rejects in onFailure and resolves in onFinish,
 * sharing the fakeProgress counter across its callbacks.
 */
package khoa.luu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;
import java.util.ArrayList;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class TrimVideoAsyncTask extends AsyncTask<TaskParams, Void, Void> {

  // Counts FFmpeg progress lines without a time stamp
  private double fakeProgress = 0;

  @Override
  protected Void doInBackground(TaskParams... taskParams) {
    // Only the first TaskParams is used; any further arguments are ignored.
    TaskParams params = taskParams[0];
    Bundle options = params.getBundle();
    Promise promise = params.getPromise();

    final String inputPath = options.getString("inputPath");
    final String outputPath = options.getString("outputPath");
    double trimLengthMs = options.getDouble("trimLengthMs", 0);
    double trimStartMs = options.getDouble("trimStartMs", 0);
    double maxVideoWidth = options.getDouble("maxVideoWidth", 1280);
    final ReactApplicationContext reactContext = params.getReactContext();
    double videoDuration = 0;
    double videoWidth = 0;
    double videoHeight = 0;
    double videoRatio = 0;
    String scaleSize = null;

    try {
      if (inputPath == null) {
        promise.reject("E_VIDEO_TRIMMER", "No Input File");
        return null;
      }

      // Check video rotate
      FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
      int rotate;
      try {
        retriever.setDataSource(inputPath);
        // If any of these keys is missing or not an integer, parseInt throws, the finally block
        // still releases the retriever, and the outer catch rejects with "Export Video Fail".
        videoDuration = Integer.parseInt(retriever.extractMetadata("duration"));
        videoWidth = Integer.parseInt(retriever.extractMetadata("video_width"));
        videoHeight = Integer.parseInt(retriever.extractMetadata("video_height"));
        rotate = Integer.parseInt(retriever.extractMetadata("rotate"));
      } finally {
        retriever.release();
      }
      // Width and height come from the stream unrotated, so for 90 or 270 degrees the ratio is
      // inverted to describe the displayed frame. For example, 1920x1080 with rotate 90 and a max
      // of 1280 gives ratio 0.5625, then 720x1280 and scaleSize "720x1280". With rotate 0 it gives
      // 1280x720.
      if (videoWidth > 0 && videoHeight > 0) {
        videoRatio = videoWidth / videoHeight;
        if (rotate == 90 || rotate == 270) {
          videoRatio = videoHeight / videoWidth;
        }
        if (Math.max(videoWidth, videoHeight) > maxVideoWidth) {
          if (videoRatio <= 1.0f) {
            videoWidth = maxVideoWidth * videoRatio;
            videoHeight = maxVideoWidth;
          } else {
            videoWidth = maxVideoWidth;
            videoHeight = maxVideoWidth / videoRatio;
          }
          scaleSize = (int) videoWidth + "x" + (int) videoHeight;
        }
      }

      // Check trim
      if (trimLengthMs > 0 || trimStartMs > 0) {
        // The trim end is clamped to the video length, and a start with no length runs to the
        // end. For example, start 5000 with length 10000 on a 12000 video gives length 7000.
        double trimEndMs = trimLengthMs > 0 ? trimStartMs + trimLengthMs : videoDuration;
        if (trimEndMs > videoDuration) {
          trimEndMs = videoDuration;
        }
        trimLengthMs = Math.max(trimEndMs - trimStartMs, 0);
        // A start at or past the end leaves nothing to export.
        if (trimLengthMs == 0) {
          promise.reject("E_VIDEO_TRIMMER", "Trim Start Out Of Video");
          return null;
        }
      }
      // Trimming the whole video is treated as no trim. The length becomes 0, so the command omits
      // -ss and -t and no progress events are emitted.
      if (trimStartMs == 0 && trimLengthMs == videoDuration) {
        trimLengthMs = 0;
      }
      // From here on, videoDuration is the output length in milliseconds, which is what gets
      // reported as playableDuration.
      if (trimLengthMs > 0) {
        videoDuration = trimLengthMs;
      }

      // Check old temporary video
      File tempFile = outputPath != null ? new File(outputPath) : null;
      // An existing output file is returned as if it had just been rendered, and FFmpeg is not
      // run. The reported size and ratio are those just computed from the input, not read from
      // that file.
      if (tempFile != null && tempFile.exists()) {
        if (promise != null) {
          WritableMap response = Arguments.createMap();
          response.putString("filePath", "file://" + outputPath);
          response.putDouble("playableDuration", videoDuration);
          if (videoWidth != 0) {
            response.putDouble("width", videoWidth);
          }
          if (videoHeight != 0) {
            response.putDouble("height", videoHeight);
          }
          if (videoRatio != 0) {
            response.putDouble("ratio", videoRatio);
          }
          promise.resolve(response);
        }
        return null;
      }

      // Start render video
      final String[] ffmpegCommand = getFFmpegCommand(
              inputPath,
              outputPath,
              trimStartMs / 1000,
              trimLengthMs / 1000,
              scaleSize
      );
      // The anonymous handler below can only capture effectively final locals, so the mutable
      // values are copied here.
      final String filePath = "file://" + outputPath;
      final double playableDuration = videoDuration;
      final double trimLength = trimLengthMs;
      final double resultWidth = videoWidth;
      final double resultHeight = videoHeight;
      final double resultRatio = videoRatio;
      FFmpeg ffmpeg = params.getfFmpeg();
      ffmpeg.execute(ffmpegCommand, new FFmpegExecuteResponseHandler() {
        // Set on failure, so the finish hook that follows doesn't resolve as well.
        private boolean failed = false;

        @Override
        public void onProgress(String message) {
          double progress = 0;
          Log.d("ImagePicker", message);

          // A line containing "time=00:01:02.50 " gives the fields 00, 01 and 02.50. That is
          // 0*3600 + 1*60 + 2.5 = 62.5 seconds. Any field that fails to parse just adds nothing.
          int timeIndex = message.indexOf("time=");
          if (timeIndex >= 0) {
            int spaceIndex = message.indexOf(" ", timeIndex + 5);
            // The time text must be non-empty and end at a space; otherwise the line is skipped
            // without an event.
            if (spaceIndex > timeIndex + 5) {
              String timeStr = message.substring(timeIndex + 5, spaceIndex);
              String[] timeArr = timeStr.split(":");
              double currentTime = 0;
              if (timeArr.length >= 3) {
                try {
                  currentTime += Double.parseDouble(timeArr[2]);
                } catch (Throwable e) {
                  //Ignore
                }
              }
              if (timeArr.length >= 2) {
                try {
                  currentTime += Double.parseDouble(timeArr[1]) * 60;
                } catch (Throwable e) {
                  //Ignore
                }
              }
              if (timeArr.length >= 1) {
                try {
                  currentTime += Double.parseDouble(timeArr[0]) * 60 * 60;
                } catch (Throwable e) {
                  //Ignore
                }
              }
              if (trimLength > 0) {
                // currentTime is in seconds and playableDuration in milliseconds.
                progress = Math.round((currentTime * 1000 * 100) / playableDuration);
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onExportVideoProgress", progress);
              }
            }
          } else {
            // Each line without a time stamp advances the count by one, reported as a percentage
            // capped at 100.
            fakeProgress++;
            if (trimLength > 0) {
              progress = Math.min(fakeProgress, 100);
              reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                      .emit("onExportVideoProgress", progress);
            }
          }
        }
        @Override
        public void onStart() {
        }
        @Override
        public void onSuccess(String message) {
        }
        @Override
        public void onFailure(String message) {
          failed = true;
          promise.reject("E_IMAGE_PICKER", message);
        }
        @Override
        public void onFinish() {
          // The closing 100 event is sent only when a trim length was set, matching the events
          // sent in onProgress.
          if (trimLength > 0) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("onExportVideoProgress", 100.0);
          }
          if (promise != null && !failed) {
            WritableMap response = Arguments.createMap();
            response.putString("filePath", filePath);
            response.putDouble("playableDuration", playableDuration);
            if (resultWidth != 0) {
              response.putDouble("width", resultWidth);
            }
            if (resultHeight != 0) {
              response.putDouble("height", resultHeight);
            }
            if (resultRatio != 0) {
              response.putDouble("ratio", resultRatio);
            }
            promise.resolve(response);
          }
        }
      });
      return null;
    } catch (Throwable ex) {
      // This catches every throwable from the setup above, including metadata parsing, and always
      // rejects with the same generic message.
      promise.reject("E_IMAGE_PICKER", "Export Video Fail");
      return null;
    }
  }

  /**
   * Builds the FFmpeg argument list in order: overwrite flag, input, optional size, optional seek
   * and duration, then codecs, container and output. A resized trim of 5 to 12 seconds gives -y -i
   * in -s 1280x720 -ss 5.0 -t 7.0 -acodec copy -f mp4 out.
   */
  private String[] getFFmpegCommand(
          String inputPath,
          String outputPath,
          double startSecond,
          double duration,
          String scaleSize) {
    ArrayList<String> command = new ArrayList<>();
    // -y lets FFmpeg overwrite the output without prompting.
    command.add("-y");
    command.add("-i");
    command.add(inputPath);
    if (scaleSize != null) {
      command.add("-s");
      command.add(scaleSize);
    }
    if (startSecond > 0 || duration > 0) {
      command.add("-ss");
      // String concatenation renders the seconds in Java double form, for example "5.0".
      command.add("" + startSecond);
      command.add("-t");
      command.add("" + duration);
    }
    // A resized video has to be encoded again, so its stream is copied only at its own size.
    if (scaleSize == null) {
      command.add("-vcodec");
      command.add("copy");
    }
    // Audio is always stream-copied, and the container is forced to mp4 whatever the output file's
    // extension.
    command.add("-acodec");
    command.add("copy");
    command.add("-f");
    command.add("mp4");
    command.add(outputPath);

    return command.toArray(new String[0]);
  }
}
