/*
 * Exposes a fixed list of video file extensions through one shared VideoTypes instance.
 * getExtensions hands out the static array itself, so a caller who changes it changes it for
 * everyone.
 */
package com.cydevio.security.moblie.h5.jsbridge.config;

public interface MediaConfig {

    VideoTypes instance = VideoTypes.INSTANCE;

    final class VideoTypes {
        static final VideoTypes INSTANCE = new VideoTypes();
        private static String[] extensions =
                {"ogg", "mp4", "webm", "avi", "mov", "rmvb", "rm", "flv", "flv"};

        private VideoTypes() {}

        public final String[] getExtensions() {
            return extensions;
        }
    }
}
