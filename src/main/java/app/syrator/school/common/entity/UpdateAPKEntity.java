package app.syrator.school.common.entity;

/**
 * Reply of ST002001005109, the newest app version. file_name is not in the reply: the
 * updater sets it from the download path.
 */
public class UpdateAPKEntity {

    private DataBean data;
    private String file_name;

    public DataBean getData() {
        return data;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public static class DataBean {

        private String version_number;
        private String content;
        private String update_level;
        private String file_path;

        public String getVersion_number() {
            return version_number;
        }

        public String getContent() {
            return content;
        }

        public String getUpdate_level() {
            return update_level;
        }

        public String getFile_path() {
            return file_path;
        }
    }
}
