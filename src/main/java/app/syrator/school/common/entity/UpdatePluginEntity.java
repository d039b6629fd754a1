/*
 * Holds a plugin's version, description text and file path, all as text with getters only; nothing
 * here compares versions.
 */
package app.syrator.school.common.entity;

/**
 * Plugin version description handed to UpdatePlugin.
 */
public class UpdatePluginEntity {

    private String plugin_version;
    private String version_content;
    private String file_path;

    public String getPlugin_version() {
        return plugin_version;
    }

    public String getVersion_content() {
        return version_content;
    }

    public String getFile_path() {
        return file_path;
    }
}
