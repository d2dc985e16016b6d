package com.ralviria.foldergallery.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

/**
 * Tells whether the device can encode video at a given resolution.
 */
public class DeviceResolutionChecker {

    /**
     * True when one of the device's H.264 encoders supports a 16:9 frame of the given height,
     * e.g. 1080 asks for 1920x1080.
     */
    public static boolean isSupported(int height) {
        int width = height * 16 / 9;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)
                        && info.getCapabilitiesForType(type).getVideoCapabilities().isSizeSupported(width, height)) {
                    return true;
                }
            }
        }
        return false;
    }
}
