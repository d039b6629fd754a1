package app.syrator.school.common.constant;

import android.os.Environment;

/**
 * Fixed settings of the app: its folders on the device's storage and the kinds of device
 * information that SystemUtils.getMobileInfo reads.
 */
public class SystemConfig {

    /**
     * Folders under the app's own folder on the external storage. Each ends with "/", because
     * callers append file names directly.
     */
    public static class AndroidConfig {
        private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/wisdomschool_student/";

        public static final String FILERESOURCES = ROOT + "resources/";
        public static final String FILECONFIG = ROOT + "config/";
        public static final String FILEREBG = ROOT + "bg/";
        public static final String FILEREHEADIMG = ROOT + "headimg/";
        public static final String FILEDB = ROOT + "db/";
        public static final String FILEPLUGIN = ROOT + "plugin/";
        public static final String FILEREVIDEO = ROOT + "video/";
        public static final String FILERESOUND = ROOT + "sound/";
        public static final String FILEDOC = ROOT + "doc/";
    }

    /**
     * What SystemUtils.getMobileInfo returns.
     */
    public static class MobileInfo {
        public static final int DeviceId = 1;
        public static final int BuildName = 2;
    }
}
